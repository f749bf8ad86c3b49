/*
 * Plain holder for one mesh's vertex arrays and triangle indices. Each setter stores the given
 * array reference, and each getter returns that same array, so callers share the data. A field
 * that is never set stays null.
 */
package app.mesh;

public class MeshData {
    private float[] tangents;
    private float[] texCoords;
    private float[] positions;
    private float[] normals;
    /**
     * Indices are Java shorts, so each stored value lies between -32768 and 32767.
     */
    private short[] indices;

    public void setNormals(float[] normals) {
        this.normals = normals;
    }

    public void setIndices(short[] indices) {
        this.indices = indices;
    }

    public short[] getIndices() {
        return indices;
    }



    public void setTangents(float[] tangents) {
        this.tangents = tangents;
    }

    public float[] getNormals() {
        return normals;
    }

    public void setTexCoords(float[] texCoords) {
        this.texCoords = texCoords;
    }

    public float[] getTangents() {
        return tangents;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    public float[] getPositions() {
        return positions;
    }
}
