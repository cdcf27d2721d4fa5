/*
 * Holds one purchase line: its composite key, the purchase and the article it joins, and the units
 * bought. The detail listing multiplies the units by the article price to get the amount, so 3
 * units at 2.50 give 7.50.
 */
package datos;

import java.io.Serializable;

public class Detallecompras implements Serializable {
	private DetallecomprasId id;
	private Compras compras;
	private Articulos articulos;
	/**
	 * Nullable wrapper; the amount calculation unboxes it, so a null value throws there.
	 */
	private Short unidades;
	public Detallecompras() {
	}
	/**
	 * Leaves the units null.
	 */
	public Detallecompras(DetallecomprasId id, Compras compras, Articulos articulos) {
		this.id = id;
		this.compras = compras;
		this.articulos = articulos;
	}
	public Detallecompras(DetallecomprasId id, Compras compras, Articulos articulos, Short unidades) {
		this.id = id;
		this.compras = compras;
		this.articulos = articulos;
		this.unidades = unidades;
	}
	public DetallecomprasId getId() {
		return this.id;
	}
	
	public void setId(DetallecomprasId id) {
		this.id = id;
	}
	public Compras getCompras() {
		return this.compras;
	}
	
	public void setCompras(Compras compras) {
		this.compras = compras;
	}
	public Articulos getArticulos() {
		return this.articulos;
	}
	
	public void setArticulos(Articulos articulos) {
		this.articulos = articulos;
	}
	public Short getUnidades() {
		return this.unidades;
	}
	
	public void setUnidades(Short unidades) {
		this.unidades = unidades;
	}

}
