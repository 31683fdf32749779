/*
 * Interface with no methods.
 */
package ec.gob.sri.anexo.persistencia.dao.service;

public interface IPersistenciaDao {
}
