/*
 * Runs the validation in CORE and DIMM modes against a shared in-memory database, comparing the
 * rendered error text exactly. It also checks the microenterprise rules, the missing IVA rate
 * case, and which inputs stop validation by throwing. The class-level setup stores annex 1 from
 * the sample file and annex 2 with a July 2020 microenterprise header.
 */
package ec.gob.sri.anexo.ats.validacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import ec.gob.sri.anexo.ats.persistencia.api.excepciones.VerificacionContenidoRuntimeException;
import ec.gob.sri.anexo.ats.validacion.excepciones.ValidacionATSRuntimeException;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;

public class ValidacionAnexoAtsTest {

	private static final String ERRORES = ", PRESENTA LOS SIGUIENTES ERRORES:\n  ERROR: ";
	private static final String FUERA = " no corresponde al periodo declarado.\n";
	/**
	 * One entry per failing detail, in section order. The compra carries two errors: 100.00 ×
	 * 12.00 / 100 gives 12.00, which differs from 14.00. The venta's 10.00 fails the same way.
	 */
	private static final String ESPERADO = "LA COMPRA CON SECUENCIAL 2" + ERRORES + "La fecha 15/05/2020 del campo fechaRegistro"
			+ FUERA + "  ERROR: El montoIva 14.00 no corresponde al 12.00% de la baseImpGrav 100.00.\n"
			+ "LA VENTA AL CLIENTE C2" + ERRORES + "El montoIva 10.00 no corresponde al 12.00% de la baseImpGrav 100.00.\n"
			+ "LAS VENTAS POR ESTABLECIMIENTO" + ERRORES + "La suma de ventasEstab 150.00 no es igual al totalVentas 200.00 de la cabecera.\n"
			+ "LA EXPORTACION D2" + ERRORES + "La fecha 10/07/2020 del campo fechaEmbarque" + FUERA
			+ "LA RECAP R2" + ERRORES + "La fecha 31/12/2019 del campo fechaPago" + FUERA
			+ "EL FIDEICOMISO F2" + ERRORES + "El valorRetF 90.00 no corresponde al 10% del individualF 1000.00.\n"
			+ "EL ANULADO CON AUTORIZACION A2" + ERRORES + "El secuencialInicio 9 es mayor que el secuencialFin 3.\n"
			+ "EL RENDIMIENTO DEL RETENEDOR T2" + ERRORES + "La fecha 01/06/2021 del campo fechaEmiRet" + FUERA;
	private static final String MICRO = "<regimenMicroempresa>SI</regimenMicroempresa>";
	/**
	 * Error expected when a microenterprise header declares a month other than 06 or 12.
	 */
	private static final String SOLO_SEMESTRAL = "EL REGIMEN IMPOSITIVO MICROEMPRESAS" + ERRORES
			+ "Si requiere acogerse a reportar el anexo Transaccional Simplificado -ATS- semestral como parte del"
			+ " Regimen Impositivo Microempresas solo puede informar en los meses 06 y 12.\n";

	private static DataSource dataSource;
	private static Connection conexionDimm;
	private static byte[] anexo;

	@BeforeClass
	public static void crearBaseDatos() throws Exception {
		dataSource = EjemploValidacion.crearBaseDatos();
		// A single connection is shared by every DIMM call in the class.
		conexionDimm = dataSource.getConnection();
		anexo = Files.readAllBytes(Paths.get("src/test/resources/anexo.xml"));
		EjemploValidacion.guardarAnexo(dataSource, 1L, anexo);
		EjemploValidacion.guardarAnexo(dataSource, 2L, cabecera(2020, "07", MICRO));
	}

	@Test
	public void core() throws Exception {
		assertEquals(ESPERADO, core(1L));
	}

	@Test
	public void dimm() throws Exception {
		assertEquals(ESPERADO, dimm(anexo, 100));
	}

	@Test
	public void periodoMicroEmpresaSoloEnElDimm() throws Exception {
		// July 2020 is rejected, 06/2019 also gets the year error listed first, and 12/2020
		// passes. Annex 2 holds the same July header, yet CORE reports nothing.
		assertEquals(SOLO_SEMESTRAL, dimm(cabecera(2020, "07", MICRO), 100));
		assertEquals(SOLO_SEMESTRAL.replace(ERRORES, ERRORES + "Solo puede acogerse al Regimen Impositivo Microempresas"
				+ " a partir del a\u00f1o fiscal 2020 en adelante.\n  ERROR: "), dimm(cabecera(2019, "06", MICRO), 100));
		assertEquals("Sin errores.\n", dimm(cabecera(2020, "12", MICRO), 100));
		assertEquals("Sin errores.\n", core(2L));
	}

	@Test
	public void sinPorcentajeIvaNoSeValidaElMontoIva() throws Exception {
		String venta = "<ventas><detalleVentas><baseImpGrav>100</baseImpGrav><montoIva>1</montoIva></detalleVentas></ventas>";
		// For 05/2011 the expected output is a general error that no IVA percentage can be
		// determined, and no montoIva check on the sale.
		assertEquals("EL ANEXO PRESENTA LOS SIGUIENTES ERRORES GENERALES:\n  ERROR: No fue posible determinar"
				+ " el porcentaje de IVA para el periodo reportado: 05/2011\n", dimm(cabecera(2011, "05", venta), 100));
	}

	@Test
	public void erroresQueDetienenLaValidacion() throws Exception {
		// The self-closing razonSocial has no text, so verificarContenido throws.
		assertThrows(VerificacionContenidoRuntimeException.class, () -> dimm(cabecera(2020, "06", "<razonSocial/>"), 100));
		// With a maximum of 2, the compra's two errors reach the limit and the venta's error is
		// the third, so the validation throws.
		assertThrows(ExcepcionErroresExcedidos.class, () -> dimm(anexo, 2));
		// A non-numeric Mes surfaces as NumberFormatException.
		assertThrows(NumberFormatException.class, () -> dimm(cabecera(2020, "junio", ""), 100));
		// No annex is stored under code 99.
		assertThrows(ValidacionATSRuntimeException.class, () -> core(99L));
		// Strings stand where the connection and the stream belong.
		assertThrows(ValidacionATSRuntimeException.class, () -> EjemploValidacion.validar(dataSource, 100, 1L, "conexion", "archivo"));
	}

	private static byte[] cabecera(int anio, String mes, String resto) {
		// The content of resto is inserted as raw XML right after Mes inside the iva root.
		return String.format("<iva><Anio>%d</Anio><Mes>%s</Mes>%s</iva>", anio, mes, resto).getBytes();
	}

	private static String core(long codigo) throws Exception {
		return EjemploValidacion.validar(dataSource, 100, codigo);
	}

	private static String dimm(byte[] xml, int maximoErrores) throws Exception {
		// DIMM calls pass code 0, with the data coming from a fresh stream on each call.
		return EjemploValidacion.validar(dataSource, maximoErrores, 0L, conexionDimm, new ByteArrayInputStream(xml));
	}
}
