/*
 * Keeps a camera trailing a GameObject and builds the view and projection matrices that other code
 * reads through Geometry. Each update() first calls turn(0), which bleeds off the spin velocity
 * set by accelerate. It then places the camera a fixed distance behind and above the target,
 * derives the heading and rebuilds the view matrix, which also refreshes the frustum. setViewport
 * must run before the projection matrix holds anything but zeros. Pitch and side offsets, clamped
 * to ±2 degrees, tilt and twist the view without moving the camera.
 */
package app.scene;

import app.geom.Frustum;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.state.FrameTimer;
import app.state.Geometry;
import app.state.Settings;

public class ChaseCamera implements Geometry {
    private float distance = 50.0f;
    private float heading;
    GameObject target;
    private float pitch = 6.0f;
    private Vec3 position = new Vec3(0.0f, 0.0f, 0.0f);
    /**
     * Only the six entries written by setViewport are ever set; the rest stay zero from array
     * creation.
     */
    private float projectionMatrix[] = new float[16];
    private float viewMatrix[] = new float[16];
    private float velocity = 0.0f;
    private int viewportHeight;
    private int viewportWidth;
    private float yawOffset = 0.0f;
    private float pitchOffset;
    private float rollOffset = 0.0f;
    private float sensitivity = 6.0f;
    private float sideOffset;

    public ChaseCamera(GameObject object) {
        this.target = object;
    }

    private void updatePosition(float horizontal, float vertical) {
        // The camera sits behind the target along its facing: with angle 0 and horizontal distance
        // 49.73 it lands 49.73 units toward negative z from the target, and raised above it by the
        // vertical distance.
        float angle = this.target.getRotY() + this.yawOffset;
        double sin = Math.sin(Math.toRadians(angle));
        double cos = Math.cos(Math.toRadians(angle));
        this.position.x = this.target.getPosition().x - ((float) (sin * horizontal));
        this.position.z = this.target.getPosition().z - ((float) (horizontal * cos));
        this.position.y = this.target.getPosition().y + vertical;
    }

    /**
     * With the default distance 50 and pitch 6 this gives about 49.73; verticalDistance gives
     * about 5.23.
     */
    private float horizontalDistance() {
        double cos = Math.cos(Math.toRadians(this.pitch));
        return (float) (this.distance * cos);
    }

    private float decayVelocity() {
        // Each call removes a sixth of the speed, so 6 falls to 5 and then about 4.17; it only
        // nears zero and is never snapped to it.
        if (this.velocity != 0.0f) {
            this.velocity -= this.velocity / 6.0f;
        }
        return this.velocity;
    }

    private float verticalDistance() {
        double sin = Math.sin(Math.toRadians(this.pitch));
        return (float) (this.distance * sin);
    }

    public void turn(float amount) {
        // decayVelocity runs on every call, so calling turn more than once per frame slows the
        // spin faster.
        float total = amount + decayVelocity() + Settings.getCameraRotation() * FrameTimer.getDeltaSeconds();
        this.yawOffset -= total;
    }

    // Perspective projection with a 50 degree vertical field of view.
    public void setViewport(int width, int height) {
        this.viewportWidth = width;
        this.viewportHeight = height;
        // This is the cotangent of half the 50 degree field, about 2.1445; a 1920 by 1080 viewport
        // gives entry 0 about 1.206.
        float tan = (float) (1.0d / Math.tan(Math.toRadians(25.0d)));
        float aspect = ((float) width) / ((float) height);
        this.projectionMatrix[0] = tan / aspect;
        this.projectionMatrix[5] = tan;
        this.projectionMatrix[10] = -1.0028613f;
        this.projectionMatrix[11] = -1.0f;
        this.projectionMatrix[14] = -2.0028613f;
        this.projectionMatrix[15] = 0.0f;
    }

    @Override
    public float[] getProjectionMatrix() {
        return this.projectionMatrix;
    }

    public void adjustPitchOffset(float delta) {
        this.pitchOffset -= delta;
        if (this.pitchOffset < -2.0f) {
            this.pitchOffset = -2.0f;
        }
        if (this.pitchOffset > 2.0f) {
            this.pitchOffset = 2.0f;
        }
    }

    @Override
    public float[] getViewMatrix() {
        return this.viewMatrix;
    }

    public float getPitch() {
        return this.pitch;
    }

    public void adjustSideOffset(float delta) {
        this.sideOffset -= delta;
        if (this.sideOffset < -2.0f) {
            this.sideOffset = -2.0f;
        }
        if (this.sideOffset > 2.0f) {
            this.sideOffset = 2.0f;
        }
    }

    public float getHeading() {
        return this.heading;
    }

    public void accelerate(float delta) {
        this.velocity += delta;
        if (this.velocity >= 6.0f) {
            this.velocity = 6.0f;
        }
        if (this.velocity <= -6.0f) {
            this.velocity = -6.0f;
        }
    }

    public void flip() {
        // Only the view matrix is rebuilt here; the position still reflects the old pitch until
        // the next update().
        this.pitch = -this.pitch;
        this.pitchOffset = -this.pitchOffset;
        updateViewMatrix();
    }

    public void update() {
        turn(0.0f);
        updatePosition(horizontalDistance(), verticalDistance());
        // For target rotY 30 with both offsets zero, the heading is 150 degrees.
        this.heading = (180.0f - this.sideOffset) - (this.target.getRotY() + this.yawOffset);
        updateViewMatrix();
    }

    public void updateViewMatrix() {
        MatrixUtils.setIdentity(this.viewMatrix);
        // Rotations do not commute, so pitch must come before heading and the translation last;
        // Frustum.update is given the camera only after the matrix is complete.
        MatrixUtils.rotate((float) Math.toRadians(this.pitch - this.pitchOffset), new Vec3(1, 0, 0), this.viewMatrix, this.viewMatrix);
        MatrixUtils.rotate((float) Math.toRadians(this.heading), new Vec3(0, 1, 0), this.viewMatrix, this.viewMatrix);
        MatrixUtils.translate(new Vec3(-this.position.x, -this.position.y, -this.position.z), this.viewMatrix, this.viewMatrix);
        Frustum.update(this);
    }

    @Override
    public Vec3 getPosition() {
        return this.position;
    }
}
