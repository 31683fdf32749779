/*
 * Checks that each financial-yield detail's fechaEmiRet falls in the declared month, or in the
 * semester ending with it for microenterprises. Failures are reported under the retainer's
 * idRetenedor.
 */
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.FechaAnexo;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.util.List;

public class ValidacionRendFinancieros {

	private final long codigoAnexo;
	private final FechaAnexo periodo;
	private final boolean esMicroEmpresa;

	/**
	 * Callers must keep this argument order: the year and month come before the annex code, as in
	 * ValidacionRecap.
	 */
	public ValidacionRendFinancieros(int anio, int mes, long codigoAnexo, boolean esMicroEmpresa) {
		this.codigoAnexo = codigoAnexo;
		this.periodo = new FechaAnexo(anio, mes);
		this.esMicroEmpresa = esMicroEmpresa;
	}

	public void validarRendFinancieros(ContextoErrores ctxErrores, List<UnidadInformacion> rendimientos) throws ExcepcionErroresExcedidos {
		ValidacionCompras.validarPeriodos(ctxErrores, codigoAnexo, rendimientos, "fechaEmiRet", periodo, esMicroEmpresa, "EL RENDIMIENTO DEL RETENEDOR ", "idRetenedor");
	}
}
