/*
 * Checks that each RECAP's fechaPago falls in the declared month, or in the semester ending with
 * it for microenterprises. Failures are reported under "LA RECAP " followed by numeroRecap.
 */
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.FechaAnexo;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.util.List;

public class ValidacionRecap {

	private final long codigoAnexo;
	private final FechaAnexo periodo;
	private final boolean esMicroEmpresa;

	/**
	 * Callers must keep this argument order: the year and month come before the annex code, unlike
	 * ValidacionExportaciones.
	 */
	public ValidacionRecap(int anio, int mes, long codigoAnexo, boolean esMicroEmpresa) {
		this.codigoAnexo = codigoAnexo;
		this.periodo = new FechaAnexo(anio, mes);
		this.esMicroEmpresa = esMicroEmpresa;
	}

	public void validarRecap(ContextoErrores ctxErrores, List<UnidadInformacion> recaps) throws ExcepcionErroresExcedidos {
		ValidacionCompras.validarPeriodos(ctxErrores, codigoAnexo, recaps, "fechaPago", periodo, esMicroEmpresa, "LA RECAP ", "numeroRecap");
	}
}
