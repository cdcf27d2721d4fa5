/*
 * Runs each program's main in a separate JVM fed with typed answers, then checks the printed text
 * and, where it matters, the row left in the database. Before every test the tienda.sql script
 * reloads the sample data through one multi-statement JDBC call, so tests do not depend on each
 * other's changes. sql and fila open a fresh connection on each call. contiene matches substrings,
 * so expected text must keep the programs' exact spaces, tabs and line breaks.
 */
package operaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/**
 * Cada prueba arranca un programa como lo usa una persona: un proceso aparte con lo tecleado en la
 * entrada estándar, sobre los datos de ejemplo recargados antes de cada prueba.
 */
public class ProgramasTest {

	/**
	 * allowMultiQueries=true lets a single execute run several statements separated by semicolons,
	 * which the whole-script reload and the two deletes in resumenDeArticulosSinArticulos rely on.
	 */
	static final String URL = "jdbc:mariadb://localhost:3306/tienda?allowMultiQueries=true";

	@Before
	public void recargarDatos() throws Exception {
		// The path is relative, so it resolves against the working directory and the tests must
		// run from the project root.
		sql(new String(Files.readAllBytes(Paths.get("src/main/sql/tienda.sql")), StandardCharsets.UTF_8));
	}

	static void sql(String sentencias) throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "tienda", "tienda");
				Statement st = con.createStatement()) {
			st.execute(sentencias);
		}
	}

	/**
	 * Reads only the first row, joining its columns with "|"; for example, the inserted article
	 * gives "Lápiz HB|0.35|300|Norte|3". It returns null when the query finds no row, which the
	 * delete tests use to prove a row is gone.
	 */
	static String fila(String consulta) throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "tienda", "tienda");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery(consulta)) {
			if (!rs.next()) return null;
			String fila = rs.getString(1);
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) fila += "|" + rs.getString(i);
			return fila;
		}
	}

	/** Ejecuta main con la entrada tecleada, que termina en 0 (SALIR), y devuelve lo impreso. */
	static String ejecutar(Class<?> programa, String entrada) throws Exception {
		// The child uses the same java binary and classpath as the tests; the UTF-8 encoding keeps
		// accented text intact, and the en_US locale makes locale-dependent number formatting use
		// a point, as in "2.50".
		ProcessBuilder pb = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Dfile.encoding=UTF-8", "-Duser.language=en", "-Duser.country=US",
				"-cp", System.getProperty("java.class.path"), programa.getName());
		pb.redirectError(ProcessBuilder.Redirect.DISCARD);
		// Standard output goes to a file rather than a pipe, so the child never blocks on a full
		// pipe while the test is waiting for it.
		File fichero = File.createTempFile("salida", ".txt");
		fichero.deleteOnExit();
		pb.redirectOutput(fichero);
		Process p = pb.start();
		// Closing the stream after writing ends the child's input.
		try (OutputStream in = p.getOutputStream()) {
			in.write(entrada.getBytes(StandardCharsets.UTF_8));
		}
		// A run that has not finished within 60 seconds is killed, and the output is read before
		// the assertions, so a failure message shows what was printed.
		boolean termina = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		String salida = new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
		assertTrue("el programa no termina:\n" + salida, termina);
		// Reached only after the assertion on termina passes, so exitValue is never asked of a
		// process still running.
		assertEquals("el programa falla:\n" + salida, 0, p.exitValue());
		return salida;
	}

	static void contiene(String salida, String... textos) {
		for (String texto : textos)
			assertTrue("falta «" + texto + "» en:\n" + salida, salida.contains(texto));
	}

	// ------------------------------------------------------------- OperacionesArticulos

	@Test
	public void insertarArticulo() throws Exception {
		String salida = ejecutar(OperacionesArticulos.class, "1\n9\nLápiz HB\n0.35\n300\nNorte\n3\n\n0\n");
		contiene(salida, "<<<<ARTÍCULO INSERTADO CORRECTAMENTE>>>>>");
		assertEquals("Lápiz HB|0.35|300|Norte|3",
				fila("select denominacion, precio, stock, zona, codigo_prov from articulos where codarticulo = 9"));
	}

	@Test
	public void sumarAlStock() throws Exception {
		// The listing shows stock 100 before, and the row afterwards holds 70: the typed -30 is
		// added to the stock.
		String salida = ejecutar(OperacionesArticulos.class, "2\n1\n-30\n\n0\n");
		contiene(salida, "DENOMINACION: Cuaderno A4, PRECIO: 2.5, STOCK:100", "<<<<ARTÍCULO ACTUALIZADO.>>>>>");
		assertEquals("70", fila("select stock from articulos where codarticulo = 1"));
	}

	@Test
	public void borrarArticulo() throws Exception {
		String salida = ejecutar(OperacionesArticulos.class, "3\n4\n\n0\n");
		contiene(salida, "DENOMINACION: Goma de borrar, PRECIO: 0.6, STOCK:80", "<<<<ARTÍCULO BORRADO.>>>>>");
		assertEquals(null, fila("select * from articulos where codarticulo = 4"));
	}

	@Test
	public void listarArticulos() throws Exception {
		String salida = ejecutar(OperacionesArticulos.class, "4\n\n0\n");
		contiene(salida,
				"1        Cuaderno A4                   2.50 \t    100       Norte \t    2 Papelera Norte       Bilbao",
				"4        Goma de borrar                0.60 \t     80         Sur \t    1 Distribuciones Sur   Sevilla");
	}

	@Test
	public void listarArticulosConSusCompras() throws Exception {
		String salida = ejecutar(OperacionesArticulos.class, "5\n\n0\n");
		contiene(salida,
				"Número de compras del artículo: 2\n",
				"\t\t1      3           7.50   2026-01-10 Ana López",
				"\t\t3      4          10.00   2026-03-01 Luis Pérez",
				"\t\t1      10         11.00   2026-01-10 Ana López",
				"4        Goma de borrar                0.60 \t     80         Sur \t    1 Distribuciones Sur   Sevilla        \n"
						+ "Número de compras del artículo: 0\n--------");
	}

	/**
	 * Cada pregunta repite tras un código no numérico, repetido o desconocido, o un dato no numérico;
	 * una opción no numérica vuelve a dibujar el menú.
	 */
	@Test
	public void erroresDeLosDatosTecleados() throws Exception {
		// Each bad answer precedes the accepted one: "x" at the menu; abc and the existing 2
		// before code 9; xx for price; yy for stock; zz and the unknown 7 before supplier 3.
		// Option 2 then rejects abc and 8, takes 9, rejects qq and adds 5; option 3 rejects abc
		// and 8 and deletes 9.
		String salida = ejecutar(OperacionesArticulos.class,
				"x\n1\nabc\n2\n9\nLápiz\nxx\n0.35\nyy\n300\nNorte\nzz\n7\n3\n\n"
						+ "2\nabc\n8\n9\nqq\n5\n\n3\nabc\n8\n9\n\n0\n");
		contiene(salida,
				">>>El CODIGO DE artículo DEBE SER NUMÉRICO SHORT.",
				">>>El CODIGO DE ARTÍCULO YAAA EXISTE: 2, teclea de nuevo.",
				">>>El PRECIO DEL artículo DEBE SER NUMÉRICO FLOAT.",
				">>>EL STOCK DEBE SER NUMÉRICO SHORT.",
				">>>El CODIGO DE PROVEEDOR DEBE SER NUMÉRICO SHORT.",
				">>>El CODIGO DE PROVEEDOR NOOO EXISTE: 7, teclea de nuevo.",
				">>>El CODIGO DE artículo DEBE SER UN NUMÉRICO SHORT.",
				">>>El CODIGO DE ARTÍCULO NOOO EXISTE: 8, teclea de nuevo.",
				">>>EL STOCK DEBE SER NUMÉRICO\n",
				"<<<<ARTÍCULO BORRADO.>>>>>");
		// Article 9 being gone proves that both the insert and the later delete took effect.
		assertEquals(null, fila("select * from articulos where codarticulo = 9"));
	}

	@Test
	public void borrarArticuloConComprasLoRechazaLaBaseDeDatos() throws Exception {
		// Article 1 has purchases, so the database refuses the delete with foreign-key error 1451;
		// the listing that follows shows the program kept running.
		String salida = ejecutar(OperacionesArticulos.class, "3\n1\n\n4\n\n0\n");
		// Tras el borrado rechazado el menú sigue: la opción 4 lista el artículo, y 0 termina.
		contiene(salida, "Código de error: 1451",
				"1        Cuaderno A4                   2.50 \t    100       Norte \t    2 Papelera Norte");
		assertFalse(salida.contains("<<<<ARTÍCULO BORRADO.>>>>>"));
		assertEquals("Cuaderno A4", fila("select denominacion from articulos where codarticulo = 1"));
	}

	// ------------------------------------------------------------- ResumenesEstadisticos

	@Test
	public void resumenDeArticulos() throws Exception {
		// Four articles give the averages: 24 units / 4 = 6.00, 41.50 / 4 = 10.375 shown as 10.38,
		// and 430 stock / 4 = 107.50.
		String salida = ejecutar(ResumenesEstadisticos.class, "1\n\n0\n");
		contiene(salida,
				"1        Cuaderno A4                   2.50     100 \t      7 \t   17.50        2 Papelera Norte",
				"2        Bolígrafo azul                1.10     200 \t     15 \t   16.50        2 Distribuciones Sur",
				"4        Goma de borrar                0.60      80 \t      0 \t    0.00        0 Distribuciones Sur",
				"TOTALES                                430 \t     24 \t   41.50",
				"Media de unidades por artículo:  6.00",
				"Media de importe por artículo:  10.38",
				"Media de stock :   107.50",
				"Artículos con más unidades (máximo = 15): \n\tCod articulo: 2, Denominación: Bolígrafo azul \n",
				"Artículos con más importe (máximo = 17.50): \n\tCod articulo: 1, Denominación: Cuaderno A4 \n",
				"Artículos con más compras (máximo = 2): \n\tCod articulo: 1, Denominación: Cuaderno A4 \n"
						+ "\tCod articulo: 2, Denominación: Bolígrafo azul \n");
	}

	@Test
	public void resumenDeArticulosSinArticulos() throws Exception {
		// Purchase details go first because they reference articles; deleting articles first would
		// hit error 1451.
		sql("delete from detallecompras; delete from articulos");
		contiene(ejecutar(ResumenesEstadisticos.class, "1\n\n0\n"), " <<<<<<<<< NO HAY ARTÍCULOS >>>>>>> ");
	}

	@Test
	public void resumenDeClientes() throws Exception {
		// Three clients give 4 purchases / 3 = 1.33 and 41.50 / 3 = 13.83.
		String salida = ejecutar(ResumenesEstadisticos.class, "2\n\n0\n");
		contiene(salida,
				"1        Ana López             Madrid                 2 \t   26.00",
				"3        Marta Ruiz            Ávila                  0 \t    0.00",
				"TOTALES                                      4 \t  41.50",
				"Media de compras por clientes:  1.33",
				"Media de importe por clientes:  13.83",
				"Clientes con máximo de compras (máximo=2): \n\tCod Cliente: 1, Nombre: Ana López \n"
						+ "\tCod Cliente: 2, Nombre: Luis Pérez \n",
				"Clientes con importe máximo (máximo=  26.00): \n\tCod Cliente: 1, Nombre: Ana López \n--------");
	}

	/** Importes que un float no guarda con sus céntimos; la opción no numérica vuelve al menú. */
	@Test
	public void resumenesConImportesGrandes() throws Exception {
		// Article 3 previously contributed 7.50 to the 41.50 total; with two units at 65536.02 it
		// contributes 131072.04, so the total becomes 41.50 - 7.50 + 131072.04 = 131106.04, and
		// the client average is 131106.04 / 3 = 43702.01.
		sql("update articulos set precio = 65536.02 where codarticulo = 3");
		String salida = ejecutar(ResumenesEstadisticos.class, "x\n1\n\n2\n\n0\n");
		contiene(salida, "TOTALES                                430 \t     24 \t131106.04",
				"Media de importe por clientes:  43702.01",
				"Artículos con más importe (máximo = 131072.04): \n\tCod articulo: 3, Denominación: Carpeta \n",
				"Clientes con importe máximo (máximo=131090.54): \n\tCod Cliente: 1, Nombre: Ana López \n");
	}

	@Test
	public void resumenDeProveedores() throws Exception {
		String salida = ejecutar(ResumenesEstadisticos.class, "3\n\n0\n");
		contiene(salida,
				"1        Distribuciones Sur    Sevilla              2",
				"2        Papelera Norte        Bilbao               2",
				"Número de proveedores 2:",
				"Media de artículos por proveedor: 2.00",
				"\tCod proveedor: 1, Nombre: Distribuciones Sur \n\tCod proveedor: 2, Nombre: Papelera Norte \n");
		// The four articles belong to suppliers 1 and 2 (2 each, average 2.00), so the third
		// supplier, which has no articles, is left out of the summary.
		assertFalse(salida.contains("Suministros Centro"));
	}

	@Test
	public void detalleDeLasComprasDeLosClientes() throws Exception {
		// Purchase 1 holds 3 units of article 1 at 2.50 (7.50) and 10 units of article 2 at 1.10
		// (11.00), giving 13 units and 18.50; purchase 4 and client Marta Ruiz cover the empty
		// cases.
		String salida = ejecutar(ResumenesEstadisticos.class, "4\n\n0\n");
		contiene(salida,
				"\tNumCom: 1,  Fecha compra: 2026-01-10 ",
				"\t2     \t   10        1.10        11.00 ",
				"\tTOTALES:  13    \t         18.50 ",
				"\tNumCom: 4,  Fecha compra: 2026-03-20 \n\t---------------------------------------\n"
						+ "\tNúmero de artículos de la compra: 0\n <<<<<<<<<CLIENTE SIN DETALLE-COMPRA >>>>>>> ",
				"NOMBRE: Marta Ruiz, LOCALIDAD: Ávila \nNúmero de compras del cliente: 0\n"
						+ " <<<<<<<<<CLIENTE SIN COMPRA >>>>>>> ");
	}
}
