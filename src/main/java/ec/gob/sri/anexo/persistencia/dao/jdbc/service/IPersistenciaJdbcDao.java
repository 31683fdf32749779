/*
 * Contract for fetching an annex's stored file bytes by its numeric code.
 */
package ec.gob.sri.anexo.persistencia.dao.jdbc.service;

import java.sql.SQLException;

public interface IPersistenciaJdbcDao {

	byte[] consultarArchivoAnexoPorId(long codigoAnexo) throws SQLException;
}
