/*
 * Catalog source: UtilCatalogos closes a SERVIDOR connection after loading and leaves a DIMM
 * connection open.
 */
package ec.gob.sri.anexo.catalogo.api.enums;

public enum FuenteEnum {
	DIMM, SERVIDOR
}
