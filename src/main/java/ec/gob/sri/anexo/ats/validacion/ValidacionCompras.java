package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.FechaAnexo;
import ec.gob.sri.anexo.ats.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidacionCompras {

	private static final Logger logger = Logger.getLogger(ValidacionCompras.class);

	private final long codigoAnexo;
	private final FechaAnexo fechaDeclaracion;
	private final BigDecimal porcentajeIVA;
	private final boolean esMicroEmpresa;

	public ValidacionCompras(long codigoAnexo, FechaAnexo fechaDeclaracion, BigDecimal porcentajeIVA,
			boolean esMicroEmpresa) {
		this.codigoAnexo = codigoAnexo;
		this.fechaDeclaracion = fechaDeclaracion;
		this.porcentajeIVA = porcentajeIVA;
		this.esMicroEmpresa = esMicroEmpresa;
	}

	public void validar(ContextoErrores ctxErrores, List<UnidadInformacion> compras) throws ExcepcionErroresExcedidos {
		for (UnidadInformacion compra : compras) {
			AyudanteMensajes mensajes = new AyudanteMensajes();
			validarPeriodo(compra, "fechaRegistro", fechaDeclaracion, esMicroEmpresa, mensajes);
			validarMontoIva(compra, porcentajeIVA, mensajes);
			entregar(mensajes, ctxErrores, codigoAnexo, "LA COMPRA CON SECUENCIAL " + compra.getValorIndividual("secuencial"));
		}
	}

	/**
	 * Entrega al contexto cada detalle con la fecha fuera del periodo, bajo el titulo y su nombre.
	 */
	static void validarPeriodos(ContextoErrores ctxErrores, long codigoAnexo, List<UnidadInformacion> detalles,
			String campo, FechaAnexo periodo, boolean esMicroEmpresa, String titulo, String nombre)
			throws ExcepcionErroresExcedidos {
		for (UnidadInformacion detalle : detalles) {
			AyudanteMensajes mensajes = new AyudanteMensajes();
			validarPeriodo(detalle, campo, periodo, esMicroEmpresa, mensajes);
			entregar(mensajes, ctxErrores, codigoAnexo, titulo + detalle.getValorIndividual(nombre));
		}
	}

	/**
	 * La fecha del campo cae en el periodo declarado (en el semestre, para microempresas).
	 */
	static void validarPeriodo(UnidadInformacion detalle, String campo, FechaAnexo periodo, boolean esMicroEmpresa,
			AyudanteMensajes mensajes) {
		if (!periodo.contiene(detalle.getValorIndividual(campo), esMicroEmpresa)) {
			mensajes.error(String.format("La fecha %s del campo %s no corresponde al periodo declarado.",
					detalle.getValorIndividual(campo), campo));
		}
	}

	/**
	 * Conocido el porcentaje de IVA, el montoIva corresponde a la baseImpGrav.
	 */
	static void validarMontoIva(UnidadInformacion detalle, BigDecimal porcentajeIVA, AyudanteMensajes mensajes) {
		String montoIva = detalle.getValorIndividual("montoIva");
		String base = detalle.getValorIndividual("baseImpGrav");
		if (porcentajeIVA != null && !cuadraPorcentaje(montoIva, base, porcentajeIVA)) {
			mensajes.error(String.format("El montoIva %s no corresponde al %s%% de la baseImpGrav %s.", montoIva,
					porcentajeIVA, base));
		}
	}

	/**
	 * Indica si el valor es el porcentaje de la base, redondeado a dos decimales; sin datos, no compara.
	 */
	static boolean cuadraPorcentaje(String valor, String base, BigDecimal porcentaje) {
		return valor == null || base == null || new BigDecimal(base).multiply(porcentaje)
				.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).compareTo(new BigDecimal(valor)) == 0;
	}

	/**
	 * Entrega al contexto y al log los errores del detalle, si los hay, bajo un titulo que lo nombra.
	 */
	static void entregar(AyudanteMensajes mensajes, ContextoErrores ctxErrores, long codigoAnexo, String detalle)
			throws ExcepcionErroresExcedidos {
		if (mensajes.hayErrores()) {
			logger.info(String.format("Anexo [%d]: %s con errores.", codigoAnexo, detalle));
			ctxErrores.addErrorDetalleAnexoValidacion(mensajes.getContenedorMensajes(),
					detalle + ", PRESENTA LOS SIGUIENTES ERRORES:");
		}
	}
}
