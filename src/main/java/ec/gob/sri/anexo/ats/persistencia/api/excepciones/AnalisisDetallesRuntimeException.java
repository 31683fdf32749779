/*
 * Unchecked error that AnalizadorATS throws when it cannot create or read the XML stream.
 */
package ec.gob.sri.anexo.ats.persistencia.api.excepciones;

public class AnalisisDetallesRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AnalisisDetallesRuntimeException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
