/*
 * Unchecked failure with a cause; the tests expect it for an unknown annex code or for wrong DIMM
 * arguments.
 */
package ec.gob.sri.anexo.ats.validacion.excepciones;

public class ValidacionATSRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ValidacionATSRuntimeException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
