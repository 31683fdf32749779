/*
 * Checks each voided-range detail so that secuencialInicio does not exceed secuencialFin. Any
 * error is handed to the shared error context under a title built from the detail's autorizacion.
 */
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.math.BigDecimal;
import java.util.List;

public class ValidacionAnulados {

	private final long codigoAnexo;

	public ValidacionAnulados(long codigoAnexo) {
		this.codigoAnexo = codigoAnexo;
	}

	public void validar(ContextoErrores ctxErrores, List<UnidadInformacion> anulados) throws ExcepcionErroresExcedidos {
		for (UnidadInformacion anulado : anulados) {
			String inicio = anulado.getValorIndividual("secuencialInicio");
			String fin = anulado.getValorIndividual("secuencialFin");
			// A new helper per detail gives each detail its own entry in the context.
			AyudanteMensajes mensajes = new AyudanteMensajes();
			// Values are compared as decimal numbers, not as text. For example, "10" against "9"
			// is an error even though "10" sorts before "9" as a string. A missing value makes the
			// BigDecimal constructor throw.
			if (new BigDecimal(inicio).compareTo(new BigDecimal(fin)) > 0) {
				mensajes.error(String.format("El secuencialInicio %s es mayor que el secuencialFin %s.", inicio, fin));
			}
			ValidacionCompras.entregar(mensajes, ctxErrores, codigoAnexo,
					"EL ANULADO CON AUTORIZACION " + anulado.getValorIndividual("autorizacion"));
		}
	}
}
