package ec.gob.sri.anexo.ats.persistencia.api.modelo;

public class FechaAnexo {

	private final int anio;
	private final int mes;

	public FechaAnexo(int anio, int mes) {
		this.anio = anio;
		this.mes = mes;
	}

	/**
	 * Indica si la fecha dd/MM/yyyy cae en el mes declarado o, si es semestral, en el semestre que termina en el.
	 */
	public boolean contiene(String fecha, boolean semestral) {
		if (fecha == null || !fecha.matches("\\d\\d/(0[1-9]|1[0-2])/\\d{4}")) {
			return false;
		}
		int meses = Integer.parseInt(fecha.substring(6)) * 12 + Integer.parseInt(fecha.substring(3, 5));
		int fin = anio * 12 + mes;
		return meses <= fin && meses > fin - (semestral ? 6 : 1);
	}
}
