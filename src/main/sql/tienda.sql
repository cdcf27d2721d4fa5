-- Tablas y datos de ejemplo de la tienda (MariaDB / MySQL).
-- Se carga con el usuario tienda en la base de datos tienda; cada carga deja los datos como al principio.

DROP TABLE IF EXISTS detallecompras, compras, clientes, articulos, proveedores;

CREATE TABLE proveedores (
	codigo_prov SMALLINT NOT NULL PRIMARY KEY,
	nombre VARCHAR(30),
	localidad VARCHAR(30)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- El precio es DECIMAL: los resúmenes comparan sumas de importes con un máximo escrito en la consulta.
CREATE TABLE articulos (
	codarticulo SMALLINT NOT NULL PRIMARY KEY,
	denominacion VARCHAR(30),
	precio DECIMAL(8,2),
	stock SMALLINT,
	zona VARCHAR(15),
	codigo_prov SMALLINT NOT NULL,
	FOREIGN KEY (codigo_prov) REFERENCES proveedores (codigo_prov)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE clientes (
	codigo_cli SMALLINT NOT NULL PRIMARY KEY,
	nombre VARCHAR(30),
	localidad VARCHAR(30),
	tlf VARCHAR(15)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE compras (
	numcompra SMALLINT NOT NULL PRIMARY KEY,
	codigo_cli SMALLINT NOT NULL,
	fechacompra DATE,
	FOREIGN KEY (codigo_cli) REFERENCES clientes (codigo_cli)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE detallecompras (
	numcompra SMALLINT NOT NULL,
	codarticulo SMALLINT NOT NULL,
	unidades SMALLINT,
	PRIMARY KEY (numcompra, codarticulo),
	FOREIGN KEY (numcompra) REFERENCES compras (numcompra),
	FOREIGN KEY (codarticulo) REFERENCES articulos (codarticulo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- El proveedor 3 no suministra ningún artículo.
INSERT INTO proveedores VALUES
	(1, 'Distribuciones Sur', 'Sevilla'),
	(2, 'Papelera Norte', 'Bilbao'),
	(3, 'Suministros Centro', 'Madrid');

-- El artículo 4 no se ha vendido nunca.
INSERT INTO articulos VALUES
	(1, 'Cuaderno A4', 2.50, 100, 'Norte', 2),
	(2, 'Bolígrafo azul', 1.10, 200, 'Sur', 1),
	(3, 'Carpeta', 3.75, 50, 'Centro', 2),
	(4, 'Goma de borrar', 0.60, 80, 'Sur', 1);

-- La cliente 3 no tiene compras.
INSERT INTO clientes VALUES
	(1, 'Ana López', 'Madrid', '600111222'),
	(2, 'Luis Pérez', 'Toledo', '600333444'),
	(3, 'Marta Ruiz', 'Ávila', '600555666');

-- Los clientes 1 y 2 tienen dos compras cada uno; la compra 4 no tiene líneas.
INSERT INTO compras VALUES
	(1, 1, '2026-01-10'),
	(2, 1, '2026-02-15'),
	(3, 2, '2026-03-01'),
	(4, 2, '2026-03-20');

INSERT INTO detallecompras VALUES
	(1, 1, 3),
	(1, 2, 10),
	(2, 3, 2),
	(3, 1, 4),
	(3, 2, 5);
