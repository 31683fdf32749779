/*
 * Checks that each trust detail's valorRetF equals porRetF percent of its individualF, rounded to
 * two decimals. A mismatch is reported under the trust's rucFideicomiso.
 */
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.math.BigDecimal;
import java.util.List;

public class ValidacionFideicomisos {

	private final long codigoAnexo;

	public ValidacionFideicomisos(long codigoAnexo, int anio, int mes, boolean esMicroEmpresa) {
		this.codigoAnexo = codigoAnexo;
	}

	public void validar(ContextoErrores ctxErrores, List<UnidadInformacion> fideicomisos) throws ExcepcionErroresExcedidos {
		for (UnidadInformacion fideicomiso : fideicomisos) {
			String valorRetF = fideicomiso.getValorIndividual("valorRetF");
			String individualF = fideicomiso.getValorIndividual("individualF");
			String porRetF = fideicomiso.getValorIndividual("porRetF");
			AyudanteMensajes mensajes = new AyudanteMensajes();
			// Without porRetF the check is skipped, and cuadraPorcentaje also passes when
			// valorRetF or individualF is missing. Example: 1000.00 × 10 / 100 gives 100.00, which
			// is not equal to 90.00, so an error is recorded.
			if (porRetF != null && !ValidacionCompras.cuadraPorcentaje(valorRetF, individualF, new BigDecimal(porRetF))) {
				mensajes.error(String.format("El valorRetF %s no corresponde al %s%% del individualF %s.", valorRetF,
						porRetF, individualF));
			}
			ValidacionCompras.entregar(mensajes, ctxErrores, codigoAnexo,
					"EL FIDEICOMISO " + fideicomiso.getValorIndividual("rucFideicomiso"));
		}
	}
}
