/*
 * Groups the four terrain textures, background, r, g and b, fixed at construction.
 * TerrainShader.connectTextureUnits puts the samplers of the same names on units 0 to 3 in that
 * order.
 */
package c.a.terrain;

public class TexturePack {
	
	private TextureId backgroundTexture;
	private TextureId rTexture;
	private TextureId gTexture;
	private TextureId bTexture;
	
	public TexturePack(TextureId backgroundTexture, TextureId rTexture, TextureId gTexture, TextureId bTexture) {
		this.backgroundTexture = backgroundTexture;
		this.rTexture = rTexture;
		this.gTexture = gTexture;
		this.bTexture = bTexture;
	}

	public TextureId getBackgroundTexture() {
		return backgroundTexture;
	}

	public TextureId getBTexture() {
		return bTexture;
	}

	public TextureId getGTexture() {
		return gTexture;
	}

	public TextureId getRTexture() {
		return rTexture;
	}

}
