/*
 * Validates the ventas section and then the ventasEstablecimiento section through a shared
 * AnalizadorATS. The analyzer must already be positioned at the first of these sections that is
 * present, because each isTieneX call only matches the current tag. Each sale's montoIva is
 * checked against the period's IVA rate, and the per-establishment amounts are summed and compared
 * with the header's totalVentas.
 */
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.AnalizadorATS;
import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.persistencia.catalogo.UtilCatalogos;
import ec.gob.sri.anexo.ats.validacion.util.ArgumentosValidacion;
import ec.gob.sri.anexo.ats.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;

import java.math.BigDecimal;

public class VentaYVentaEstablecimientoValidador {

	private final AnalizadorATS analizador;

	public VentaYVentaEstablecimientoValidador(AnalizadorATS analizador) {
		this.analizador = analizador;
	}

	/**
	 * El montoIva de cada venta corresponde a su baseImpGrav y la suma de ventasEstab es el totalVentas.
	 */
	public void validar(UnidadInformacion cabecera, ArgumentosValidacion vArgs, int anioPeriodo, int mesPeriodo,
			boolean esMicroEmpresa) throws ExcepcionErroresExcedidos {
		if (analizador.isTieneVentas()) {
			// This is the rate in force on the first day of the period. A null rate makes
			// validarMontoIva skip every sale.
			BigDecimal porcentajeIVA = UtilCatalogos.crearInstancia().obtenerPorcentajeIVA(anioPeriodo, mesPeriodo);
			while (analizador.isTieneMasDetalles()) {
				// Batches of 5000 bound how many details are held at once; the outer loop
				// continues until the section closes.
				for (UnidadInformacion venta : analizador.analizarVentas(5000)) {
					AyudanteMensajes mensajes = new AyudanteMensajes();
					ValidacionCompras.validarMontoIva(venta, porcentajeIVA, mensajes);
					ValidacionCompras.entregar(mensajes, vArgs.getContextoErrores(), vArgs.getCodigoAnexo(),
							"LA VENTA AL CLIENTE " + venta.getValorIndividual("idCliente"));
				}
			}
			// This throws if any field read so far had no text, which stops the validation before
			// the next section.
			analizador.verificarContenido();
		}
		if (analizador.isTieneVentasEstablecimiento()) {
			BigDecimal suma = BigDecimal.ZERO;
			while (analizador.isTieneMasDetalles()) {
				for (UnidadInformacion ventaEst : analizador.analizarVentasEstablecimiento(5000)) {
					// A missing ventasEstab makes the BigDecimal constructor throw. The sum is
					// exact, with no rounding.
					suma = suma.add(new BigDecimal(ventaEst.getValorIndividual("ventasEstab")));
				}
			}
			analizador.verificarContenido();
			String totalVentas = cabecera.getValorIndividual("totalVentas");
			AyudanteMensajes mensajes = new AyudanteMensajes();
			// compareTo ignores scale, so 150 and 150.00 are equal. Example: a sum of 150.00
			// against a totalVentas of 200.00 is reported.
			if (suma.compareTo(new BigDecimal(totalVentas)) != 0) {
				mensajes.error(String.format("La suma de ventasEstab %s no es igual al totalVentas %s de la cabecera.",
						suma, totalVentas));
			}
			ValidacionCompras.entregar(mensajes, vArgs.getContextoErrores(), vArgs.getCodigoAnexo(),
					"LAS VENTAS POR ESTABLECIMIENTO");
		}
	}
}
