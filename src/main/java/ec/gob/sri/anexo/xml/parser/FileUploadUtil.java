/*
 * Writes bytes to a new temporary .zip file and opens the first entry of a zip archive.
 */
package ec.gob.sri.anexo.xml.parser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class FileUploadUtil {

	public File crearArchivoZipTemporalNoBuffer(byte[] contenido) throws IOException {
		File archivo = File.createTempFile("anexo", ".zip");
		FileOutputStream salida = new FileOutputStream(archivo);
		try {
			salida.write(contenido);
		} finally {
			salida.close();
		}
		return archivo;
	}

	public InputStream obtenerArchivoUnicoDeZip(ZipFile zip) throws IOException {
		// An archive with no entries makes nextElement throw NoSuchElementException.
		return zip.getInputStream(zip.entries().nextElement());
	}
}
