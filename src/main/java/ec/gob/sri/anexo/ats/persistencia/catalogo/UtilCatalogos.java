package ec.gob.sri.anexo.ats.persistencia.catalogo;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;

public final class UtilCatalogos {

	private static final UtilCatalogos INSTANCIA = new UtilCatalogos();

	private volatile TreeMap<Date, BigDecimal> porcentajesIVA = new TreeMap<Date, BigDecimal>();

	public static UtilCatalogos crearInstancia() {
		return INSTANCIA;
	}

	/**
	 * Carga los catalogos; una conexion del SERVIDOR se cierra al terminar, la del DIMM sigue abierta.
	 */
	public void inicializarCatalogos(Connection conexion, FuenteEnum fuente) throws SQLException {
		try {
			TreeMap<Date, BigDecimal> porcentajes = new TreeMap<Date, BigDecimal>();
			Statement sentencia = conexion.createStatement();
			ResultSet resultado = sentencia.executeQuery("SELECT fecha_desde, porcentaje FROM porcentaje_iva");
			while (resultado.next()) {
				porcentajes.put(resultado.getDate(1), resultado.getBigDecimal(2));
			}
			sentencia.close();
			porcentajesIVA = porcentajes;
		} finally {
			if (fuente == FuenteEnum.SERVIDOR) {
				conexion.close();
			}
		}
	}

	/**
	 * Porcentaje de IVA vigente el primer dia del periodo, o null antes del catalogo.
	 */
	public BigDecimal obtenerPorcentajeIVA(int anio, int mes) {
		Map.Entry<Date, BigDecimal> vigente = porcentajesIVA.floorEntry(Date.valueOf(String.format("%04d-%02d-01", anio, mes)));
		return vigente == null ? null : vigente.getValue();
	}
}
