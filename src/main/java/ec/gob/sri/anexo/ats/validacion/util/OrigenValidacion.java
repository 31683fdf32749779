/*
 * Labels the two validation origins, CORE and DIMM.
 */
package ec.gob.sri.anexo.ats.validacion.util;

public enum OrigenValidacion {
	CORE, DIMM
}
