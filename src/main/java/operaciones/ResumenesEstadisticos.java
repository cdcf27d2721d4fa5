/*
 * Runs a console menu that prints four reports from a database through Hibernate: an article
 * summary, a client summary, a supplier summary and a detailed listing of each client's purchases.
 * All reports share one static Session, opened when the class loads and closed together with its
 * factory only after the user enters 0. The three summaries follow one pattern: an aggregate query
 * feeds a printed table while a loop keeps running totals and maxima, and follow-up queries with a
 * HAVING clause then list every row that ties with each maximum. The purchase listing instead
 * walks client, purchase and detail-line entities through their association collections. Each
 * report ends in volveralmenu, which blocks until input arrives before the menu is drawn again.
 */
package operaciones;

import datos.Clientes;
import datos.Compras;
import datos.Detallecompras;

import java.io.IOException;
import java.util.InputMismatchException;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class ResumenesEstadisticos {

	
	/**
	 * Factory obtained once from Conexion at class load; main closes it, so no report can run
	 * after the loop ends.
	 */
	static SessionFactory sessionFactory = Conexion.getSessionFactory();
	/**
	 * One session serves every report for the whole run, which keeps the association collections
	 * of loaded entities (such as getComprases) readable in later calls.
	 */
	static Session session = sessionFactory.openSession();
	static Scanner teclado = new Scanner(System.in);
	public static void main(String[] args) {
	
		int op=0;
		do {
			dibujamenu();
			System.out.print("\tElige operación.\t" );
			// Entering 0 ends the loop. Any other number outside 1 to 4, or non-numeric input, just
			// redraws the menu.
			try {
				op = teclado.nextInt();
			} catch (InputMismatchException e) {
				// limpio el buffer.
				teclado.nextLine();
				// Without resetting op, it would keep the previous choice after bad input and
				// rerun that report; -1 matches no case and is not 0.
				op = -1;
			}
			
			switch (op) {
			case 1: resumenarticulos();
					break;
			case 2: resumenclientes();
				 	break;
			case 3: resumenproveedores();
			 		break;		
			case 4: detallecomprasdeclientes();
					break;

			default:
					break;
			}
			
		} while (op != 0);
		
		// The session is closed before the factory that created it.
		session.close();
		sessionFactory.close();
	}
	
		/**
		 * Inner-joins suppliers to their articles, so a supplier with no articles is left out of
		 * the table, the count and the average. Example: counts 3, 5 and 5 give a sum of 13, an
		 * average of 4.33 and a maximum of 5, and the second query lists both suppliers that have
		 * 5.
		 */
		private static void resumenproveedores() {

			System.out.println("-----------------------------------------------------");
			System.out.println("              RESUMEN DE PROVEEDORES ");
			System.out.println("--------------------------------------------------------");
			System.out.println("COD PROV  NOMBRE                LOCALIDAD       NUM_ART ");
			System.out.println("-------- --------------------- ---------------- --------");

			String patron = "%-8d %-20s  %-20s %d ";
			String cadena = "";
			
			Query q = session.createQuery("select p.codigoProv, p.nombre, p.localidad ,  count(a.codarticulo) "
					+ " from Proveedores p join p.articuloses a "
					+ " group by  p.codigoProv, p.nombre, p.localidad ");
			
			long maximo = 0;
			
			List<Object[]> listaprove = q.list();
			if (listaprove.size() > 0) {
				long sumaartic = 0;
				
				for (int i = 0; i < listaprove.size(); i++) {
					Object[] res = listaprove.get(i);
					
					cadena = String.format(patron, res[0], res[1], res[2], res[3]);
					System.out.println(cadena);
					
					// HQL count returns a Long, so the cast unboxes it; a different result type
					// would throw ClassCastException.
					sumaartic = sumaartic + (long) res[3];
					
					if (maximo < (long) res[3]) maximo = (long) res[3];
				}
				
				System.out.println("-------- --------------------- ---------------- ---------------");
				
				System.out.printf("Número de proveedores %d: \n", listaprove.size()) ;

				// The float cast avoids integer division: 13/3 prints 4.33, not 4.
				System.out.printf("Media de artículos por proveedor: %4.2f \n", ((float) sumaartic/listaprove.size()) );	
				
				// Groups by the same three columns as the first query, so its counts match the
				// printed ones, and keeps only the groups equal to maximo, so all ties appear.
				q = session.createQuery(
						"select p.codigoProv, p.nombre,  count(a.codarticulo) "
						+ " from Proveedores p join p.articuloses a "
						+ " group by  p.codigoProv, p.nombre, p.localidad "
						+ " having   count(a.codarticulo) = " +  maximo);
				
				List<Object[]> provmaxartis = q.list();
				
				System.out.printf("Proveedores que suministran más artículos (máximo = %d): \n", maximo) ;
				for (int i = 0; i < provmaxartis.size(); i++) {
					Object[] res = provmaxartis.get(i);

					System.out.printf("	" + "Cod proveedor: %d, Nombre: %s \n",
									res[0], res[1]);
				}
				
			} else 
				System.out.println(" <<<<<<<<< NO HAY PROVEEDORES >>>>>>> ");		
			
			System.out.println("-------- --------------------- ---------------- ---------------");
			volveralmenu();
		}

		/**
		 * Loads every client, then reads each client's purchases through the entity collection and
		 * hands an iterator over them to comprasdeuncliente. The size is checked first, so a
		 * client with no purchases prints a marker instead of an empty table.
		 */
		private static void detallecomprasdeclientes() {
			
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("              DETALLE DE LAS COMPRAS DE LOS CLIENTES ");
			System.out.println("-------------------------------------------------------------------------");
			
			Query q = session.createQuery("from Clientes");
			
			List<Clientes> lista = q.list();
			if (lista.size() > 0) {
				Clientes cli = new Clientes();
				for (int i = 0; i < lista.size(); i++) {
					cli = lista.get(i);
	
					System.out.printf("COD CLI: %d,  NOMBRE: %s, LOCALIDAD: %s \n",
									cli.getCodigoCli(), cli.getNombre(), cli.getLocalidad());
					
					// This lazy association is read while the shared session is still open.
					Set<Compras> listacompras = cli.getComprases();
					Iterator<Compras> itcompras = listacompras.iterator();
					
					System.out.println("Número de compras del cliente: " + listacompras.size());
					if (listacompras.size()!= 0){
						comprasdeuncliente(itcompras);
					}else System.out.println(" <<<<<<<<<CLIENTE SIN COMPRA >>>>>>> ");
					
					System.out.println("-------- --------------------- ---------------- -----------");			
				}

			} else 	System.out.println(" <<<<<<<<< NO HAY CLIENTES >>>>>>> ");		
			
			System.out.println("-------- --------------------- ---------------- -----------");
			volveralmenu();
			
		}

		/**
		 * Consumes the iterator one purchase at a time, printing its number and date. It then
		 * passes that purchase's detail lines to detalledelascomprasdeuncliente, or prints a
		 * marker when there are none.
		 */
		private static void comprasdeuncliente(Iterator<Compras> itcompras){
			
			Compras comp = new Compras();
			
			while(itcompras.hasNext()){
				System.out.println("   ------ --------------------- ---------------- ------");
				comp = itcompras.next();
				System.out.printf("	NumCom: %d,  Fecha compra: %s \n",	
						comp.getNumcompra(), comp.getFechacompra());

				System.out.println("	---------------------------------------");
				// Each purchase's detail set is read from the entity, so no extra query is written
				// here.
				Set<Detallecompras> listadetalle = comp.getDetallecomprases();
						
				Iterator<Detallecompras>  itdetalle = listadetalle.iterator();
				System.out.println("	Número de artículos de la compra: " + listadetalle.size() );
				
				if (listadetalle.size() != 0) 
					detalledelascomprasdeuncliente(itdetalle);
				else
					System.out.println(" <<<<<<<<<CLIENTE SIN DETALLE-COMPRA >>>>>>> ");
					
				
			}			
		}

		/**
		 * Prints one row per detail line and a totals row. The line amount is units times the
		 * linked article's price, so 3 units at 2.50 give 7.50, and the totals accumulate both
		 * figures.
		 */
		private static void detalledelascomprasdeuncliente(Iterator<Detallecompras>  itdetalle){
		
			System.out.println("	COD     UNIDADES     PVP       IMPORTE ");
			System.out.println("	---------------------------------------");
			// Totals are floats; totaluni is printed with %.0f, so it shows as a whole number.
			float totaluni = 0; float totalimpor = 0;
			String patron = "	%-5d 	%5d %11.2f %12.2f ";
			String cadena ;
			Detallecompras det = new Detallecompras();
			while(itdetalle.hasNext()){
				det = itdetalle.next();
				float importe = det.getUnidades() * det.getArticulos().getPrecio();
				cadena = String.format(
						patron,	det.getArticulos().getCodarticulo(), det.getUnidades(),
						det.getArticulos().getPrecio(), importe);
				
				System.out.println(cadena);
				
				totaluni = totaluni + det.getUnidades();
				totalimpor = totalimpor + importe;
				
			}
			System.out.println("	---------------------------------------");
			// The blank string fills the PVP column, so the import total lines up under IMPORTE.
			String patron2 = "	%-9s %-5.0f 	%s %12.2f ";
			cadena = String.format(
					patron2, "TOTALES:", totaluni, " ", totalimpor);
			
			System.out.println(cadena);		
		}
		
		/**
		 * Runs two queries per client: a purchase count and a coalesced import sum, so a client
		 * without purchases shows 0 rather than null. It then computes grand totals with
		 * whole-table queries, takes averages over all clients, including those with nothing
		 * bought, and lists the clients that match each maximum.
		 */
		private static void resumenclientes() {
			
			// maxcom is a float even though counts are Long; the heading at 289 prints it with
			// %.0f.
			double maximp = 0;
			float maxcom = 0;
			
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("                     RESUMEN DATOS DE CLIENTES ");
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("COD CLI  NOMBRE                LOCALIDAD        NUM_COMPRAS TOTALIMPORTE");
			System.out.println("-------- --------------------- ---------------- ----------- -------------");
	
			String patron = "%-8d %-20s  %-15s %8d 	%8.2f ";
			String cadena = "";
			
			Clientes cli = new Clientes();
			
			Query q = session.createQuery("from Clientes");
			
			List<Clientes> lista = q.list();
			if (lista.size() > 0) {
				
				for (int i = 0; i < lista.size(); i++) {
					cli = lista.get(i);
		
					Long numc = (Long) session.createQuery(
							"select count(*) from Compras c where c.clientes.codigoCli = " + 
							 							cli.getCodigoCli()).uniqueResult();
					
					// The client code is bound to positional parameter 0 as a short, matching the
					// type getCodigoCli returns.
					Query consu = session.createQuery(
							"select coalesce(sum( det.articulos.precio * det.unidades),0) " 
							+ " from Compras co "+
							" join co.detallecomprases det " +
							"  where co.clientes.codigoCli = ?");
					consu.setShort(0, cli.getCodigoCli());  // Pongo el valor al parámetro
					// Because of the coalesce, imp is never null, so the unboxing comparison at
					// 247 cannot fail for a client without detail lines.
					Double imp = (Double) consu.uniqueResult();
		
					// Example: imports 0, 120.50 and 80 leave maximp at 120.50; purchase counts 2,
					// 3 and 0 leave maxcom at 3.
					if (imp > maximp) maximp = imp;
					if (numc > maxcom) maxcom = numc;
					
					cadena = String.format(
							patron,
							cli.getCodigoCli(), cli.getNombre(),
							cli.getLocalidad(),numc, imp);
					
					System.out.println(cadena);
				}

				System.out.println("-------- --------------------- ---------------- ----------- -------------");
				Long numco = (Long) session.createQuery("select count(*) from Compras").
													uniqueResult();
				
				// Summing over every purchase line gives the same figure as adding up the
				// per-client imports printed above.
				Double suma = (Double) session.createQuery(
						"select coalesce(sum( det.articulos.precio * det.unidades),0) " 
						+ " from Compras co "+
						" join co.detallecomprases det ").uniqueResult();
	
				patron = "%-8s %-20s  %-15s %8d 	%7.2f ";
				cadena = String.format(
										patron," ", "TOTALES ", " ",
										numco, suma );
		
				System.out.println(cadena);
		
				System.out.println("-------- --------------------- ---------------- ----------- -------------");
	
				System.out.printf("Número de clientes:  %-7d \n", lista.size());
				// Cast before dividing: 7 purchases over 4 clients give 1.75, not 1.
				float mediacomp = ((float) numco) / lista.size();
				System.out.printf("Media de compras por clientes:  %-7.2f \n",  mediacomp);
				
				double mediaimp = suma / lista.size();
				System.out.printf("Media de importe por clientes:  %-7.2f \n",  mediaimp);
				
				// The query starts from Compras, so clients with no purchases can never appear
				// here; if maxcom stays 0, the list is empty.
				q = session.createQuery(
						" select co.clientes.codigoCli, co.clientes.nombre,  count(*) "
						+ " from Compras co  "
						+ " group by co.clientes.codigoCli, co.clientes.nombre "
						+ " having   count(*)  = " + maxcom);
				List<Object[]> climaxcom = q.list();
				System.out.printf("Clientes con máximo de compras (máximo=%.0f): \n", maxcom);
				for (int i = 0; i < climaxcom.size(); i++) {
					Object[] res = climaxcom.get(i);
					System.out.printf("	" + "Cod Cliente: %d, Nombre: %s \n", 
									res[0], res[1]);
				}	
				
				// Uses the same import expression as the per-client query, so the client or
				// clients whose sum equals maximp are listed.
				q = session.createQuery("select co.clientes.codigoCli, co.clientes.nombre,  "
						+ " sum( det.articulos.precio * det.unidades) " 
						+ " from Compras co "
						+ " join co.detallecomprases det "
						+ " group by  co.clientes.codigoCli,co.clientes.nombre" +
						" having  sum( det.articulos.precio * det.unidades) = " + maximp );
				
				List<Object[]> climaximp = q.list();				
				System.out.printf("Clientes con importe máximo (máximo=%7.2f): \n", maximp);
				for (int i = 0; i < climaximp.size(); i++) {
					Object[] res = climaximp.get(i);
					System.out.printf("	" + "Cod Cliente: %d, Nombre: %s \n", 
									res[0], res[1]);
				}	
			} else 
				System.out.println(" <<<<<<<<< NO HAY CLIENTES >>>>>>> ");		
			
			System.out.println("-------- --------------------- ---------------- ----------- -------------");
			volveralmenu();
			
		}

		/**
		 * Left-joins articles to their detail lines and coalesces the sums, so unsold articles
		 * still appear, with 0 units, 0 import and 0 purchases. Running totals and three maxima
		 * are then kept for the follow-up HAVING queries.
		 */
		private static void resumenarticulos() {
		
			int sumastock = 0; long sumuni = 0; long maxuni = 0; 
			long maxnumcompra = 0; double totalimpor = 0;
			double maximpor = 0;
			
			System.out.println("--------------------------------------------------------------------------------------------------------------");
			System.out.println("                           RESUMEN DATOS DE ARTICULOS ");
			System.out.println("--------------------------------------------------------------------------------------------------------------");
			System.out.println("COD ARTI     DENOMINACION            PRECIO   STOCK  SUM UNIDAVEND  TOTALIMPORTE NUM_COMP NOMBRE PROVEEDOR");
			System.out.println("-------- -------------------------- -------- ------- -------------- ------------ -------- --------------------");
	
			String patron = "%-8d %-26s %7.2f %7d 	%7d 	%8.2f %8d %-20s";
			String cadena = "";

			Query q = session.createQuery(
					"select a.codarticulo , a.denominacion , a.precio , a.stock , "
					+ " coalesce(sum(det.unidades), 0) , coalesce(sum(a.precio * det.unidades),0) ,  "
					+ " count(distinct det.compras.numcompra) , a.proveedores.nombre "
					+ " from Articulos a left join a.detallecomprases det " +
					" group by a.codarticulo , a.denominacion, a.stock, a.precio,  "
					+ " a.proveedores.nombre "
					+ " order by a.codarticulo"					
					);
						
			List<Object[]> artic = q.list();
			if (artic.size() > 0) {
				for (int i = 0; i < artic.size(); i++) {
					Object[] res = artic.get(i);
		
					cadena = String.format(
							patron,
							res[0], res[1], res[2],
							res[3], res[4], res[5], res[6], res[7]);
					
					System.out.println(cadena);
					
					// The casts depend on the query's result types: Short for stock, Long for the
					// unit sum and the count, Double for the import sum; any other type throws
					// ClassCastException.
					sumastock = sumastock + (short) res[3];
					sumuni = sumuni + (long) res[4];			
					totalimpor = totalimpor + (double)res[5];
					
					double imp = (double)res[5]; long numc = (long) res[6]; 
					long uni = (long) res[4];
					
					// Example: unit totals 0, 12 and 12 give maxuni 12, and the query at 388 then
					// lists both tied articles.
					if(uni>maxuni) maxuni = uni;
					if( imp > maximpor) maximpor = imp;
					if(numc > maxnumcompra) maxnumcompra = numc;
				}
			
				System.out.println("-------- -------------------------- -------- ------- -------------- ------------ -------- --------------------");
				
				// The totals row leaves the price column blank and omits the purchase-count and
				// supplier columns.
				patron = "%-8s %-26s %7s %7d 	%7d 	%8.2f";
				cadena = String.format(
										 patron," ", "TOTALES ", " ",
										sumastock, sumuni, totalimpor );
		
				System.out.println(cadena);
				
				// Averages divide by every article, including unsold ones: 10 units over 4
				// articles print 2.50.
				float mediauni = (float) sumuni / artic.size();
				double mediaimpor = totalimpor / artic.size(); 
		
				System.out.println("-------- -------------------------- -------- ------- -------------- ------------ -------- --------------------");
	
				System.out.printf("Número de artículos:  %-7d \n", artic.size());
				System.out.printf("Media de unidades por artículo:  %-7.2f\n", mediauni);
				System.out.printf("Media de importe por artículo:  %-7.2f \n",  mediaimpor);
								// Media de las existencias de stock de todos los artículos
				Double mediastc = (Double) session.createQuery("select avg(a.stock) from Articulos a").uniqueResult();
				System.out.printf("Media de stock :  %7.2f \n", 	mediastc);
								// Artículos que se han vendido más (unidades)
				q = session.createQuery(
						"select a.codarticulo , a.denominacion  "
						+ "from Articulos a  join a.detallecomprases det  "
						+ "group by a.codarticulo "
						+ "  having sum(det.unidades)= " + maxuni);
				List<Object[]> armaxunida = q.list();
				System.out.printf("Artículos con más unidades (máximo = %d): \n", 	maxuni);
				for (int i = 0; i < armaxunida.size(); i++) {
					Object[] res = armaxunida.get(i);
					System.out.printf("	" + "Cod articulo: %d, Denominación: %s \n", 
									res[0], res[1]);
				}	
				
								// Artículos que se han vendido más (importe)
				q = session.createQuery(
						"select a.codarticulo , a.denominacion  "
						+ " from Articulos a join a.detallecomprases det  " 
						+ " group by a.codarticulo, a.precio " 
						+ "  having  (a.precio * sum(det.unidades)) = " + maximpor);
				
				List<Object[]> armaximp = q.list();
				System.out.printf("Artículos con más importe (máximo = %.2f): \n", 	maximpor);
				for (int i = 0; i < armaximp.size(); i++) {
					Object[] res = armaximp.get(i);
					System.out.printf("	" + "Cod articulo: %d, Denominación: %s \n", 
									res[0], res[1]);
				}
								// Artículos que se han comprado más
				q = session.createQuery(
						"select a.codarticulo , a.denominacion  "
						+ " from Articulos a join a.detallecomprases det  "
						+ " group by a.codarticulo, a.precio  "
						+ " having  count(distinct det.compras.numcompra) = "+ maxnumcompra);
				
				List<Object[]> armaxcomp = q.list();
				System.out.printf("Artículos con más compras (máximo = %d): \n", 	maxnumcompra);
				for (int i = 0; i < armaxcomp.size(); i++) {
					Object[] res = armaxcomp.get(i);
					System.out.printf("	" + "Cod articulo: %d, Denominación: %s \n", 
									res[0], res[1]);
				}		

				
			} else 
				System.out.println(" <<<<<<<<< NO HAY ARTÍCULOS >>>>>>> ");		
			
			System.out.println("--------------------------------------------------------------------------------------------------------------");
			volveralmenu();
		}




			/**
			 * Menu numbers match the switch cases in main; 0 ends the loop.
			 */
			private static void dibujamenu(){
				System.out.println("	..............................................................");
				System.out.println("	. Resúmenes. Consultas más complejas. BD prueba de MySQL .." );
				System.out.println("	.............................................................." +
						"\n		.  1 Resumen de artículos. " +
						"\n		.  2 Resumen de clientes.  " +
						"\n		.  3 Resumen de proveedores. " +
						"\n		.  4 Detalle de las compras de los clientes. " +
						"\n		.  0 SALIR.");
				System.out.println("	.................................................................\n");
			}
			

			/**
			 * Blocks until input is available and reads a single byte; an IOException is only
			 * printed, and control returns to the menu either way.
			 */
			private static void volveralmenu(){
				try{
					System.out.println("Pulsa una tecla para volver. ");
					System.in.read();
				}catch (IOException e) { System.out.println(e);}
			
			}


}
