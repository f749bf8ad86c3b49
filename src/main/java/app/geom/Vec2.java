/*
 * Two-component float vector with public fields; add can write into a supplied vector, while the
 * other operations return new vectors or change this one in place.
 */
package app.geom;

public class Vec2 {

    public float x , y;

    public Vec2(){

    }

    public Vec2(Vec2 vec){
        this.x = vec.x;
        this.y = vec.y;
    }

    public Vec2(float x , float y){
        this.x = x;
        this.y = y;
    }

    public static Vec2 add(Vec2 vec1, Vec2 vec2, Vec2 dest) {
        if (dest == null) {
            dest = new Vec2();
        }
        dest.x = vec1.x + vec2.x;
        dest.y = vec1.y + vec2.y;

        return dest;
    }

    /**
     * Always returns a new vector; dest is ignored.
     */
    public static Vec2 subtract(Vec2 vec1, Vec2 vec2, Vec2 dest) {
        return new Vec2(vec1.x - vec2.x, vec1.y - vec2.y);
    }

    public float length() {
        float x = this.x;
        float y = this.y;
        return (float) Math.abs(Math.sqrt(x * x + y * y));
    }

    /**
     * Scale this vector by a scalar number.
     *
     * @param scalar
     *          The scalar.
     */
    public void scale(float scalar) {
        x *= scalar;
        y *= scalar;
    }

    /**
     * Copies both components, leaving no link to the source vector.
     */
    public void copyFrom(Vec2 newVec){
        this.x = newVec.x;
        this.y = newVec.y;
    }

}
