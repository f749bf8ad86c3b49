/*
 * Draws a cube of half-size 350 around the camera with the skybox shader, blending two cube maps
 * and two fog colours by a time value. The constructor builds the cube mesh and loads the cube map
 * from six raw resources. It also points the shader's two samplers at texture units 0 and 1.
 * render starts the shader, loads a rotating view matrix with no translation and binds the cube's
 * buffer to attribute 0. blendCubeMaps then picks textures, fog colours and the blend factor
 * before the draw. loadProjectionMatrix sets the projection and sky colour in its own start/stop
 * pass.
 */
package c.a.skybox;

import android.content.Context;
import android.opengl.GLES20;

import app.texture.TextureLoader;
import app.geom.BoundingSphere;
import app.geom.Mesh;
import app.scene.ChaseCamera;
import app.state.Settings;

import pelbetia.lanterns3d.R;

public class SkyboxRenderer {

	/**
	 * 36 vertices, which is 6 faces of 2 triangles of 3 vertices each, with positions only; render
	 * reads them as 3 floats per vertex at a stride of 12 bytes.
	 */
	private static final float[] VERTICES = {        
		-350f,  350f, -350f,
		-350f, -350f, -350f,
		 350f, -350f, -350f,
		 350f, -350f, -350f,
		 350f,  350f, -350f,
		-350f,  350f, -350f,

		-350f, -350f,  350f,
		-350f, -350f, -350f,
		-350f,  350f, -350f,
		-350f,  350f, -350f,
		-350f,  350f,  350f,
		-350f, -350f,  350f,

		 350f, -350f, -350f,
		 350f, -350f,  350f,
		 350f,  350f,  350f,
		 350f,  350f,  350f,
		 350f,  350f, -350f,
		 350f, -350f, -350f,

		-350f, -350f,  350f,
		-350f,  350f,  350f,
		 350f,  350f,  350f,
		 350f,  350f,  350f,
		 350f, -350f,  350f,
		-350f, -350f,  350f,

		-350f,  350f, -350f,
		 350f,  350f, -350f,
		 350f,  350f,  350f,
		 350f,  350f,  350f,
		-350f,  350f,  350f,
		-350f,  350f, -350f,

		-350f, -350f, -350f,
		-350f, -350f,  350f,
		 350f, -350f, -350f,
		 350f, -350f, -350f,
		-350f, -350f,  350f,
		 350f, -350f,  350f
	};
	
	/**
	 * loadCubeMap receives the six resources in this order.
	 */
	private static int[] textureResources = new int[]{
		R.raw.nightleft, R.raw.nightright, R.raw.nighttop, R.raw.nightbottom, R.raw.nightfront, R.raw.nightback
	};
	
	private float time = 0;
	
	private Mesh cube;
	private int cubeMap;
	private int secondCubeMap;
	private SkyboxShader shader;
	
	public SkyboxRenderer(Context context, TextureLoader loader) {
		this.cube = new Mesh(VERTICES);
		shader = new SkyboxShader(context);
		// The sampler units are set between start and stop because GLES20 uniform calls apply only
		// to the program in use.
		this.cubeMap = loader.loadCubeMap(context, textureResources);
		shader.start();
		shader.connectTextureUnits();
		shader.stop();
	}

	/**
	 * Picks two cube maps, two fog colours and a blend factor by time band: [0,5000),
	 * [5000,8000), [8000,21000), otherwise. Example: time 6500 gives (6500-5000)/3000 = 0.5.
	 * Times below 0 fall into the last branch and give a negative factor. Times above
	 * 24000 give a factor above 1.
	 */
	public void blendCubeMaps(float time, BoundingSphere fogColour, BoundingSphere fogColour2) {
		int textureCubeId1 = cubeMap, textureCubeId2 = cubeMap;
		// The last branch keeps both fogs in the order given.
		BoundingSphere fixedFog1 = fogColour, fixedFog2 = fogColour2;
		float blendFactor = 0;
		if (time >= 0 && time < 5000) {
			textureCubeId1 = cubeMap;
			textureCubeId2 = cubeMap;
			// For a time of 2500 this gives 0.5. Both fog slots then hold fogColour2, because
			// fixedFog2 already held it.
			blendFactor = (time - 0) / (5000 - 0);
			fixedFog1 = fogColour2;
		} else if (time >= 5000 && time < 8000) {
			textureCubeId1 = cubeMap;
			textureCubeId2 = secondCubeMap;
			blendFactor = (time - 5000) / (8000 - 5000);
			// Swaps the fogs so that slot 1 gets fogColour2 and slot 2 gets fogColour.
			BoundingSphere temp = fixedFog1;
			fixedFog1 = fixedFog2;
			fixedFog2 = temp;
		} else if (time >= 8000 && time < 21000) {
			textureCubeId1 = secondCubeMap;
			textureCubeId2 = secondCubeMap;
			blendFactor = (time - 8000) / (21000 - 8000);
			// Both fog slots hold fogColour here.
			fixedFog2 = fixedFog1;
		} else {
			textureCubeId1 = secondCubeMap;
			textureCubeId2 = cubeMap;
			// For a time of 22500 this gives 1500/3000 = 0.5.
			blendFactor = (time - 21000) / (24000 - 21000);
		}

		// These uniform writes need the shader started; render calls start before calling this
		// method.
		shader.loadFogColours(fixedFog1, fixedFog2);		
		shader.loadBlendFactor(blendFactor);
		// Units 0 and 1 are the units that connectTextureUnits gave the two samplers.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, textureCubeId1);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, textureCubeId2);
	}
	
	public void render(ChaseCamera cam, BoundingSphere fogBase, BoundingSphere fogTip, float time) {
		shader.start();
		shader.loadViewMatrix(cam);
		// Attribute 0 reads 3 floats per vertex from the cube's buffer, 12 bytes apart.
		GLES20.glEnableVertexAttribArray(0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, cube.getVertexHandle());
		GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 3 * 4, 0);
		blendCubeMaps(time, fogBase, fogTip);
		// 108 floats divided by 3 gives 36 vertices.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTICES.length / 3);
		// The attribute and buffer are unbound so that later draws do not read the cube's data
		// through attribute 0.
		GLES20.glDisableVertexAttribArray(0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		shader.stop();
	}


	public void loadProjectionMatrix(float[] projectionMatrix) {
		shader.start();
		shader.loadProjectionMatrix(projectionMatrix);
		shader.loadSkyColour(Settings.getSkyColour());
		shader.stop();
	}
	
}
