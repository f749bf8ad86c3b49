/*
 * Turns mesh arrays into direct, native-order NIO buffers, records the axis-aligned bounds of the
 * positions, and uploads the buffers to OpenGL ES buffer objects whose handles are kept for
 * drawing. The MeshData constructor only fills the CPU-side buffers and the bounds. uploadBuffers
 * must be called afterwards, on a thread with a current GL context, to create the GPU buffers. The
 * float-array constructor fills and uploads positions in one step. enableVertexAttribs and
 * disableVertexAttribs bracket a draw, and the index count and handles are read back through the
 * getters.
 */
package app.geom;

import android.opengl.GLES20;

import app.mesh.MeshData;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Mesh {
    /**
     * Buffer object names returned by glGenBuffers; each stays 0 until its upload runs, and the
     * tangent handle stays 0 when there are no tangents.
     */
    private int vertexHandle;
    private int textureHandle;
    private int normalHandle;
    private int indexHandle;
    private int tangentHandle;

    /**
     * Holds verts.length as passed to setVertices, for example 9 for three xyz positions.
     */
    private int vertexCount;
    private int indexCount;

    /**
     * CPU-side copies that are uploaded later; tangentBuffer stays null when the mesh data has no
     * tangents.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private FloatBuffer normalBuffer;
    private FloatBuffer tangentBuffer;

    /**
     * Bounds start at opposite extremes so that the first position replaces both; updateBounds
     * only widens them and keeps extent equal to max minus min.
     */
    private Vec3 minBounds = new Vec3(10000,10000,10000);
    private Vec3 maxBounds = new Vec3(-10000,-10000,-10000);
    private Vec3 extent = new Vec3();

    public Mesh(MeshData data) {
        // The positions are the vertex data and set the bounds.
        this.setVertices(data.getPositions());

        updateBounds(data.getPositions());

        // clear resets each buffer's position to 0 and its limit to capacity without erasing the
        // data, so the later upload still has every element.
        this.vertexBuffer.clear();

        this.setIndices(data.getIndices());
        System.out.println("Indices Size " + data.getIndices().length);
        this.indexBuffer.clear();

        this.setTexCoords(data.getTexCoords());
        this.texCoordBuffer.clear();

        this.setNormals(data.getNormals());
        this.normalBuffer.clear();

        // The tangent stream is optional. uploadBuffers skips it when it is absent.
        if (data.getTangents() != null) {
            this.setTangents(data.getTangents());
            this.tangentBuffer.clear();
        }
    }


    /**
     * Position-only mesh that uploads at once, so it must run with a current GL context; indices,
     * normals and texture coordinates are never set.
     */
    public Mesh(float[] verts) {
        this.setVertices(verts);
        this.setVertexHandle(uploadFloatBuffer(this.vertexBuffer));
        this.vertexBuffer.clear();
    }

    /**
     * Creates one buffer object and copies capacity times four bytes as static data, which is the
     * whole float buffer whatever its position. It then binds 0, so GL_ARRAY_BUFFER is not left
     * pointing at the new buffer.
     */
    private int uploadFloatBuffer(FloatBuffer buf) {
        int VBO[] = new int[1];
        GLES20.glGenBuffers(1, VBO, 0);
        int bufferHandle = VBO[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buf.capacity() * 4, buf, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        buf.clear();
        return bufferHandle;
    }

    /**
     * Same steps as uploadFloatBuffer, but on the element array target with two bytes per short.
     */
    private int uploadShortBuffer(ShortBuffer buf) {
        int[] VBO = new int[1];
        GLES20.glGenBuffers(1, VBO, 0);
        int bufferHandle = VBO[0];
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferHandle);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, buf.capacity() * 2, buf, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        buf.clear();
        return bufferHandle;
    }


    /**
     * Walks the array as consecutive x, y, z triples: the loop's ++i and the two inside it advance
     * by three, so the length must be a multiple of three or the y or z read runs past the end.
     * For {1,2,3, -4,5,0}, min becomes (-4,2,0), max (1,5,3) and extent (5,3,3).
     */
    private void updateBounds(float[] verts){
        Vec3 min = minBounds;
        Vec3 max = maxBounds;
        Vec3 ext = extent;
        for (int i = 0; i < verts.length; ++i) {
            if(verts[i] < min.x) {
                min.x = verts[i];
            }
            if(verts[i] > max.x) {
                max.x = verts[i];
            }
            ++i;
            if(verts[i] < min.y) {
                min.y = verts[i];
            }
            if(verts[i] > max.y) {
                max.y = verts[i];
            }
            ++i;
            if(verts[i] < min.z) {
                min.z = verts[i];
            }
            if(verts[i] > max.z) {
                max.z = verts[i];
            }

            ext.x = max.x - min.x;
            ext.y = max.y - min.y;
            ext.z = max.z - min.z;

        }
        System.out.println("Verices Size " + verts.length/3);
        System.out.println("Verices min x " + minBounds.getX() + " y " + minBounds.getY() + "z " + minBounds.getZ());
        System.out.println("Verices max x " + maxBounds.getX() + " y " + maxBounds.getY() + "z " + maxBounds.getZ());
    }

    /**
     * Positions, texture coordinates, normals and indices must all be set first, because each is
     * uploaded without a null check; only tangents are optional.
     */
    public void uploadBuffers(){
        this.setVertexHandle(uploadFloatBuffer(this.vertexBuffer));
        this.setTextureHandle(uploadFloatBuffer(this.texCoordBuffer));
        this.setNormalHandle(uploadFloatBuffer(this.normalBuffer));
        this.setIndexHandle(uploadShortBuffer(this.indexBuffer));
        if (this.tangentBuffer != null) {
            this.setTangentHandle(uploadFloatBuffer(this.tangentBuffer));
        }
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * Enables each listed attribute location, then leaves the position buffer bound to
     * GL_ARRAY_BUFFER so that a following glVertexAttribPointer call reads from it.
     */
    public void enableVertexAttribs(int... indices) {
        for (int i : indices) {
            GLES20.glEnableVertexAttribArray(i);
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.getVertexHandle());
    }

    /**
     * Copies into a direct, native-order buffer, the form GL reads from, and rewinds to position 0
     * so the upload starts at the first index; it also records the index count.
     */
    public void setIndices(short[] indices) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.indexBuffer = byteBuffer.asShortBuffer();
        this.indexBuffer.position(0);
        this.indexBuffer.put(indices);
        this.indexBuffer.position(0);
        this.setIndexCount(indices.length);
        // Clearing the backing ByteBuffer does not move the ShortBuffer view, whose position is
        // already 0.
        byteBuffer.clear();
    }

    public int getIndexCount() {
        return this.indexCount;
    }

    public void setIndexHandle(int i) {
        this.indexHandle = i;
    }

    /**
     * Same copy pattern as setIndices with four bytes per float, but no count is recorded.
     */
    public void setNormals(float[] normals) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(normals.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.normalBuffer = byteBuffer.asFloatBuffer();
        this.normalBuffer.position(0);
        this.normalBuffer.put(normals);
        this.normalBuffer.position(0);
        byteBuffer.clear();
    }

    /**
     * Disables the listed locations only; the array buffer bound by enableVertexAttribs stays
     * bound.
     */
    public void disableVertexAttribs(int... indices) {
        for (int i : indices) {
            GLES20.glDisableVertexAttribArray(i);
        }
    }

    public int getIndexHandle() {
        return this.indexHandle;
    }

    public void setNormalHandle(int i) {
        this.normalHandle = i;
    }

    public void setTexCoords(float[] texCoords) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = byteBuffer.asFloatBuffer();
        this.texCoordBuffer.position(0);
        this.texCoordBuffer.put(texCoords);
        this.texCoordBuffer.position(0);
        byteBuffer.clear();
    }

    /**
     * Returns the field itself, so a caller that changes it changes this mesh's bounds.
     */
    public Vec3 getMaxBounds(){
        return this.maxBounds;
    }

    /**
     * Same copy pattern as the other setters; the count stored is the number of floats, not the
     * number of triples.
     */
    public void setVertices(float[] verts) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(verts.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        this.vertexBuffer.position(0);
        this.vertexBuffer.put(verts);
        this.vertexBuffer.position(0);
        this.setVertexCount(verts.length);
        byteBuffer.clear();
    }

    public void setTangentHandle(int i) {
        this.tangentHandle = i;
    }

    public Vec3 getMinBounds(){
        return this.minBounds;
    }

    /**
     * Fills the optional tangent buffer; once it is non-null, uploadBuffers uploads it as well.
     */
    public void setTangents(float[] tangents) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(tangents.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.tangentBuffer = byteBuffer.asFloatBuffer();
        this.tangentBuffer.position(0);
        this.tangentBuffer.put(tangents);
        this.tangentBuffer.position(0);
        byteBuffer.clear();
    }

    public void setTextureHandle(int i) {
        this.textureHandle = i;
    }

    public int getNormalHandle() {
        return this.normalHandle;
    }

    public void setVertexCount(int i) {
        this.vertexCount = i;
    }

    public int getTextureHandle() {
        return this.textureHandle;
    }

    public void setVertexHandle(int i) {
        this.vertexHandle = i;
    }

    public int getVertexHandle() {
        return this.vertexHandle;
    }
}
