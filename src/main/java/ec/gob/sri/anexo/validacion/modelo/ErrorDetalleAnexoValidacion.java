/*
 * Mutable error list for one detail; callers add to the returned list directly, and it also serves
 * as a context map key.
 */
package ec.gob.sri.anexo.validacion.modelo;

import java.util.ArrayList;
import java.util.List;

public class ErrorDetalleAnexoValidacion {

	private final List<ErrorValidacion> listaErrores = new ArrayList<ErrorValidacion>();

	public List<ErrorValidacion> getListaErrores() {
		return listaErrores;
	}
}
