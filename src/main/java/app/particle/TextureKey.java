/*
 * Names a particle texture by its GL texture id and atlas row count; it serves as a map key by
 * identity.
 */
package app.particle;

public class TextureKey {

	private int textureId;
	private int rows;
	private boolean transparent;

	public TextureKey(int textureId, int rows, boolean transparent) {
		this.textureId = textureId;
		this.rows = rows;
		this.transparent = transparent;
	}

	public int getRows() {
		return rows;
	}

	public int getTextureId() {
		return textureId;
	}

}
