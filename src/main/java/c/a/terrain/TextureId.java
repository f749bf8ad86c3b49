/*
 * Holds one int texture id, fixed at construction.
 */
package c.a.terrain;

public class TextureId {
	
	private int id;
	
	public TextureId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
}
