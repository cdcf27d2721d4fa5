/*
 * Holds one purchase: its short number, the customer who made it, its date and the set of lines
 * that link it to articles. The article detail listing follows a purchase line to its purchase to
 * print the date and the customer name.
 */
package datos;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Compras implements Serializable {

	private short numcompra;
	private Clientes clientes;
	private Date fechacompra;
	/**
	 * Starts as an empty set; the four-argument constructor replaces it with the passed set, which
	 * may be null.
	 */
	private Set detallecomprases = new HashSet(0);
	public Compras() {
	}
	/**
	 * Leaves the date null; String.format prints a null date as "null" in the listing.
	 */
	public Compras(short numcompra, Clientes clientes) {
		this.numcompra = numcompra;
		this.clientes = clientes;
	}
	public Compras(short numcompra, Clientes clientes, Date fechacompra, Set detallecomprases) {
		this.numcompra = numcompra;
		this.clientes = clientes;
		this.fechacompra = fechacompra;
		this.detallecomprases = detallecomprases;
	}
	public short getNumcompra() {
		return this.numcompra;
	}
	
	public void setNumcompra(short numcompra) {
		this.numcompra = numcompra;
	}
	public Clientes getClientes() {
		return this.clientes;
	}
	
	public void setClientes(Clientes clientes) {
		this.clientes = clientes;
	}
	public Date getFechacompra() {
		return this.fechacompra;
	}
	
	public void setFechacompra(Date fechacompra) {
		this.fechacompra = fechacompra;
	}
	public Set getDetallecomprases() {
		return this.detallecomprases;
	}
	
	public void setDetallecomprases(Set detallecomprases) {
		this.detallecomprases = detallecomprases;
	}

}
