/*
 * Stands in for the container in tests. It builds an in-memory H2 database from esquema.sql and
 * stores annexes zipped under a code. It then calls ValidacionAnexoAts either in CORE mode, with
 * only the code and a context, or in DIMM mode, where a connection and an XML stream are added.
 * The filled context is rendered as text, one title per detail followed by its indented errors.
 * main runs both modes on the sample file.
 */
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Hace la parte del contenedor JBoss, con H2 en memoria como java:/RigDS.
 */
public class EjemploValidacion {

	public static void main(String[] args) throws Exception {
		String ruta = "src/test/resources/anexo.xml";
		DataSource dataSource = crearBaseDatos();
		guardarAnexo(dataSource, 1L, Files.readAllBytes(Paths.get(ruta)));
		System.out.println("CORE:\n" + validar(dataSource, 100, 1L));
		// The same file is passed as a connection and a stream, so this should match the CORE
		// output; the test asserts exactly that.
		System.out.println("DIMM:\n" + validar(dataSource, 100, 1L, dataSource.getConnection(), new FileInputStream(ruta)));
	}

	public static DataSource crearBaseDatos() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so the schema survives the close below.
		dataSource.setURL("jdbc:h2:mem:rig;DB_CLOSE_DELAY=-1");
		Connection conexion = dataSource.getConnection();
		conexion.createStatement().execute("RUNSCRIPT FROM 'classpath:esquema.sql'");
		conexion.close();
		return dataSource;
	}

	public static void guardarAnexo(DataSource dataSource, long codigo, byte[] anexoXml) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream salida = new ZipOutputStream(zip);
		salida.putNextEntry(new ZipEntry("anexo.xml"));
		salida.write(anexoXml);
		// Closing finishes the zip stream, so toByteArray holds a complete archive with a single
		// anexo.xml entry.
		salida.close();
		Connection conexion = dataSource.getConnection();
		PreparedStatement sentencia = conexion.prepareStatement("INSERT INTO anexo (codigo, archivo) VALUES (?, ?)");
		sentencia.setLong(1, codigo);
		sentencia.setBytes(2, zip.toByteArray());
		sentencia.executeUpdate();
		conexion.close();
	}

	/**
	 * Crea el bean, le inyecta la fuente de datos como el contenedor y lo llama con el codigo, un contexto nuevo y,
	 * si los hay, los argumentos del DIMM. Devuelve cada titulo del contexto con sus errores, o que no hay ninguno.
	 */
	public static String validar(DataSource dataSource, int maximoErrores, long codigo, Object... dimm) throws Exception {
		ValidacionAnexoAts bean = new ValidacionAnexoAts();
		// The reflective lookup requires a declared field named exactly dataSource.
		Field campo = ValidacionAnexoAts.class.getDeclaredField("dataSource");
		campo.setAccessible(true);
		campo.set(bean, dataSource);
		ContextoErrores contexto = new ContextoErrores(maximoErrores);
		// The layout matches what the argument helpers read: 0 is the code, 1 the context, 2 the
		// connection and 3 the stream. Only the first two DIMM values are used.
		bean.validar(dimm.length == 0 ? new Object[] {codigo, contexto} : new Object[] {codigo, contexto, dimm[0], dimm[1]});
		StringBuilder texto = new StringBuilder();
		// The context keeps insertion order, so the output follows the order in which detail
		// errors were reported.
		for (Map.Entry<ErrorDetalleAnexoValidacion, String> detalle : contexto.getDetalles().entrySet()) {
			texto.append(detalle.getValue()).append('\n');
			for (ErrorValidacion error : detalle.getKey().getListaErrores()) {
				texto.append("  ").append(error.getSeveridad()).append(": ").append(error.getMensaje()).append('\n');
			}
		}
		return texto.length() == 0 ? "Sin errores.\n" : texto.toString();
	}
}
