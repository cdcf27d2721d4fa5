/*
 * Composite key of a purchase line, made of the purchase number and the article code. equals and
 * hashCode both use the two fields, so two keys with the same pair match in sets and maps.
 */
package datos;

import java.io.Serializable;

public class DetallecomprasId implements Serializable {
	private short numcompra;
	private short codarticulo;
	public DetallecomprasId() {
	}
	public DetallecomprasId(short numcompra, short codarticulo) {
		this.numcompra = numcompra;
		this.codarticulo = codarticulo;
	}
	public short getNumcompra() {
		return this.numcompra;
	}
	
	public void setNumcompra(short numcompra) {
		this.numcompra = numcompra;
	}
	public short getCodarticulo() {
		return this.codarticulo;
	}
	
	public void setCodarticulo(short codarticulo) {
		this.codarticulo = codarticulo;
	}
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		// The instanceof check also accepts subclasses.
		if ( !(other instanceof DetallecomprasId) ) return false;
		DetallecomprasId castOther = ( DetallecomprasId ) other; 

		return (this.getNumcompra()==castOther.getNumcompra())
 && (this.getCodarticulo()==castOther.getCodarticulo());
	}
	/**
	 * Folds both fields in with the constants 17 and 37. For numcompra 1 and codarticulo 2:
	 * 37*17+1 = 630, then 37*630+2 = 23312.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getNumcompra();
		result = 37 * result + this.getCodarticulo();
		return result;
	}

}
