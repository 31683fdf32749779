package ec.gob.sri.anexo.ats.persistencia.api.analisis;

import java.util.HashMap;
import java.util.Map;

public class UnidadInformacion {

	final Map<String, String> valores = new HashMap<String, String>();

	/**
	 * Texto del campo sin espacios a los lados, o null si no se leyo.
	 */
	public String getValorIndividual(String campo) {
		return valores.get(campo);
	}
}
