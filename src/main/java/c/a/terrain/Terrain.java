/*
 * Builds one 400×400 terrain tile from a square height-map bitmap and answers height queries on
 * it. buildModel turns each pixel into a vertex with a height, a normal and a texture coordinate,
 * and makes two triangles per grid cell. It also fills the heights table, which getHeightAt
 * interpolates. The mesh buffers are uploaded only in setTextures.
 */
package c.a.terrain;

import android.graphics.Bitmap;

import app.geom.Mesh;
import app.geom.Vec2;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.mesh.MeshData;

public class Terrain {
	
	private static float MAX_HEIGHT = 12f;
	private static float MAX_PIXEL_VALUE = 256 * 256 * 256;

	private float originX;
	private float originZ;
	private Mesh model;
	private TexturePack texturePack;
	private TextureId blendMap;
	private float[][] heights;

	public Terrain(int gridX, int gridZ, Bitmap heightMap) {
		// Tiles sit on a 400-unit grid; for example, gridX 2 gives originX 800.
		this.originX = gridX * 400f;
		this.originZ = gridZ * 400f;
		this.model = buildModel(new MeshData(), heightMap);
	}

	private Mesh buildModel(MeshData data, Bitmap heightMap) {
		// The bitmap's height alone sets the grid size on both axes. A 256-pixel-high map gives
		// 256×256 vertices.
		heights = new float[heightMap.getHeight()][heightMap.getHeight()];
		int vertexCount = heightMap.getHeight();
		float[] verticesArray = new float[vertexCount * vertexCount * 3];
		float[] normalsArray = new float[vertexCount * vertexCount * 3];
		float[] textureCoordsArray = new float[vertexCount * vertexCount * 2];
		short[] indicesArray = new short[6 * (vertexCount - 1) * (vertexCount - 1)];
		int vertexPointer = 0;
		for (int i = 0; i < vertexCount; i++) {
			for (int j = 0; j < vertexCount; j++) {
				// Spacing is 400/(vertexCount - 1), the cell size getHeightAt uses, so the last
				// vertex sits at 400, the tile's far edge.
				verticesArray[vertexPointer * 3] = (float) j / ((float) vertexCount - 1) * 400f;
				verticesArray[vertexPointer * 3 + 1] = getHeight(j, i, heightMap);
				// heights is indexed [x][z], the same order that getHeightAt reads.
				heights[j][i] = verticesArray[vertexPointer * 3 + 1];
				verticesArray[vertexPointer * 3 + 2] = (float) i / ((float) vertexCount - 1) * 400f;
				Vec3 normal = computeNormal(j, i, heightMap);
				normalsArray[vertexPointer * 3] = normal.x;
				normalsArray[vertexPointer * 3 + 1] = normal.y;
				normalsArray[vertexPointer * 3 + 2] = normal.z;
				textureCoordsArray[vertexPointer * 2] = (float) j / ((float) vertexCount);
				textureCoordsArray[vertexPointer * 2 + 1] = (float) i / ((float) vertexCount);
				vertexPointer++;
			}
		}
		int pointer = 0;
		// With vertexCount 3, the cell at gz 0 and gx 0 uses corners 0, 1, 3 and 4 and emits
		// triangles (0,3,1) and (1,3,4). The four cells give 24 indices.
		for (int gz = 0; gz < vertexCount - 1; gz++) {
			for (int gx = 0; gx < vertexCount - 1; gx++) {
				int topLeft = (gz * vertexCount) + gx;
				int topRight = topLeft + 1;
				int bottomLeft = ((gz + 1) * vertexCount) + gx;
				int bottomRight = bottomLeft + 1;
				indicesArray[pointer++] = (short) topLeft;
				indicesArray[pointer++] = (short) bottomLeft;
				indicesArray[pointer++] = (short) topRight;
				indicesArray[pointer++] = (short) topRight;
				indicesArray[pointer++] = (short) bottomLeft;
				indicesArray[pointer++] = (short) bottomRight;
			}
		}
		data.setNormals(normalsArray);
		data.setPositions(verticesArray);
		data.setTexCoords(textureCoordsArray);
		data.setIndices(indicesArray);
		return new Mesh(data);
	}

	private Vec3 computeNormal(int j, int i, Bitmap heightMap) {
		// Central differences of the four neighbours. Neighbours outside the map count as height
		// 0, so edge normals lean toward the edge.
		float heightL = getHeight(j - 1, i, heightMap);
		float heightR = getHeight(j + 1, i, heightMap);
		float heightD = getHeight(j, i - 1, heightMap);
		float heightU = getHeight(j, i + 1, heightMap);
		// A flat area gives (0,2,0), which normalises to (0,1,0).
		Vec3 normal = new Vec3(heightL - heightR, 2f, heightD - heightU);
		normal.normalizeInPlace();
		return normal;
	}

	private float getHeight(int x, int y, Bitmap heightMap) {
		// Out-of-range pixels read as height 0.
		if (x < 0 || x >= heightMap.getHeight() || y < 0 || y >= heightMap.getHeight()) {
			return 0;
		} else 	{
			// getPixel returns a packed ARGB int. Adding half of 256³ and dividing by the same
			// maps -8388608 to 0 and 0 to 1; multiplying by 12 then gives heights of 0 and 12.
			float packedRgba = heightMap.getPixel(x, y);
			float height = packedRgba + MAX_PIXEL_VALUE / 2f;
			height /= MAX_PIXEL_VALUE / 2f;
			height *= MAX_HEIGHT;
			return height;
		}
	}
	
	public float getHeightAt(float worldX, float worldZ) {
		worldX -= originX;
		worldZ -= originZ;
		// For 256 rows the cell size is 400/255, about 1.569 units.
		float terrainGridSize = 400f / ((float)heights.length - 1f);
		int gridX = (int)Math.floor(worldX / terrainGridSize);
		int gridZ = (int)Math.floor(worldZ / terrainGridSize);
		// Points outside the tile, or in its last row or column, return 0, because a cell needs
		// the next index on both axes.
		if (gridX >= heights.length - 1 || gridZ >= heights.length - 1 || gridX < 0 || gridZ < 0) {
			return 0;
		}
		float xCoord = (worldX % terrainGridSize)/terrainGridSize;
		float zCoord = (worldZ % terrainGridSize)/terrainGridSize;
		Vec3 corn1, corn2, corn3;
		Vec2 textCoord1;
		// The cell is split along the diagonal from (1,0) to (0,1), the same split buildModel uses
		// for its triangles. For example, x 0.3 and z 0.4 give 0.3 ≤ 0.6, so the near triangle is
		// used.
		if (xCoord <= (1-zCoord)) {
			corn1 = new Vec3(0, heights[gridX][gridZ], 0);
			corn2 = new Vec3(1, heights[gridX + 1][gridZ], 0);
			corn3 = new Vec3(0, heights[gridX][gridZ + 1], 1);
			textCoord1 = new Vec2(xCoord, zCoord);
		} else {
			corn1 = new Vec3(1, heights[gridX + 1][gridZ], 0);
			corn2 = new Vec3(1, heights[gridX + 1][gridZ + 1], 1);
			corn3 = new Vec3(0, heights[gridX][gridZ + 1], 1);
			textCoord1 = new Vec2(xCoord, zCoord);
		}
		// Interpolates the three corner heights at the point's position within the cell.
		return MatrixUtils.barycentric(corn1, corn2, corn3, textCoord1);
	}

	public void setTextures(TexturePack texturePack, TextureId blendMap) {
		this.texturePack = texturePack;
		this.blendMap = blendMap;
		// Uploads the mesh buffers here and nowhere else, so setTextures must run before the tile
		// is drawn.
		this.model.uploadBuffers();
	}

	public TextureId getBlendMap() {
		return blendMap;
	}

	public Mesh getModel() {
		return model;
	}

	public TexturePack getTexturePack() {
		return texturePack;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginZ() {
		return originZ;
	}
	
}
