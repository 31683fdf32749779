/*
 * Fetches an annex's stored file bytes by code, borrowing one connection from the DataSource per
 * call and closing it afterwards.
 */
package ec.gob.sri.anexo.persistencia.dao.jdbc.impl;

import ec.gob.sri.anexo.persistencia.dao.jdbc.service.IPersistenciaJdbcDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public class PersistenciaJdbcDao implements IPersistenciaJdbcDao {

	private final DataSource dataSource;

	public PersistenciaJdbcDao(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public byte[] consultarArchivoAnexoPorId(long codigoAnexo) throws SQLException {
		Connection conexion = dataSource.getConnection();
		try {
			PreparedStatement sentencia = conexion.prepareStatement("SELECT archivo FROM anexo WHERE codigo = ?");
			sentencia.setLong(1, codigoAnexo);
			ResultSet resultado = sentencia.executeQuery();
			if (!resultado.next()) {
				// A code with no row fails here instead of returning null.
				throw new SQLException("No existe el anexo " + codigoAnexo);
			}
			// The bytes are read before the finally block closes the connection.
			return resultado.getBytes(1);
		} finally {
			conexion.close();
		}
	}
}
