package operaciones;

import datos.Articulos;
import datos.Detallecompras;
import datos.Proveedores;

import java.io.IOException;
import java.util.InputMismatchException;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.exception.ConstraintViolationException;

/**
 * Console menu for articles that shares one Hibernate session for every operation, from class load
 * until the user chooses 0.
 */
public class OperacionesArticulos {

	//creo las sesiones.......
	static SessionFactory sessionFactory = Conexion.getSessionFactory();
	// obtengo la sesion.
	static Session session = sessionFactory.openSession();

	/**
	 * Shared keyboard reader; every nextShort or nextFloat below is followed by nextLine so the
	 * leftover newline is not taken as the next text answer.
	 */
	static Scanner teclado = new Scanner(System.in);

	public static void main(String[] args) {

		int op = 0;
		do {
			dibujamenu();
			System.out.print("\tElige operación.\t");
			try{
				op=teclado.nextInt();
			}catch (InputMismatchException e){
				// limpio el buffer.
				teclado.nextLine();
				op=-1;
			}
			// Options other than 0 to 5, or non-numeric input, just redraw the menu.
			switch (op){
			case 1: insertar(); break;
			case 2: modificar(); break;
			case 3: borrar(); break;
			case 4: Visualizararticulo(); break;
			case 5: Visualizardetallearticulo(); break;

			}

		}while(op!=0);
		// The session is closed before the factory that created it.
		session.close();
		sessionFactory.close();
	}
	// Método para Entrar a ver los datos de la tabla Articulos.
	private static void Visualizararticulo() {
		System.out.println("------------------------------------------------------------------------------------------------------------------");
		System.out.println("COD ARTI     DENOMINACION             PRECIO      STOCK     ZONA     COD PROV     NOMBRE PROV         LOCALIDAD   ");
		System.out.println("-------- -------------------------- ------------ ------- ----------- -------- -------------------- ---------------");


		// Field widths match the dash groups under the header, for example %-8d fills the 8-dash
		// code column.
		String patron="%-8d %-26s %7.2f \t%7d %11s \t%5d %-20s %-15s";
		String cadena="";
		Articulos arti=new Articulos();
		Query q=session.createQuery("from Articulos");
		List<Articulos>lista=q.list();

		for (int i=0; i< lista.size(); i++){
			arti=lista.get(i);
			// Every article needs a supplier, since its code, name and town are read for each row.
			cadena=String.format(patron, arti.getCodarticulo(), arti.getDenominacion(), 
					arti.getPrecio(), arti.getStock(), arti.getZona(),
					arti.getProveedores().getCodigoProv(), arti.getProveedores().getNombre(), 
					arti.getProveedores().getLocalidad());
			System.out.println(cadena);
		}// fin del for		
		System.out.println("-------- -------------------------- ------------ ------- ----------- -------- -------------------- ---------------");

		volveralmenu();
	}//fin de Visualizararticulo
	// Método para ver los artículos con el detalle de sus compras.
	private static void Visualizardetallearticulo() {
		System.out.println("------------------------------------------------------------------------------------------------------------------");
		System.out.println("COD ARTI     DENOMINACION             PRECIO      STOCK     ZONA     COD PROV     NOMBRE PROV         LOCALIDAD   ");
		System.out.println("-------- -------------------------- ------------ ------- ----------- -------- -------------------- ---------------");


		String patron="%-8d %-26s %7.2f \t%7d %11s \t%5d %-20s %-15s";
		String cadena="";
		String patron2="%-6d %-8d %7.2f %12s %-25s";

		Articulos arti=new Articulos();
		// Sorted by code, unlike option 4, which keeps the query's default order.
		Query q=session.createQuery("from Articulos a order by a.codarticulo");
		List<Articulos>lista=q.list();

		for (int i=0; i< lista.size(); i++){
			arti=lista.get(i);
			cadena=String.format(patron, arti.getCodarticulo(), arti.getDenominacion(), 
					arti.getPrecio(), arti.getStock(), arti.getZona(),
					arti.getProveedores().getCodigoProv(), arti.getProveedores().getNombre(), 
					arti.getProveedores().getLocalidad());
			System.out.println(cadena);
			// Obtengo la lista de compras de los articulos.
			Set<Detallecompras> listacompras= arti.getDetallecomprases();
			Iterator<Detallecompras>it= listacompras.iterator();

			System.out.println("Número de compras del artículo: "+listacompras.size());

			if (listacompras.size()!=0){
				System.out.println("\t\t------ -------- -------- ------------- ----------------------");
				System.out.println("\t\tNumCom Unidades  Importe  Fecha comp   Nombre Cliente ");
				System.out.println("\t\t------ -------- -------- ----------- ----------------------");

				Detallecompras det= new Detallecompras();
				while (it.hasNext()){
					det= it.next(); // voy cogiendo cada linea.

					// The amount is units times the article's current price, not a stored price; 3
					// units at 2.50 gives 7.50.
					cadena=String.format(patron2, det.getId().getNumcompra(), det.getUnidades(),
							(det.getUnidades()* arti.getPrecio()), det.getCompras().getFechacompra(),
							det.getCompras().getClientes().getNombre()); 
					System.out.println("\t\t"+cadena);
				} // fin del while
			}
			System.out.println("-------- -------------------------- ------------ ------- ----------- -------- -------------------- ---------------");
		}// fin del for		
	
		volveralmenu();
	}//fin de Visualizardetallearticulo


	//***************************************************************************************
	//********************* Métodos  para actualizar algún artículo...********************
	private static void modificar(){
		System.out.println("----------------------------------------------");
		System.out.println("<<<< ACTUALIZAR EL STOCK DE UN ARTÍCULO  >>>>>");
		System.out.println("----------------------------------------------");
	
		Articulos artic;
		short codarticulo;
		short stock, stockant; 	
		while (true){
			try{
				// The inner loop repeats until the code exists; the outer loop restarts after
				// non-numeric input.
				while (true){
					System.out.print("Teclea el número de artículo: ");
					codarticulo=teclado.nextShort();// es un número de artículo numérico, pide al usuario el codigo del articulo
					teclado.nextLine(); // limpio el buffer del teclado.
					// get returns null when there is no row, and that null is what triggers the
					// retry.
					artic=(Articulos) session.get(Articulos.class, codarticulo);//si el codigo del articulo es una clave primaria, llama al nombre de la clase y el código
					if (artic!=null)break;// se sale del while
					else
						System.out.println(">>>El CODIGO DE ARTÍCULO NOOO EXISTE: "+codarticulo+", teclea de nuevo.");
				}
				break;//sale del while exterior...
			}catch (InputMismatchException e){
				// The nextLine below discards the bad token; otherwise nextShort would fail on it
				// again forever.
				System.out.println(">>>El CODIGO DE artículo DEBE SER UN NUMÉRICO SHORT. ");
				// limpio el buffer.
				teclado.nextLine();
			}//fin catch

		}//fin del while..
		
		System.out.println("--------------------------------------------------------------------");
		System.out.println("DENOMINACION: "+artic.getDenominacion()+", PRECIO: "+artic.getPrecio()+
		", STOCK:"+artic.getStock());

		while (true){
			System.out.print("Teclea las unidades a sumar al STOCK del artículo: ");
			try{
				stock=teclado.nextShort();
				teclado.nextLine();
			}
			catch(InputMismatchException e){
				System.out.println(">>>EL STOCK DEBE SER NUMÉRICO");
				teclado.nextLine();
				continue;
			}
			if (stock+artic.getStock() > Short.MAX_VALUE || stock+artic.getStock() < Short.MIN_VALUE){
				System.out.println(">>>EL STOCK RESULTANTE DEBE CABER EN UN SHORT");
				continue;
			}
			// ya tengo los datos para actualizar el stock del articulo....
			// inicio transaccion llamando al método beginTransaction
			Transaction tx= session.beginTransaction();
			// obtengo el stock del articulo solicitado.
			stockant= artic.getStock();
			// The sum was checked above to fit in a short. Negative input lowers the stock, and a
			// null stock cannot be unboxed.
			artic.setStock((short)(stock+stockant));
			// ya tengo los datos para actualizar en la bd. usando el método save.
			session.save(artic);
			// hago commit.
			tx.commit();

			System.out.println("<<<<ARTÍCULO ACTUALIZADO.>>>>>");
			System.out.println("--------------------------------------------------------------------");

			volveralmenu();// fin..
			break;
		}//fin while.

	}//fin de actualizar stock de un articulo.

	//*****************************************************************************************
	//********************* Métodos  para insertar un artículo...********************
	private static void insertar() {
		System.out.println("<<<<Teclea los datos del artículo a insertar>>>>>");
		System.out.println("-------------------------------------------------");
		short codarticulo;
		short stock,codigo_prov;
		float precio;
		String denominacion,zona;

		Articulos artic;
		// pido número de artículo único...
		do{
			try{
				while (true){
					System.out.print("Teclea el número de artículo: ");
					codarticulo=teclado.nextShort();// es un número de artículo numérico, pide al usuario el codigo del articulo
					teclado.nextLine(); // limpio el buffer del teclado.
					artic=(Articulos) session.get(Articulos.class, codarticulo);//si el codigo del articulo es una clave primaria, llama al nombre de la clase y el código
					// Here the loop exits only when the code is still free.
					if (artic==null)break;// se sale del while
					else
						System.out.println(">>>El CODIGO DE ARTÍCULO YAAA EXISTE: "+codarticulo+", teclea de nuevo.");
				}
				break;//sale del do...
			}catch (InputMismatchException e){
				System.out.println(">>>El CODIGO DE artículo DEBE SER NUMÉRICO SHORT. ");
				// limpio el buffer.
				teclado.nextLine();
			}//fin catch

		}while(true);//fin do.
		//compruebo el tipo de datos y obligo a introducir los datos. 
		System.out.print("Teclea la denominación del artículo: ");
		// This reads a full line and may be empty; it works because the code read above already
		// consumed its newline.
		denominacion=teclado.nextLine(); // permite espacios...
		// PRECIOARTICULO
		do{
			System.out.print("Teclea el precio de artículo: ");
			try{
				precio=teclado.nextFloat();
				teclado.nextLine();
				break;
			}catch(InputMismatchException e){
				System.out.println(">>>El PRECIO DEL artículo DEBE SER NUMÉRICO FLOAT. ");
				teclado.nextLine();
			}//fin catch
		}while(true);//fin do..while PRECIO..
		// STOCK DEL ARTICULO.
		do{
			System.out.print("Teclea el stock del artículo: ");
			try{
				stock=teclado.nextShort();
				teclado.nextLine();
				break;
			}catch(InputMismatchException e){
				System.out.println(">>>EL STOCK DEBE SER NUMÉRICO SHORT.");
				teclado.nextLine();
			}//fin catch
		}while(true);//fin do..while STOCK..
		// ZONA..
		System.out.print("Teclea el nombre de la zona: ");
		zona=teclado.nextLine(); // acepta espacios..
		// CODIGO DEL PROVEEDOR...
		Proveedores prove;
		do{

			try{
				while (true){
					System.out.print("Teclea el número de proveedor: ");
					codigo_prov=teclado.nextShort();// pide al usuario el codigo del proveedor
					teclado.nextLine(); // limpio el buffer del teclado.
					// The article is only stored after an existing supplier has been found.
					prove=(Proveedores) session.get(Proveedores.class, codigo_prov);//busca el proveedor por su clave primaria
					if (prove!=null)break;// se sale del while
					else
						System.out.println(">>>El CODIGO DE PROVEEDOR NOOO EXISTE: "+codigo_prov+", teclea de nuevo.");
				}
				break;//sale del do...
			}catch (InputMismatchException e){
				System.out.println(">>>El CODIGO DE PROVEEDOR DEBE SER NUMÉRICO SHORT. ");
				// limpio el buffer.
				teclado.nextLine();
			}//fin catch

		}while(true);//fin do..
		// Only constraint violations are caught here; other Hibernate errors leave insertar.
		try{
			Transaction tx= session.beginTransaction();
			Articulos artinue= new Articulos();
			// rellenamos los datos del articulo.
			artinue.setCodarticulo(codarticulo);
			artinue.setDenominacion(denominacion);
			artinue.setPrecio(precio);
			artinue.setStock(stock);
			artinue.setZona(zona);
			artinue.setProveedores(prove);
			// ya tengo el articulo para guardar en la bd. usando el método save.
			session.save(artinue);
			// hago commit.
			tx.commit();
			System.out.println("<<<<ARTÍCULO INSERTADO CORRECTAMENTE>>>>>");
			System.out.println("--------------------------------------------------------------------");
		}//fin del try
		// .............................................................................
		// si occure alguna excepcion controlar en el cach, mostrando codigo del error
		// y detalle del error - mediante una excepcion propia jdbc - ConstraintViolationException....
		//	................................................................................
		catch(ConstraintViolationException e){
			System.out.println("-------------------------------------");
			// This is the database's own error code, taken from the underlying SQL exception.
			System.out.println("Código de error: "+e.getErrorCode());
			System.out.println("Mensaje de error: "+e.getMessage());
			System.out.println("-------------------------------------");
		}//fin catch
		volveralmenu();
	}//ferin del insertar



	//********************* Métodos  para borrar algún artículo...********************
	private static void borrar(){
		System.out.println("----------------------------------------------");
		System.out.println("<<<< BORRAR UN ARTÍCULO  >>>>>");
		System.out.println("----------------------------------------------");
	
		Articulos artic;
		short codarticulo;
		
		while (true){
			try{
				while (true){
					System.out.print("Teclea el número de artículo: ");
					codarticulo=teclado.nextShort();// es un número de artículo numérico, pide al usuario el codigo del articulo
					teclado.nextLine(); // limpio el buffer del teclado.
					artic=(Articulos) session.get(Articulos.class, codarticulo);//si el codigo del articulo es una clave primaria, llama al nombre de la clase y el código
					if (artic!=null)break;// se sale del while
					else
						System.out.println(">>>El CODIGO DE ARTÍCULO NOOO EXISTE: "+codarticulo+", teclea de nuevo.");
				}
				break;//sale del while exterior...
			}catch (InputMismatchException e){
				System.out.println(">>>El CODIGO DE artículo DEBE SER UN NUMÉRICO SHORT. ");
				// limpio el buffer.
				teclado.nextLine();
			}//fin catch

		}//fin del while..
		
		System.out.println("--------------------------------------------------------------------");
		System.out.println("DENOMINACION: "+artic.getDenominacion()+", PRECIO: "+artic.getPrecio()+
		", STOCK:"+artic.getStock());
		
		try{
			Transaction tx= session.beginTransaction();
			// If the database refuses the delete because of a constraint, the catch below handles
			// it.
			session.delete(artic);
			tx.commit();
			System.out.println("<<<<ARTÍCULO BORRADO.>>>>>");
			System.out.println("--------------------------------------------------------------------");
		}
		catch(ConstraintViolationException e){
			// Deshago la transacción y quito el borrado pendiente de la sesión compartida.
			session.getTransaction().rollback();
			session.clear();
			System.out.println("-------------------------------------");
			System.out.println("Código de error: "+e.getErrorCode());
			System.out.println("Mensaje de error: "+e.getMessage());
			System.out.println("-------------------------------------");
		}//fin-catch
		volveralmenu();


	}//fin de borrar un articulo.

	//*****************************************************************************************
	//********************* Métodos  para Dibujar el menú de las tablas hibernate...********************
	private static void dibujamenu() {
		System.out.println("\t..............................................................");
		System.out.println("\t. INSERT - UPDATE - DELETE de artículos en pruebas de MySQL...");
		System.out.println("\t..............................................................\n"+
				"\t\t.  1 Insertar un artículo. \n"+
				"\t\t.  2 Modificar el stock de un artículo.  \n"+
				"\t\t.  3 Borrar un artículo. \n"+
				"\t\t.  4 Visualizar la tabla articulos. \n"+
				"\t\t.  5 Visualizar el detalle de las compras de los artículo. \n"+
				"\t\t.  0 SALIR.\n"+
				"\t.................................................................\n");
	}// fin del dibujarmenu



	//********************* Métodos para volver al menú..********************
	private static void volveralmenu() {

		try{
			System.out.println("Pulsa una tecla para volver. ");
			// Reads one byte directly from System.in, bypassing the Scanner; it blocks until a
			// line is entered.
			System.in.read();
		}
		catch(IOException e) {
			System.out.println(e);
		}
	}//fin de volveralmenu


}
