/*
 * Checks that each export's fechaEmbarque falls in the declared month, or, for a microenterprise,
 * in the six months ending with it. Each failing export is reported under "LA EXPORTACION "
 * followed by its docTransp.
 */
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.FechaAnexo;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.util.List;

public class ValidacionExportaciones {

	private final long codigoAnexo;
	private final FechaAnexo periodo;
	private final boolean esMicroEmpresa;

	public ValidacionExportaciones(long codigoAnexo, int anio, int mes, boolean esMicroEmpresa) {
		this.codigoAnexo = codigoAnexo;
		// The period is fixed when the object is built, so one instance serves a single declared
		// period.
		this.periodo = new FechaAnexo(anio, mes);
		this.esMicroEmpresa = esMicroEmpresa;
	}

	public void validar(ContextoErrores ctxErrores, List<UnidadInformacion> exportaciones) throws ExcepcionErroresExcedidos {
		ValidacionCompras.validarPeriodos(ctxErrores, codigoAnexo, exportaciones, "fechaEmbarque", periodo, esMicroEmpresa, "LA EXPORTACION ", "docTransp");
	}
}
