/*
 * Validates an ATS annex from start to finish. It first decides where the call comes from. A DIMM
 * call carries the annex file and a catalog connection in its arguments. For a CORE call, the
 * annex is read from the database by its code and stored in a temporary zip. Either path
 * initializes the catalogs and leaves an AnalizadorATS in the analizador field. validar then
 * drives that analyzer through the header and each section in a fixed order, sending errors to the
 * ContextoErrores carried in the arguments. The analyzer, the XML stream and the zip are instance
 * fields that the helpers share during one call, and eliminarObjetosArchivo releases them and the
 * temporary file in the finally block.
 */
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.AnalizadorATS;
import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.persistencia.api.excepciones.AnalisisDetallesRuntimeException;
import ec.gob.sri.anexo.ats.persistencia.api.excepciones.VerificacionContenidoRuntimeException;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.FechaAnexo;
import ec.gob.sri.anexo.ats.persistencia.catalogo.UtilCatalogos;
import ec.gob.sri.anexo.ats.validacion.excepciones.ValidacionATSRuntimeException;
import ec.gob.sri.anexo.ats.validacion.util.ArgumentosAdicionalesValidacion;
import ec.gob.sri.anexo.ats.validacion.util.ArgumentosValidacion;
import ec.gob.sri.anexo.ats.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.ats.validacion.util.OrigenValidacion;
import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.persistencia.dao.jdbc.impl.PersistenciaJdbcDao;
import ec.gob.sri.anexo.persistencia.dao.jdbc.service.IPersistenciaJdbcDao;
import ec.gob.sri.anexo.persistencia.dao.service.IPersistenciaDao;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.service.IValidacion;
import ec.gob.sri.anexo.xml.parser.FileUploadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.zip.ZipFile;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Local stateless session bean published under the given JNDI name. The container injects
 * persistenciaCoreDao and dataSource before validar runs.
 */
@LocalBinding(jndiBinding = "ValidacionAnexoAts/local")
@Stateless
public class ValidacionAnexoAts implements IValidacion {

	private static final Logger logger = Logger.getLogger(ValidacionAnexoAts.class);
	
	
	/**
	 * Used only by validarPeriodoMicroEmpresa: the microenterprise regime is accepted for years
	 * after this one, and only in months JUNIO and DICIEMBRE.
	 */
	private static final int ANIO_2019 = 2019;
	private static final int JUNIO = 6;
	private static final int DICIEMBRE = 12;
	
	
	/**
	 * Objeto analizador de ATS
	 */
	private AnalizadorATS analizador;
	/**
	 * Set only on the CORE path by obtenerArchivoAnexo, and read there to build the analyzer.
	 * Together with anexoZip it must stay open until eliminarObjetosArchivo closes it.
	 */
	private InputStream anexoXMLInputStream;
	private ZipFile anexoZip;
	
	
	@EJB(mappedName = "PersistenciaDaoLocal")
	IPersistenciaDao persistenciaCoreDao;

	/**
	 * On the CORE path this DataSource supplies both the catalog connection and the JDBC DAO that
	 * reads the stored annex bytes.
	 */
	@Resource(mappedName = "java:/RigDS")
	private DataSource dataSource;
	
    public void validar(Object... args) throws ExcepcionErroresExcedidos {
    	
    	
    	/**
    	 * Verificacion de los parametros adicionales, propios del DIMM
    	 */
    	OrigenValidacion origen = OrigenValidacion.CORE;
        // The result is DIMM only when the extra arguments parse and the analyzer is built from
        // them; otherwise it stays CORE.
        origen=obtenerAnalizadorParaElDimm(args);     

    	/**
    	 * Se intenta asumir que al venir directamente desde el CORE, existen dos parametros basicos
    	 * Codigo de anexo (prioritario en este momento)
    	 * Contexto de errores 
    	 */
    	ArgumentosValidacion vArgs = new ArgumentosValidacion(args);
    	
    	//Verificar si ATS es llamado desde el CORE
    	File archivoTemp =obtenerAnalizadorParaElCore(origen,vArgs);
    
    	// Progress marker, overwritten before each stage, so that the content and detail exception
    	// handlers can log the last stage reached.
    	String avanceEjecucion ="Inicio";     
    	
    	/**
    	 * Crear objeto de mensajes para almacenar todos los mensajes globales de esta en validacion. 
    	 */
    	ErrorDetalleAnexoValidacion mensajesGenerales = new ErrorDetalleAnexoValidacion();
    	
    	try {
    		// The try starts only after the analyzer is prepared, so failures while preparing do
    		// not pass through the handlers below. The finally block still releases resources for
    		// everything that happens after this point.
    		logger.info(String.format("validar() --> Empezando VALIDACION ATS [%d].",vArgs.getCodigoAnexo()));
    		
    		//Obtencion y validaciones de la seccion de cabecera. 
    		// Cuerpo principal de la validacion para todas las secciones de Compras y Ventas
    		
    		UnidadInformacion informacionCabecera = analizador.analizarCabecera();
    		
    		// Integer.parseInt throws NumberFormatException for a missing or non-numeric Anio or
    		// Mes. The dedicated handler logs it without the progress marker and rethrows it.
    		int anioPeriodo= Integer.parseInt(informacionCabecera.getValorIndividual("Anio"));
    		int mesPeriodo= Integer.parseInt(informacionCabecera.getValorIndividual("Mes"));
    		// Computed once from the header and passed to every section validator, so a single
    		// header value switches microenterprise rules for the whole annex.
    		boolean esMicroEmpresa=verificarMicroEmpresa(informacionCabecera);
    		if(origen.equals(OrigenValidacion.DIMM)){
    			// The microenterprise period check runs only for DIMM calls; CORE validations skip
    			// it.
    			validarPeriodoMicroEmpresa(anioPeriodo,mesPeriodo,esMicroEmpresa,vArgs.getContextoErrores());
    		}
    		FechaAnexo fechaDeclaracion = new FechaAnexo(anioPeriodo, mesPeriodo);
    		// A null percentage is not fatal at this point: existePorcentajeIva turns it into a
    		// general error, and null is still passed on to analizarCompras.
    		BigDecimal porcentajeIVA = UtilCatalogos.crearInstancia().obtenerPorcentajeIVA(anioPeriodo, mesPeriodo);
    		avanceEjecucion = "luego de porcentaje iva";
    		existePorcentajeIva(anioPeriodo, mesPeriodo, mensajesGenerales, porcentajeIVA);
    		// The general-errors block is added to the context only when at least one error was
    		// collected, so a valid period adds nothing.
    		if (!mensajesGenerales.getListaErrores().isEmpty()) {
    			vArgs.getContextoErrores().addErrorDetalleAnexoValidacion(mensajesGenerales, "EL ANEXO PRESENTA LOS SIGUIENTES ERRORES GENERALES:");
    		}
    		//Verificar el contenido de esta seccion
    		avanceEjecucion = "antes de verificar contenido";
    		// Called after the header here, and again by each section method once its detail loop
    		// ends.
    		analizador.verificarContenido();

    		//Proceso de validacion para compras si es que existen 
    		
    		avanceEjecucion = "antes de analizar compras";
    		// Sections run one after another on the same analizador. Each section method loops on
    		// isTieneMasDetalles before the next section starts.
    		analizarCompras(vArgs, porcentajeIVA, fechaDeclaracion, esMicroEmpresa);
    		
    		//Proceso de validacion para ventas si es que existen 
    		avanceEjecucion = "antes de analizar ventas";
    		
    		// Unlike the other sections, no presence check is made here: the sales validator is
    		// always built and called, and it receives the header and period directly.
    		new VentaYVentaEstablecimientoValidador(analizador)
    		.validar(informacionCabecera, vArgs, anioPeriodo, mesPeriodo, esMicroEmpresa);
    
    		//Proceso de validacion para exportaciones si es que existe
    		avanceEjecucion = "antes de analizar exportaciones";
    		analizarExportaciones(vArgs, anioPeriodo, mesPeriodo, esMicroEmpresa);
    		

    		//Proceso de validacion para recapitalizaciones si es que existe 
    		avanceEjecucion = "antes de analizar recaps";
    		analizarRecaps(vArgs, anioPeriodo, mesPeriodo, esMicroEmpresa);
    	
    		
    		//Proceso de validacion para fideicomisos si es que existe
    		avanceEjecucion = "antes de analizar fideicomisos";
    		analizarFideicomisos(vArgs, anioPeriodo, mesPeriodo, esMicroEmpresa);
    		
    		//Proceso de validacion para anulados si es que existe
    		avanceEjecucion = "antes de analizar anulados";
    		// Voided documents are validated with the annex code alone; no period or
    		// microenterprise flag is passed.
    		analizarAnulados(vArgs);
    	
    		//Proceso de validacion para rendimientos financieros
    		avanceEjecucion = "antes de analizar rendimientos";
    		analizarRendimientos(vArgs, anioPeriodo, mesPeriodo, esMicroEmpresa);
    		
    			
    	}	catch (VerificacionContenidoRuntimeException e) {
    		logger.error("validar() --> VerificacionContenidoRuntimeException:: "+ vArgs.getCodigoAnexo()+ " , "+ avanceEjecucion, e);
			// Content, detail, number-format and exceeded-error exceptions are caught before the
			// generic handler, so they reach the caller unwrapped.
			throw e;
		} catch (AnalisisDetallesRuntimeException e) {
			logger.error("validar() --> AnalisisDetallesRuntimeException:: "+ vArgs.getCodigoAnexo()+ " , "+ avanceEjecucion, e);
			throw e;
		} catch (NumberFormatException e) {
			logger.error("validar() --> NumberFormatException:: "+ vArgs.getCodigoAnexo(), e);
			throw e;
		} 
    	catch (ExcepcionErroresExcedidos ex){
    		logger.error("validar() --> ExcepcionErroresExcedidos::  Errores excedidos del anexo::"+ vArgs.getCodigoAnexo() , ex);
			throw ex;
		}
    	catch (Exception e) {
    		logger.error(String.format("validar() --> Error inesperado al ejecutar el analisis y validacion del Anexo ATS [%d]", vArgs.getCodigoAnexo()),e );
			// Any other exception is wrapped in ValidacionATSRuntimeException, with the annex code
			// in the message.
			throw new ValidacionATSRuntimeException(String.format("Error inesperado al ejecutar el analisis y validacion del Anexo ATS [%d]", vArgs.getCodigoAnexo()),e );
		
    	}finally {
    		
    		//Eliminacion utilitarios
    		eliminarObjetosArchivo(archivoTemp);
    		// En validaciones desde el DIMM no existe archivo temporal
    		if (archivoTemp != null) {
    			// On DIMM calls archivoTemp is null, so cleanup only closes the analyzer, and this
    			// log line is skipped.
    			logger.error("--------------->>>>>>>>>>>>>>> Se ha eliminado el archivo: " + archivoTemp.getName());
    		}
    	
    	}
	}


	/**
	 * Verifica si se ha recibido algun parametro desde DIMM y los procesa en funcion del core
	 */
	private OrigenValidacion obtenerAnalizadorParaElDimm(Object... args) {
		/**
		 * 1) Procesar argumentos adicionales si existen
		 * 	  Si no existen argumentos se asume que es una validacion desde el core
		 * 	  regular, de otra manera se asume que es de un proyecto externo
		 */
		OrigenValidacion origen = OrigenValidacion.CORE;
		// The constructor of ArgumentosAdicionalesValidacion throwing IndexOutOfBoundsException is
		// how a plain CORE call is recognized. In that case the origin stays CORE and no analyzer
		// is built here.
		try{
			
			ArgumentosAdicionalesValidacion dimmArgs = new ArgumentosAdicionalesValidacion(args);
		    // DIMM catalogs come from the connection supplied in the arguments and are tagged
		    // FuenteEnum.DIMM, while the CORE path uses dataSource and FuenteEnum.SERVIDOR.
		    UtilCatalogos.crearInstancia().inicializarCatalogos(dimmArgs.getConexion(), FuenteEnum.DIMM);
		    analizador = new AnalizadorATS(dimmArgs.getArchivoAnexo());
		    // This line is reached only if both the catalog initialization and the analyzer
		    // construction succeeded.
		    origen = OrigenValidacion.DIMM;
		    
		
		  //Si no hay parametros adicionales se asume que es una obtencion desde la BD (FUNCIONAMIENTO EN EL CORE)
		} catch (IndexOutOfBoundsException e) {
			 logger.error("validar() --> No se ha recibido parametros desde el CORE [archivo]. Es una validacion con origen: " + origen.toString() );
			
	    }catch (SQLException e) {
			
			logger.error("validar() --> Los datos de catalogos no se han inicializado correctamente, desde source:" + origen.toString(), e );
			// A catalog SQLException aborts the validation instead of falling back to the CORE
			// path.
			throw new ValidacionATSRuntimeException("Los datos de catalogos no se han inicializado correctamente, desde source:" + origen.toString()+", Mensage Error:"+e.getMessage(),e);
	    } catch (IllegalStateException e) {
	    	logger.error("Imposible procesar los argumentos adicionales de validacion.", e);
			throw new ValidacionATSRuntimeException("Imposible procesar los argumentos adicionales de validacion.", e);
		}
		return origen;
	}


	/**
	 * Si la validacion proviene del CORE, inicializa los catalogos y el analizador
	 * a partir del archivo de anexo almacenado en la base de datos.
	 * Devuelve el archivo temporal creado, o null si el origen no es el CORE.
	 */
	private File obtenerAnalizadorParaElCore(OrigenValidacion origen,
			ArgumentosValidacion vArgs) {
		// Stays null on DIMM calls, which is what validar's finally block and its log check rely
		// on.
		File archivoTmp =null;
		if (origen.equals(OrigenValidacion.CORE)){
			try {
				UtilCatalogos.crearInstancia().inicializarCatalogos(dataSource.getConnection(), FuenteEnum.SERVIDOR);
	    		archivoTmp = obtenerArchivoAnexo(vArgs.getCodigoAnexo());
	    		// The analyzer reads from the field that obtenerArchivoAnexo has just opened, so
	    		// the call order on the two lines above matters.
	    		analizador = new AnalizadorATS(anexoXMLInputStream);		
			} catch (SQLException ex) {
				
				logger.error("validar() --> Los datos de catalogos no se han inicializado correctamente, desde source:" + origen.toString(), ex);
				throw new ValidacionATSRuntimeException("Los datos de catalogos no se han inicializado correctamente, desde source:" + origen.toString()+", Mensage Error:"+ex.getMessage(),ex);
			} catch (IllegalStateException ex) {
		    	logger.error(String.format("validar() --> Error inesperado al preparar la validacion del Anexo ATS [%d]", vArgs.getCodigoAnexo()), ex);
				throw new ValidacionATSRuntimeException(String.format("Error inesperado al preparar la validacion del Anexo ATS [%d]", vArgs.getCodigoAnexo()), ex);
			} catch (RuntimeException ex) {
				// Runtime failures other than IllegalStateException release whatever was opened,
				// then propagate unchanged.
				eliminarObjetosArchivo(archivoTmp);
				throw ex;
			}
    	}
		return archivoTmp;
	}


	private void existePorcentajeIva(int anioPeriodo, int mesPeriodo,
			ErrorDetalleAnexoValidacion mensajesGenerales, BigDecimal porcentajeIVA) {
		if (porcentajeIVA == null) {
			// The period is formatted as month/year with the month padded to two digits. For
			// example, mes 3 and anio 2020 give 03/2020.
			mensajesGenerales.getListaErrores().add(new ErrorValidacion(String.format(
					"No fue posible determinar el porcentaje de IVA para el periodo reportado: %02d/%d",
					mesPeriodo, anioPeriodo), ErrorValidacion.Severidad.ERROR));
		}
	}


	private void analizarCompras(ArgumentosValidacion vArgs,
			BigDecimal porcentajeIVA, FechaAnexo fechaDeclaracion, boolean esMicroEmpresa) throws AnalisisDetallesRuntimeException, ExcepcionErroresExcedidos {
		// When the section is absent, neither the validator nor the final verificarContenido call
		// runs.
		if (analizador.isTieneCompras()) {
			ValidacionCompras validacionCompras = new ValidacionCompras(vArgs.getCodigoAnexo(), fechaDeclaracion,
					porcentajeIVA, esMicroEmpresa);
			while (analizador.isTieneMasDetalles()) {
				// Each pass hands the validator the next result of analizarCompras(5000), until
				// the analyzer reports no more details.
				validacionCompras.validar(vArgs.getContextoErrores(), analizador.analizarCompras(5000));
			}

			analizador.verificarContenido();
		}
	}
	
	
	private void analizarExportaciones(ArgumentosValidacion vArgs,
			int anioPeriodo, int mesPeriodo, boolean esMicroEmpresa) throws AnalisisDetallesRuntimeException, ExcepcionErroresExcedidos{
		if (analizador.isTieneExportaciones()) {
			ValidacionExportaciones validacionExportaciones = new ValidacionExportaciones(
					vArgs.getCodigoAnexo(), anioPeriodo,mesPeriodo, esMicroEmpresa);
			// Same loop pattern as purchases, but each request uses a size of 1000.
			while (analizador.isTieneMasDetalles()) {
				validacionExportaciones.validar(vArgs.getContextoErrores(),
						analizador.analizarExportaciones(1000));
			}
			analizador.verificarContenido();
		}
	}

	
	private void analizarRecaps(ArgumentosValidacion vArgs,
			int anioPeriodo, int mesPeriodo, boolean esMicroEmpresa) throws AnalisisDetallesRuntimeException, ExcepcionErroresExcedidos{
		if (analizador.isTieneRecap()) {
			ValidacionRecap validacionRecap = new ValidacionRecap(
				anioPeriodo,mesPeriodo,vArgs.getCodigoAnexo(),esMicroEmpresa);
			// The recap validator takes the year and month before the annex code, which is a
			// different argument order from the export and trust validators.
			while(analizador.isTieneMasDetalles()){
			 validacionRecap.validarRecap(vArgs.getContextoErrores(),
					analizador.analizarRecaps(5000));
			}
			analizador.verificarContenido();
		}
	}
	
	
private void analizarFideicomisos(ArgumentosValidacion vArgs,
			int anioPeriodo, int mesPeriodo, boolean esMicroEmpresa) throws AnalisisDetallesRuntimeException, ExcepcionErroresExcedidos{
		if (analizador.isTieneFideicomisos()) {
			ValidacionFideicomisos validacionFideicomisos = new ValidacionFideicomisos(
					vArgs.getCodigoAnexo(), anioPeriodo,mesPeriodo, esMicroEmpresa);
			// Trusts (fideicomisos) follow the same pattern, requesting 1000 details per pass.
			while (analizador.isTieneMasDetalles()) {
				validacionFideicomisos.validar(vArgs.getContextoErrores(),
						analizador.analizarFideicomisos(1000));
			}
			analizador.verificarContenido();
		}
	}
	
	private void analizarAnulados(ArgumentosValidacion vArgs) throws AnalisisDetallesRuntimeException, ExcepcionErroresExcedidos{
		if (analizador.isTieneAnulados()){
			ValidacionAnulados validacionAnulados = new ValidacionAnulados(
					vArgs.getCodigoAnexo());
			// Voided documents also request 1000 details per pass.
			while (analizador.isTieneMasDetalles()){
				validacionAnulados.validar(vArgs.getContextoErrores(), 
						analizador.analizarAnulados(1000));
			}
			analizador.verificarContenido();
		}
	}
	
	
	private void analizarRendimientos(ArgumentosValidacion vArgs,
			int anioPeriodo, int mesPeriodo, boolean esMicroEmpresa) throws AnalisisDetallesRuntimeException, ExcepcionErroresExcedidos{
		if (analizador.isTieneRendimientos()) {
			ValidacionRendFinancieros validacionRendFinancieros = new ValidacionRendFinancieros(
					anioPeriodo,mesPeriodo,vArgs.getCodigoAnexo(), esMicroEmpresa);
			// Financial yields request 5000 details per pass and are validated through
			// validarRendFinancieros.
			while(analizador.isTieneMasDetalles()){
			 validacionRendFinancieros.validarRendFinancieros(vArgs.getContextoErrores(),
					analizador.analizarRendimientos(5000));
			}
			analizador.verificarContenido();
		}
	}
	
	
    
	/**
	 * Obtiene el archivo de anexo desde la base de datos, lo guarda como zip temporal
	 * y abre el flujo del XML contenido.
	 */
	private File obtenerArchivoAnexo(long secuencialAnexo) {
		
		byte[] bytesFile;
		File archivoTemp = null;
		try {
			// The annex bytes are read by their sequence number through a JDBC DAO built on the
			// injected DataSource.
			IPersistenciaJdbcDao ipjdao = new PersistenciaJdbcDao(dataSource);
			bytesFile = ipjdao.consultarArchivoAnexoPorId(secuencialAnexo);

			FileUploadUtil utilitarioZip = new FileUploadUtil();
			
			//Se crea el archivo sin almacenarlo completamente en memoria
			archivoTemp = utilitarioZip.crearArchivoZipTemporalNoBuffer(bytesFile);
			
			logger.info("------>>>> Aqui se crea el archivo VALIDACION:::: "+ archivoTemp.getAbsolutePath()+" , "+archivoTemp.getName());

			if (archivoTemp != null) {
				// The ZipFile and the entry stream are kept in fields rather than locals because
				// the analyzer reads from the stream after this method returns.
				anexoZip = new ZipFile(archivoTemp);
				// Un inputStream para la fase de analisis
				anexoXMLInputStream = utilitarioZip.obtenerArchivoUnicoDeZip(anexoZip);
				

			}
		} catch (IOException e) {
			logger.error("IOException -->", e);
			// Whatever was already opened is released before wrapping the error. IOException is
			// listed first only to give it a different message.
			eliminarObjetosArchivo(archivoTemp);
			throw new ValidacionATSRuntimeException("obtenerArchivoAnexo() --> Error al leer el archivo de anexo: ", e);
		} catch (Exception e) {
			logger.error("Exception -->", e);
			eliminarObjetosArchivo(archivoTemp);
			throw new ValidacionATSRuntimeException("obtenerArchivoAnexo() --> Excepcion al parser archivo de anexo: ", e);
		}

		return archivoTemp;
	}
	
	
	
	/**
	 * Cierra el analizador, los flujos abiertos y elimina el archivo temporal.
	 */
	private void eliminarObjetosArchivo(File archivoTemp) {
		// Identifies the step that was running when an exception interrupted cleanup, so the log
		// names it.
		String mensajeError =" ";
		try {
			
			// Resources are released in the reverse order of their creation: analyzer, XML stream,
			// zip, then the temporary file.
			if (analizador != null) {
				mensajeError = "Error al cerrar objeto parser";
				analizador.terminarAnalisis();
			}

			if (anexoXMLInputStream != null) {
				mensajeError = "Error al cerrar objeto anexoXML";
				anexoXMLInputStream.close();
			}
			if (anexoZip!= null) {
				mensajeError = "Error al cerrar objeto anexoZip";
				anexoZip.close();
			}
			
		
			if (archivoTemp != null) {
				mensajeError = "Error al eliminar el archivo";
				archivoTemp.delete();
			}

			
		
		} catch (Exception ex) {
			// Cleanup errors are only logged, never rethrown, so they cannot replace an exception
			// already propagating from validar. One failure does skip the remaining steps.
			logger.error("En eliminarObjetosArchivo() --> "+mensajeError+": ", ex);
		}
	
		
	}


	
	private boolean verificarMicroEmpresa(UnidadInformacion cabecera){
		boolean esMicroEmpresa = false;
		// Any value present for regimenMicroempresa marks the taxpayer as a microenterprise; the
		// content of the value is not examined.
		if(cabecera.getValorIndividual("regimenMicroempresa")!=null){
			esMicroEmpresa=true;
		}
		return esMicroEmpresa;
	}
	
	
	
private void validarPeriodoMicroEmpresa(final int anio,
			final int mes, final boolean esMicroempresa,
			final ContextoErrores ctxErrores) throws ExcepcionErroresExcedidos {
		
		boolean errorPeriodo = true;
		
		AyudanteMensajes mensajes = new AyudanteMensajes();
		if (esMicroempresa) {
			
			// For anio 2019 with mes 12, this year error is raised. errorPeriodo also stays true,
			// because anio is not greater than ANIO_2019, so the period error below is raised too.
			if(anio <= ANIO_2019) {
			mensajes.error("Solo puede acogerse al Regimen Impositivo "
					+ "Microempresas a partir del a\u00f1o fiscal 2020 en adelante.");
			procesarMensajes(mensajes, ctxErrores);
		}
			// For example, anio 2021 with mes 6 clears errorPeriodo, while anio 2021 with mes 3
			// leaves it set and adds the semestral-month error.
			if(anio > ANIO_2019 && (mes == JUNIO || mes == DICIEMBRE)) {
				errorPeriodo = false;
			}
			
			if(errorPeriodo) {
				mensajes.error("Si requiere acogerse a reportar el anexo Transaccional Simplificado"
						+ " -ATS- semestral como parte del Regimen Impositivo"
						+ " Microempresas solo puede informar en los meses 06 y 12.");
				procesarMensajes(mensajes, ctxErrores);
			}
	    }
	}


private void procesarMensajes(final AyudanteMensajes mensajes,
			final ContextoErrores ctxErrores) throws ExcepcionErroresExcedidos {
	
	// Messages reach the context only when the helper holds errors. The declared
	// ExcepcionErroresExcedidos passes up to validar, which logs it and rethrows it.
	if (mensajes.hayErrores()) {
		
		ctxErrores
		.addErrorDetalleAnexoValidacion(
				mensajes.getContenedorMensajes(),
				"EL REGIMEN IMPOSITIVO MICROEMPRESAS, PRESENTA LOS SIGUIENTES ERRORES:");
	
	}
}

}
