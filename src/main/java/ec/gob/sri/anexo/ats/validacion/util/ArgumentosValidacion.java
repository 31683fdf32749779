/*
 * Typed view over the validar varargs, without copying the array.
 */
package ec.gob.sri.anexo.ats.validacion.util;

import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

public class ArgumentosValidacion {

	private final Object[] args;

	public ArgumentosValidacion(Object... args) {
		this.args = args;
	}

	public long getCodigoAnexo() {
		// Index 0 may be any Number, so both an int and a long code work.
		return ((Number) args[0]).longValue();
	}

	public ContextoErrores getContextoErrores() {
		return (ContextoErrores) args[1];
	}
}
