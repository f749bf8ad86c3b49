/*
 * A lantern that circles as it climbs. Each update turns it, moves it forward along its heading,
 * and lifts it by a vertical speed that gravity slowly lowers. When it drops below height 2 or
 * below the terrain, its vertical speed is cleared and the next update launches it again.
 */
package app.lantern;

import app.geom.RenderableModel;
import app.geom.Vec3;
import app.scene.GameObject;
import app.state.FrameTimer;
import app.state.Geometry;
import app.state.Settings;
import c.a.terrain.Terrain;

public class LanternEntity extends GameObject {
    /**
     * Each lantern's own orbit speed factor.
     */
    private float speedFactor;

    private float forwardSpeed = 0;
    private float turnSpeed = 0;
    private float verticalSpeed = 0;
    private boolean launched = false;

    public LanternEntity(RenderableModel model, int tileIndex, Vec3 position, float rotX, float rotY, float rotZ, float scale, float speedFactor) {
        super(model, tileIndex, position, rotX, rotY, rotZ, scale);
        this.speedFactor = speedFactor;
    }

    public void update(Geometry geometry, Terrain terrain) {
        launch();
        // Forward speed scales with the lantern's own factor; the turn rate does not. With factor
        // 1.5 and lantern speed 2, forwardSpeed is 3, and a 0.016 s frame moves it 0.048.
        this.forwardSpeed = speedFactor * Settings.getLanternSpeed();
        this.turnSpeed = 2.6f * Settings.getLanternSpeed();

        // Turns by turnSpeed degrees per second, scaled by frame time.
        super.increaseRotation(0, turnSpeed * FrameTimer.getDeltaSeconds(), 0);

        // Moves along the heading getRotY() in degrees: x by sin, z by cos. At 90 degrees all
        // movement goes to x.
        double distance = forwardSpeed * FrameTimer.getDeltaSeconds();
        double xDisplacement = Math.sin(Math.toRadians(getRotY())) * distance;
        double zDisplacement = distance * Math.cos(Math.toRadians(getRotY()));
        double yDisplacement = Math.sin(getPosition().getX() + getPosition().getY() + getPosition().getZ());

        // The lift uses verticalSpeed from before this frame's gravity is applied below.
        float displacement = verticalSpeed * Settings.getLanternSpeed() * FrameTimer.getDeltaSeconds();

        super.translate((float) xDisplacement, 0, (float) zDisplacement);
        float terrainHeight = terrain.getHeightAt(getPosition().x, getPosition().z);

        float gravity = -0.0015f;
        verticalSpeed = verticalSpeed + gravity * Settings.getLanternSpeed() * FrameTimer.getDeltaSeconds();
        super.translate(0, displacement, 0);

        // Cleared here so that launch() at the start of the next update sets verticalSpeed back to
        // 0.6.
        if (getPosition().y < 2 || getPosition().y < terrainHeight) {
            verticalSpeed = 0;
            launched = false;
        }

        super.updateDistance(geometry);
    }

    public void launch() {
        if (!launched) {
            verticalSpeed = 0.6f;
            launched = true;
        }

    }
}
