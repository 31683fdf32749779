CREATE TABLE anexo (
	codigo BIGINT PRIMARY KEY,
	archivo BLOB NOT NULL
);

CREATE TABLE porcentaje_iva (
	fecha_desde DATE PRIMARY KEY,
	porcentaje DECIMAL(5, 2) NOT NULL
);

INSERT INTO porcentaje_iva (fecha_desde, porcentaje) VALUES
	('2012-01-01', 12), ('2016-06-01', 14), ('2017-06-01', 12), ('2024-04-01', 15);
