/*
 * Validation entry point that takes untyped arguments and may stop with ExcepcionErroresExcedidos.
 */
package ec.gob.sri.anexo.validacion.service;

import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;

public interface IValidacion {

	void validar(Object... args) throws ExcepcionErroresExcedidos;
}
