/*
 * Collects ERROR-severity messages for one detail in its own container. entregar passes that
 * container to the context only when hayErrores is true.
 */
package ec.gob.sri.anexo.ats.validacion.util;

import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;

public class AyudanteMensajes {

	private final ErrorDetalleAnexoValidacion contenedorMensajes = new ErrorDetalleAnexoValidacion();

	public void error(String mensaje) {
		contenedorMensajes.getListaErrores().add(new ErrorValidacion(mensaje, ErrorValidacion.Severidad.ERROR));
	}

	public boolean hayErrores() {
		return !contenedorMensajes.getListaErrores().isEmpty();
	}

	public ErrorDetalleAnexoValidacion getContenedorMensajes() {
		return contenedorMensajes;
	}
}
