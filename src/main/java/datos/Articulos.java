/*
 * Holds one article as a plain bean: a short code, its supplier, name, price, stock, zone and the
 * set of purchase lines that point to it. The article menu loads it with a Hibernate session keyed
 * by the short code, reads the getters to print table rows, and changes the stock through setStock
 * before saving it.
 */
package datos;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Articulos implements Serializable {
	private short codarticulo;
	private Proveedores proveedores;
	private String denominacion;
	private Float precio;
	/**
	 * Price and stock use wrapper types, so they can be null; the stock update and the amount
	 * calculation unbox them, so a null value throws there.
	 */
	private Short stock;
	private String zona;
	/**
	 * Starts as an empty set, so a new article never returns a null set; the full constructor
	 * replaces it with whatever set is passed, null included.
	 */
	private Set detallecomprases = new HashSet(0);
	public Articulos() {
	}
	public Articulos(short codarticulo, Proveedores proveedores) {
		this.codarticulo = codarticulo;
		this.proveedores = proveedores;
	}
	public Articulos(short codarticulo, Proveedores proveedores, String denominacion, Float precio, Short stock, String zona, Set detallecomprases) {
		this.codarticulo = codarticulo;
		this.proveedores = proveedores;
		this.denominacion = denominacion;
		this.precio = precio;
		this.stock = stock;
		this.zona = zona;
		this.detallecomprases = detallecomprases;
	}
	public short getCodarticulo() {
		return this.codarticulo;
	}
	
	public void setCodarticulo(short codarticulo) {
		this.codarticulo = codarticulo;
	}
	public Proveedores getProveedores() {
		return this.proveedores;
	}
	
	public void setProveedores(Proveedores proveedores) {
		this.proveedores = proveedores;
	}
	public String getDenominacion() {
		return this.denominacion;
	}
	
	public void setDenominacion(String denominacion) {
		this.denominacion = denominacion;
	}
	public Float getPrecio() {
		return this.precio;
	}
	
	public void setPrecio(Float precio) {
		this.precio = precio;
	}
	public Short getStock() {
		return this.stock;
	}
	
	public void setStock(Short stock) {
		this.stock = stock;
	}
	public String getZona() {
		return this.zona;
	}
	
	public void setZona(String zona) {
		this.zona = zona;
	}
	public Set getDetallecomprases() {
		return this.detallecomprases;
	}
	
	public void setDetallecomprases(Set detallecomprases) {
		this.detallecomprases = detallecomprases;
	}

}
