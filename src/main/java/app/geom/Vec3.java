/*
 * Three-component float vector with public fields; most instance methods change the vector in
 * place, while the static helpers put their results in a supplied or a new vector.
 */
package app.geom;

public class Vec3 {

    public float x , y, z;

    public Vec3(){

    }
    public Vec3(float x , float y, float z){
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The int overload widens each coordinate to float, so new Vec3(1,2,3) needs no casts.
     */
    public Vec3(int x , int y, int z){
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3(Vec3 vec){
        this.x = vec.x;
        this.y = vec.y;
        this.z = vec.z;
    }

    /**
     * Adds two vectors together and returns the sum in dest.
     */
    public static Vec3 add(Vec3 vec1, Vec3 vec2, Vec3 dest) {
        // A null dest gets a fresh vector; dest may also be vec1 or vec2, because each component
        // is read before it is written.
        if (dest == null) {
            dest = new Vec3();
        }
        dest.x = vec1.x + vec2.x;
        dest.y = vec1.y + vec2.y;
        dest.z = vec1.z + vec2.z;

        return dest;
    }

    /**
     * Subtracts two vectors and returns the result as a new vector; dest is not used.
     */
    public static Vec3 subtract(Vec3 vec1, Vec3 vec2, Vec3 dest) {
        return new Vec3(vec1.x - vec2.x, vec1.y - vec2.y, vec1.z - vec2.z);
    }

    public float getX() {
        return x;
    }

    /**
     * Scale this vector by a scalar number.
     *
     * @param scalar The scalar.
     */
    public void scale(float scalar) {
        this.x *= scalar;
        this.y *= scalar;
        this.z *= scalar;
    }

    public void set(float x , float y, float z){
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Adds the other vector's components into this one, as add(this, newVec, this) would.
     */
    public void accumulate(Vec3 newVec){
        this.x += newVec.x;
        this.y += newVec.y;
        this.z += newVec.z;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Skips the square root, for comparing lengths.
     */
    public float lengthSquared() {
        return (x * x + y * y + z * z);
    }

    public void negate() {
        x = -x;
        y = -y;
        z = -z;
    }

    /**
     * Divides in place and returns this for chaining; a zero vector yields NaN components.
     */
    public Vec3 normalize() {
        float length = length();
        this.x /= length;
        this.y /= length;
        this.z /= length;

        return this;
    }

    /**
     * Gives the same result as normalize, because all three components are computed from the
     * original values before any is stored, but returns nothing.
     */
    public void normalizeInPlace(){
        float magX = x;
        float magY = y;
        float magZ = z;

        float normalX = x / (float)Math.sqrt(magX * magX + magY * magY + magZ * magZ);
        float normalY = y / (float)Math.sqrt(magX * magX + magY * magY + magZ * magZ);
        float normalZ = z / (float)Math.sqrt(magX * magX + magY * magY + magZ * magZ);

        this.x = normalX;
        this.y = normalY;
        this.z = normalZ;
    }

}
