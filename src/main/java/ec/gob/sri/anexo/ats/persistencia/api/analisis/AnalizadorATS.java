/*
 * Streams an annex XML with StAX: the root's simple fields become a header, and each known
 * section's child elements become maps from field name to trimmed text. The constructor leaves the
 * reader on the root start tag. analizarCabecera must run first, and it stops on the first
 * section's start tag. Sections are then tried in document order. Each isTieneX call opens its
 * section only if the reader sits on that start tag. isTieneMasDetalles and the analizarX methods
 * then pull that section's details in batches. The reader position and seccionAbierta are shared
 * by all of these calls, and any XML stream error is rethrown as AnalisisDetallesRuntimeException.
 */
package ec.gob.sri.anexo.ats.persistencia.api.analisis;

import ec.gob.sri.anexo.ats.persistencia.api.excepciones.AnalisisDetallesRuntimeException;
import ec.gob.sri.anexo.ats.persistencia.api.excepciones.VerificacionContenidoRuntimeException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class AnalizadorATS {

	/**
	 * Top-level element names that end the header; leer checks them only while reading the header,
	 * and only at the first nesting level.
	 */
	private static final List<String> SECCIONES = Arrays.asList("compras", "ventas", "ventasEstablecimiento",
			"exportaciones", "recap", "fideicomisos", "anulados", "rendFinancieros");

	private final XMLStreamReader lector;
	private final List<String> camposVacios = new ArrayList<String>();
	/**
	 * True from a successful abrir until isTieneMasDetalles consumes that section's end tag.
	 */
	private boolean seccionAbierta;

	public AnalizadorATS(InputStream anexo) {
		try {
			lector = XMLInputFactory.newInstance().createXMLStreamReader(anexo);
		} catch (XMLStreamException e) {
			throw fallo(e);
		}
		// nextTag moves past the document start and any whitespace to the root start tag, which is
		// the position leer expects when it starts at nivel 1.
		avanzar();
	}

	/**
	 * Lee los campos simples de la raiz hasta la primera seccion.
	 */
	public UnidadInformacion analizarCabecera() {
		return leer(true);
	}

	public boolean isTieneCompras() {
		return abrir("compras");
	}

	public boolean isTieneVentas() {
		return abrir("ventas");
	}

	public boolean isTieneVentasEstablecimiento() {
		return abrir("ventasEstablecimiento");
	}

	public boolean isTieneExportaciones() {
		return abrir("exportaciones");
	}

	public boolean isTieneRecap() {
		return abrir("recap");
	}

	public boolean isTieneFideicomisos() {
		return abrir("fideicomisos");
	}

	public boolean isTieneAnulados() {
		return abrir("anulados");
	}

	public boolean isTieneRendimientos() {
		return abrir("rendFinancieros");
	}

	/**
	 * Indica si la seccion abierta tiene otro detalle; al terminarla, la cierra.
	 */
	public boolean isTieneMasDetalles() {
		// After each detail, avanzar has moved to either the next detail's start tag or the
		// section's end tag. The end tag is consumed here so that the reader lands on the next
		// section's start tag, or on the root end tag.
		if (seccionAbierta && lector.isEndElement()) {
			avanzar();
			seccionAbierta = false;
		}
		return seccionAbierta;
	}

	public List<UnidadInformacion> analizarCompras(int maximo) {
		return analizarDetalles(maximo);
	}

	public List<UnidadInformacion> analizarVentas(int maximo) {
		return analizarDetalles(maximo);
	}

	public List<UnidadInformacion> analizarVentasEstablecimiento(int maximo) {
		return analizarDetalles(maximo);
	}

	public List<UnidadInformacion> analizarExportaciones(int maximo) {
		return analizarDetalles(maximo);
	}

	public List<UnidadInformacion> analizarRecaps(int maximo) {
		return analizarDetalles(maximo);
	}

	public List<UnidadInformacion> analizarFideicomisos(int maximo) {
		return analizarDetalles(maximo);
	}

	public List<UnidadInformacion> analizarAnulados(int maximo) {
		return analizarDetalles(maximo);
	}

	public List<UnidadInformacion> analizarRendimientos(int maximo) {
		return analizarDetalles(maximo);
	}

	/**
	 * Falla nombrando los campos leidos sin valor desde la verificacion anterior.
	 */
	public void verificarContenido() {
		// The list is cleared before throwing, so a later call reports only fields read after this
		// one.
		if (!camposVacios.isEmpty()) {
			String mensaje = "Campos sin valor en el anexo: " + camposVacios;
			camposVacios.clear();
			throw new VerificacionContenidoRuntimeException(mensaje);
		}
	}

	public void terminarAnalisis() throws XMLStreamException {
		lector.close();
	}

	private boolean abrir(String seccion) {
		// Only the current start tag can match. Asking for a section out of document order returns
		// false and leaves the reader where it is.
		if (!lector.isStartElement() || !seccion.equals(lector.getLocalName())) {
			return false;
		}
		// For an empty section this lands straight on its end tag. isTieneX then returns true, but
		// the first isTieneMasDetalles closes the section and yields no details.
		avanzar();
		return seccionAbierta = true;
	}

	private List<UnidadInformacion> analizarDetalles(int maximo) {
		List<UnidadInformacion> detalles = new ArrayList<UnidadInformacion>();
		// A maximo of zero or less returns an empty list. The section stays open, so a later call
		// resumes at the same detail.
		while (detalles.size() < maximo && isTieneMasDetalles()) {
			detalles.add(leer(false));
			// leer consumed the detail through its end tag, so this moves to the next sibling
			// detail or to the section's end tag.
			avanzar();
		}
		return detalles;
	}

	/**
	 * Lee los campos, tambien los anidados, hasta cerrar el elemento actual; la cabecera, hasta la primera seccion.
	 */
	private UnidadInformacion leer(boolean cabecera) {
		UnidadInformacion unidad = new UnidadInformacion();
		String campo = null;
		StringBuilder texto = new StringBuilder();
		try {
			// nivel counts the elements still open, starting at 1 because the reader is on the
			// start tag of the element being read. The loop ends when that element's own end tag
			// is consumed.
			for (int nivel = 1; nivel > 0;) {
				int evento = lector.next();
				if (evento == XMLStreamConstants.START_ELEMENT) {
					if (cabecera && nivel == 1 && SECCIONES.contains(lector.getLocalName())) {
						// The section's start tag is left unconsumed so that the next abrir can
						// match it.
						break;
					}
					nivel++;
					campo = lector.getLocalName();
					// Each start tag resets the field and its text, so only leaf elements keep a
					// value. For <a><b>x</b></a>, b maps to "x", and nothing is recorded for a
					// because campo is already null when its end tag arrives.
					texto.setLength(0);
				} else if (lector.isCharacters()) {
					texto.append(lector.getText());
				} else if (evento == XMLStreamConstants.END_ELEMENT) {
					nivel--;
					String valor = texto.toString().trim();
					// For example, <razonSocial/> or text that is only spaces gives an empty
					// value. It is queued for verificarContenido and left out of the map, so
					// getValorIndividual returns null for it.
					if (campo != null && valor.length() == 0) {
						camposVacios.add(campo);
					} else if (campo != null) {
						// A repeated leaf name in the same unit overwrites the earlier value.
						unidad.valores.put(campo, valor);
					}
					// Cleared so that the enclosing element's end tag does not record under the
					// child's name.
					campo = null;
				}
			}
		} catch (XMLStreamException e) {
			throw fallo(e);
		}
		return unidad;
	}

	private void avanzar() {
		try {
			// nextTag skips whitespace and comments. Other text between tags makes it throw, and
			// that error is wrapped here.
			lector.nextTag();
		} catch (XMLStreamException e) {
			throw fallo(e);
		}
	}

	private static AnalisisDetallesRuntimeException fallo(XMLStreamException e) {
		return new AnalisisDetallesRuntimeException("No fue posible leer el archivo de anexo.", e);
	}
}
