package app.mesh;

/**
 * Holds one mesh's raw vertex arrays. The setters keep the caller's arrays as given, so later
 * changes to them show through the getters. Indices are 16-bit shorts.
 */
public class MeshData {
    private float[] texCoords;
    private float[] normals;
    private float[] tangents;
    private float[] positions;
    private short[] indices;

    public void setPositions(float[] positions) {
        this.positions = positions;
    }

    public void setIndices(short[] indices) {
        this.indices = indices;
    }

    public short[] getIndices() {
        return indices;
    }



    public void setTexCoords(float[] texCoords) {
        this.texCoords = texCoords;
    }

    public float[] getPositions() {
        return positions;
    }

    public void setNormals(float[] normals) {
        this.normals = normals;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    public void setTangents(float[] tangents) {
        this.tangents = tangents;
    }

    public float[] getNormals() {
        return normals;
    }

    public float[] getTangents() {
        return tangents;
    }
}
