/*
 * Holds one customer as a plain bean: a short code, name, locality, phone and the set of purchases
 * made by that customer. The article detail listing reaches it through a purchase to print the
 * customer name.
 */
package datos;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Clientes implements Serializable {
	private short codigoCli;
	private String nombre;
	private String localidad;
	private String tlf;
	/**
	 * Starts as an empty set, so a customer built with either shorter constructor has no purchases
	 * rather than a null set.
	 */
	private Set comprases = new HashSet(0);
	
	public Clientes() {
	}
	/**
	 * Sets only the code, leaving name, locality and phone null.
	 */
	public Clientes(short codigoCli) {
		this.codigoCli = codigoCli;
	}
	/**
	 * Stores the passed set as it is, so a null argument leaves a null set.
	 */
	public Clientes(short codigoCli, String nombre, String localidad, String tlf, Set comprases) {
		this.codigoCli = codigoCli;
		this.nombre = nombre;
		this.localidad = localidad;
		this.tlf = tlf;
		this.comprases = comprases;
	}
	public short getCodigoCli() {
		return this.codigoCli;
	}
	
	public void setCodigoCli(short codigoCli) {
		this.codigoCli = codigoCli;
	}
	public String getNombre() {
		return this.nombre;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getLocalidad() {
		return this.localidad;
	}
	
	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}
	public String getTlf() {
		return this.tlf;
	}
	
	public void setTlf(String tlf) {
		this.tlf = tlf;
	}
	public Set getComprases() {
		return this.comprases;
	}
	
	public void setComprases(Set comprases) {
		this.comprases = comprases;
	}

}
