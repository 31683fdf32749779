/*
 * Keeps each detail's error container with its title, in insertion order, and caps the total
 * number of errors.
 */
package ec.gob.sri.anexo.validacion.modelo;

import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContextoErrores {

	private final int maximoErrores;
	private final Map<ErrorDetalleAnexoValidacion, String> detalles = new LinkedHashMap<ErrorDetalleAnexoValidacion, String>();

	public ContextoErrores(int maximoErrores) {
		this.maximoErrores = maximoErrores;
	}

	/**
	 * Guarda el detalle una sola vez bajo su titulo; falla en cuanto los errores superan el maximo.
	 */
	public void addErrorDetalleAnexoValidacion(ErrorDetalleAnexoValidacion detalle, String titulo)
			throws ExcepcionErroresExcedidos {
		// ErrorDetalleAnexoValidacion does not override equals, so keys match by identity.
		// Re-adding the same container only replaces its title. The entry is stored before the
		// limit check, so it stays even when the check throws.
		detalles.put(detalle, titulo);
		int errores = 0;
		// The total is recounted over every stored container on each add.
		for (ErrorDetalleAnexoValidacion guardado : detalles.keySet()) {
			errores += guardado.getListaErrores().size();
		}
		// The comparison is strict. For example, with a maximum of 2, a second error passes and a
		// third one throws.
		if (errores > maximoErrores) {
			throw new ExcepcionErroresExcedidos(String.format("Se ha superado el maximo de %d errores.", maximoErrores));
		}
	}

	public Map<ErrorDetalleAnexoValidacion, String> getDetalles() {
		return detalles;
	}
}
