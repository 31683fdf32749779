/*
 * Reads the extra DIMM arguments out of the validar varargs: index 2 must be a Connection and
 * index 3 an InputStream.
 */
package ec.gob.sri.anexo.ats.validacion.util;

import java.io.InputStream;
import java.sql.Connection;

public class ArgumentosAdicionalesValidacion {

	private final Connection conexion;
	private final InputStream archivoAnexo;

	public ArgumentosAdicionalesValidacion(Object... args) {
		// With fewer than four arguments, array indexing throws before this type check runs.
		if (!(args[2] instanceof Connection) || !(args[3] instanceof InputStream)) {
			throw new IllegalStateException("Se esperaba una conexion y el flujo del archivo de anexo.");
		}
		conexion = (Connection) args[2];
		archivoAnexo = (InputStream) args[3];
	}

	public Connection getConexion() {
		return conexion;
	}

	public InputStream getArchivoAnexo() {
		return archivoAnexo;
	}
}
