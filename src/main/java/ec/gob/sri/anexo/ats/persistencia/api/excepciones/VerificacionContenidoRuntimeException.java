/*
 * Unchecked error that verificarContenido throws, naming the fields that were read without text.
 */
package ec.gob.sri.anexo.ats.persistencia.api.excepciones;

public class VerificacionContenidoRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VerificacionContenidoRuntimeException(String mensaje) {
		super(mensaje);
	}
}
