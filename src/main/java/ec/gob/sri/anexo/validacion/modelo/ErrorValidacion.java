/*
 * Immutable message paired with its severity. ERROR is the only severity, and EjemploValidacion
 * prints it by name before the message.
 */
package ec.gob.sri.anexo.validacion.modelo;

public class ErrorValidacion {

	public enum Severidad {
		ERROR
	}

	private final String mensaje;
	private final Severidad severidad;

	public ErrorValidacion(String mensaje, Severidad severidad) {
		this.mensaje = mensaje;
		this.severidad = severidad;
	}

	public String getMensaje() {
		return mensaje;
	}

	public Severidad getSeveridad() {
		return severidad;
	}
}
