package datos;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplier row keyed by the short codigoProv, with the articles it supplies.
 */
public class Proveedores implements Serializable {
	private short codigoProv;
	private String nombre;
	private String localidad;
	/**
	 * Empty by default so a new supplier has no articles rather than a null set.
	 */
	private Set articuloses = new HashSet(0);
	public Proveedores() {
	}
	public Proveedores(short codigoProv) {
		this.codigoProv = codigoProv;
	}
	public Proveedores(short codigoProv, String nombre, String localidad, Set articuloses) {
		this.codigoProv = codigoProv;
		this.nombre = nombre;
		this.localidad = localidad;
		this.articuloses = articuloses;
	}
	public short getCodigoProv() {
		return this.codigoProv;
	}
	
	public void setCodigoProv(short codigoProv) {
		this.codigoProv = codigoProv;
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
	public Set getArticuloses() {
		return this.articuloses;
	}
	
	public void setArticuloses(Set articuloses) {
		this.articuloses = articuloses;
	}

}
