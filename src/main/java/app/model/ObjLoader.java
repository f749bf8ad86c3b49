/*
 * Parses a text asset into a Mesh, reading OBJ-style lines that start with "v ", "vt ", "vn " and
 * "f ". Each face corner is resolved to a MeshVertex that has exactly one texture/normal pair, and
 * its short index is appended to the index list; a position met with a new pair is split into a
 * chained duplicate. Each face also gives its three vertices a tangent. After reading,
 * finalizeVertices averages the tangents and fills in unused indices, then fillBuffers writes flat
 * per-vertex arrays that go to MeshData.
 */
package app.model;

import android.content.Context;
import android.content.res.AssetManager;

import app.geom.Mesh;
import app.geom.Vec2;
import app.geom.Vec3;
import app.mesh.MeshData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ObjLoader {

	/**
	 * Writes vertex i at slot i (3 floats each for position, normal and tangent, 2 for texcoords),
	 * so every array must be sized from the same list; the returned largest position length is
	 * discarded by loadModel.
	 */
	private static float fillBuffers(List<MeshVertex> vertexes, List<Vec2> textures, List<Vec3> normals, float[] verticesArray,
			float[] texcoordsArray, float[] normalsArray, float[] tangentsArray) {
		float furthest = 0;
		for (int i = 0; i < vertexes.size(); i++) {
			MeshVertex currentVertex = vertexes.get(i);
			if (currentVertex.getLength() > furthest) {
				furthest = currentVertex.getLength();
			}
			Vec3 position = currentVertex.getPosition();
			// Needs at least one texture coordinate and one normal in the file, because
			// finalizeVertices gives unused vertices index 0.
			Vec2 textureCoord = textures.get(currentVertex.getTextureIndex());
			Vec3 normalVector = normals.get(currentVertex.getNormalIndex());
			Vec3 tangent = currentVertex.getTangent();
			verticesArray[i * 3] = position.x;
			verticesArray[i * 3 + 1] = position.y;
			verticesArray[i * 3 + 2] = position.z;
			texcoordsArray[i * 2] = textureCoord.x;
			// Flips V; for example, 0.25 is stored as 0.75.
			texcoordsArray[i * 2 + 1] = 1 - textureCoord.y;
			normalsArray[i * 3] = normalVector.x;
			normalsArray[i * 3 + 1] = normalVector.y;
			normalsArray[i * 3 + 2] = normalVector.z;
			tangentsArray[i * 3] = tangent.x;
			tangentsArray[i * 3 + 1] = tangent.y;
			tangentsArray[i * 3 + 2] = tangent.z;
		}
		return furthest;
	}

	public static Mesh loadModel(Context context, String fileName) {
		AssetManager assetManager = context.getAssets();
		List<MeshVertex> vertexes = new ArrayList<MeshVertex>();
		List<Vec2> textures = new ArrayList<Vec2>();
		List<Vec3> normals = new ArrayList<Vec3>();
		ArrayList<Short> indicesList = new ArrayList<Short>();
		float[] verticesArray = null;
		float[] textureArray = null;
		float[] normalsArray = null;
		float[] tangentsArray = null;
		short[] indicesArray = null;
		// Try-with-resources closes the reader and the stream; on an IOException only a message is
		// printed, and whatever was read so far is still built into a mesh.
		try (InputStream in = assetManager.open(fileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in), 8192)) {
			String line;
			// Reads to the end of the file, face lines and others alike.
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("v ")) {
					// Splitting on single spaces means currentLine[1..3] assumes exactly one space
					// between fields.
					String[] currentLine = line.split(" ");
					Vec3 vertex = new Vec3(Float.valueOf(currentLine[1]), Float.valueOf(currentLine[2]), Float.valueOf(currentLine[3]));
					// The index is the list position cast to short, so positions past 32767 wrap
					// to negative indices.
					MeshVertex newVertex = new MeshVertex(((short) vertexes.size()), vertex);
					vertexes.add(newVertex);
				} else if (line.startsWith("vt ")) {
					String[] currentLine = line.split(" ");
					Vec2 texture = new Vec2(Float.valueOf(currentLine[1]), Float.valueOf(currentLine[2]));
					textures.add(texture);
				} else if (line.startsWith("vn ")) {
					String[] currentLine = line.split(" ");
					Vec3 normal = new Vec3(Float.valueOf(currentLine[1]), Float.valueOf(currentLine[2]), Float.valueOf(currentLine[3]));
					normals.add(normal);
				} else if (line.startsWith("f ")) {
					// Only the first three corners are read, so each face is treated as a
					// triangle, and every corner must have all three numbers in v/vt/vn form.
					String[] currentLine = line.split(" ");
					String[] vertex1 = currentLine[1].split("/");
					String[] vertex2 = currentLine[2].split("/");
					String[] vertex3 = currentLine[3].split("/");
					MeshVertex v0 = resolveFaceVertex(vertex1, vertexes, indicesList);
					MeshVertex v1 = resolveFaceVertex(vertex2, vertexes, indicesList);
					MeshVertex v2 = resolveFaceVertex(vertex3, vertexes, indicesList);
					// Runs after all three corners are resolved because it reads their texture
					// indices.
					addFaceTangent(v0, v1, v2, textures);
				}
			}
		} catch (IOException e) {
			System.err.println("Error reading the file");
		}
		// Must run before fillBuffers, which reads the final tangents and needs valid indices in
		// place of -1.
		finalizeVertices(vertexes);
		verticesArray = new float[vertexes.size() * 3];
		textureArray = new float[vertexes.size() * 2];
		normalsArray = new float[vertexes.size() * 3];
		tangentsArray = new float[vertexes.size() * 3];
		fillBuffers(vertexes, textures, normals, verticesArray, textureArray, normalsArray, tangentsArray);
		indicesArray = toShortArray(indicesList);
		MeshData data = new MeshData();
		data.setIndices(indicesArray);
		data.setTangents(tangentsArray);
		data.setNormals(normalsArray);
		data.setTexCoords(textureArray);
		data.setPositions(verticesArray);
		return new Mesh(data);
	}

	// Reuses a vertex with the same texture/normal pair, or chains a new duplicate of the position.
	private static MeshVertex findOrAddVertex(MeshVertex currentVertex, int textureIndex, int normalIndex, List<Short> indices,
			List<MeshVertex> vertices) {
		// Walks the duplicate chain recursively and appends exactly one index on every path. For
		// example, if position 5 was first used with (2,3) and is now used with (4,3), 5 does not
		// match and has no duplicate, so a new vertex at index vertices.size() is appended and
		// linked from 5.
		if (currentVertex.matches(textureIndex, normalIndex)) {
			indices.add(currentVertex.getIndex());
			return currentVertex;
		} else {
			MeshVertex anotherVertex = currentVertex.getDuplicate();
			if (anotherVertex != null) {
				return findOrAddVertex(anotherVertex, textureIndex, normalIndex, indices, vertices);
			} else {
				// The duplicate gets the same position object as the vertex it copies.
				MeshVertex duplicate = new MeshVertex((short) vertices.size(), currentVertex.getPosition());
				duplicate.setTextureIndex(textureIndex);
				duplicate.setNormalIndex(normalIndex);
				currentVertex.setDuplicate(duplicate);
				vertices.add(duplicate);
				indices.add(duplicate.getIndex());
				return duplicate;
			}
		}
	}

	private static MeshVertex resolveFaceVertex(String[] vertexData, List<MeshVertex> vertices, List<Short> indices) {
		// Converts 1-based file indices to 0-based; for example, "3/7/2" gives position 2, texture
		// 6 and normal 1.
		short index = (short) (Short.parseShort(vertexData[0]) - 1);
		MeshVertex currentVertex = vertices.get(index);
		int textureIndex = Integer.parseInt(vertexData[1]) - 1;
		int normalIndex = Integer.parseInt(vertexData[2]) - 1;
		// A vertex not yet used by any face simply takes the pair; otherwise the chain decides
		// whether to reuse it or duplicate it.
		if (!currentVertex.isAssigned()) {
			currentVertex.setTextureIndex(textureIndex);
			currentVertex.setNormalIndex(normalIndex);
			indices.add(index);
			return currentVertex;
		} else {
			return findOrAddVertex(currentVertex, textureIndex, normalIndex, indices, vertices);
		}
	}

	// Computes the triangle's tangent from its edge and UV deltas and adds it to all three vertices.
	private static void addFaceTangent(MeshVertex v0, MeshVertex v1, MeshVertex v2, List<Vec2> textures) {
		Vec3 deltaPos1 = Vec3.subtract(v1.getPosition(), v0.getPosition(), null);
		Vec3 deltaPos2 = Vec3.subtract(v2.getPosition(), v0.getPosition(), null);
		Vec2 uv0 = textures.get(v0.getTextureIndex());
		Vec2 uv1 = textures.get(v1.getTextureIndex());
		Vec2 uv2 = textures.get(v2.getTextureIndex());
		Vec2 deltaUv1 = Vec2.subtract(uv1, uv0, null);
		Vec2 deltaUv2 = Vec2.subtract(uv2, uv0, null);
		// r is the inverse of the UV determinant. For example, with deltaUv1=(1,0) and
		// deltaUv2=(0,1), r=1 and the tangent equals deltaPos1; UVs on one line make the divisor
		// zero.
		float r = 1.0f / (deltaUv1.x * deltaUv2.y - deltaUv1.y * deltaUv2.x);
		deltaPos1.scale(deltaUv2.y);
		deltaPos2.scale(deltaUv1.y);
		Vec3 tangent = Vec3.subtract(deltaPos1, deltaPos2, null);
		tangent.scale(r);
		// All three vertices receive the same Vec3 instance.
		v0.addFaceTangent(tangent);
		v1.addFaceTangent(tangent);
		v2.addFaceTangent(tangent);
	}

	private static short[] toShortArray(List<Short> indices) {
		short[] array = new short[indices.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = indices.get(i);
		}
		return array;
	}

	/**
	 * Vertices never used by a face keep -1 indices; setting them to 0 lets fillBuffers look up a
	 * texture coordinate and a normal for them.
	 */
	private static void finalizeVertices(List<MeshVertex> vertices) {
		for (MeshVertex vertex : vertices) {
			vertex.averageTangent();
			if (!vertex.isAssigned()) {
				vertex.setTextureIndex(0);
				vertex.setNormalIndex(0);
			}
		}
	}

}
