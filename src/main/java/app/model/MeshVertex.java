/*
 * Holds one mesh position together with the texture and normal indices it is paired with. When the
 * same position is used again with a different pair, a chained duplicate vertex carries the new
 * pair. Tangents from every face that uses the vertex are collected while loading and then
 * averaged once into a single unit tangent.
 */
package app.model;

import app.geom.Vec3;

import java.util.ArrayList;
import java.util.List;

public class MeshVertex {

	private Vec3 position;
	/**
	 * -1 means unassigned; isAssigned needs both indices to differ from -1.
	 */
	private int textureIndex = -1;
	private int normalIndex = -1;
	/**
	 * Next vertex in a singly linked chain that shares this position but has a different
	 * texture/normal pair.
	 */
	private MeshVertex duplicate = null;
	private List<Vec3> faceTangents = new ArrayList<Vec3>();
	private Vec3 tangent = new Vec3(0, 0, 0);
	private short index;
	private float length;

	public MeshVertex(short index, Vec3 position) {
		this.index = index;
		this.position = position;
		// Distance from the origin, cached once at construction.
		this.length = position.length();
	}

	public void averageTangent() {
		// With no face tangents, the tangent stays the zero vector and is not normalized.
		if (faceTangents.isEmpty()) {
			return;
		}
		for (Vec3 faceTangent : faceTangents) {
			// Sums into tangent, which starts as the zero vector.
			Vec3.add(tangent, faceTangent, tangent);
		}
		tangent.normalizeInPlace();
	}

	public void setNormalIndex(int normalIndex) {
		this.normalIndex = normalIndex;
	}

	public void addFaceTangent(Vec3 tangent) {
		faceTangents.add(tangent);
	}

	public void setDuplicate(MeshVertex duplicate) {
		this.duplicate = duplicate;
	}

	public boolean matches(int textureIndex, int normalIndex) {
		return textureIndex == this.textureIndex && normalIndex == this.normalIndex;
	}

	public Vec3 getTangent() {
		return tangent;
	}

	public void setTextureIndex(int textureIndex) {
		this.textureIndex = textureIndex;
	}

	public MeshVertex getDuplicate() {
		return duplicate;
	}

	public short getIndex() {
		return index;
	}

	public float getLength() {
		return length;
	}

	public int getNormalIndex() {
		return normalIndex;
	}

	public Vec3 getPosition() {
		return position;
	}

	public int getTextureIndex() {
		return textureIndex;
	}

	public boolean isAssigned() {
		return textureIndex != -1 && normalIndex != -1;
	}

}
