/*
 * Projects the sun to screen coordinates and fades flare brightness as the sun moves from the
 * screen centre. It spaces the flares along the line from the sun toward the centre and then hands
 * them to FlareRenderer. Nothing is drawn when the sun is behind the camera or at least 0.7 from
 * the centre.
 */
package app.flare;

import android.content.Context;

import app.geom.BoundingSphere;
import app.geom.Vec2;
import app.geom.Vec3;
import app.math.MatrixUtils;
import app.state.Geometry;

public class LensFlareManager {

    private final Flare[] flares;
    private static final Vec2 CENTER = new Vec2(0.5f, 0.5f);
    private final float spacing;
    private FlareRenderer renderer;

    public LensFlareManager(Context context, float spacing, Flare... flares) {
        this.spacing = spacing;
        this.flares = flares;
        renderer = new FlareRenderer(context);
    }

    private Vec2 projectToScreen(Vec3 sunPosition, float[] viewMatrix, float[] projectionMatrix) {
        BoundingSphere clipPosition = new BoundingSphere(sunPosition.x, sunPosition.y, sunPosition.z, 1);

        // into clip space; the last component is the perspective divisor
        MatrixUtils.transform(viewMatrix, clipPosition, clipPosition);
        MatrixUtils.transform(projectionMatrix, clipPosition, clipPosition);

        // A non-positive w means the point is behind the camera, so there is no screen position.
        if (clipPosition.radius <= 0) {
            return null;
        }

        float x = ((clipPosition.centerX / clipPosition.radius) + 1f) / 2f;
        // Maps -1..1 to 0..1 and flips y so that 0 is the top: a projected y of 1 gives 0.
        float y = 1 - ((clipPosition.centerY / clipPosition.radius) + 1f) / 2f;

        return new Vec2(x, y);
    }

    private void placeFlares(Vec2 toCenter, Vec2 sun) {
        for (int i = 0; i < flares.length; i++) {
            Vec2 direction = new Vec2(toCenter);
            // Flare i sits i times spacing along the sun-to-centre vector. Flare 0 is on the sun,
            // and with spacing 0.5 flare 2 lands on the centre.
            direction.scale(spacing * i);

            Vec2 position = Vec2.add(sun, direction, null);
            flares[i].setPosition(position);
        }
    }

    public void update(Geometry view, Vec3 sunPosition) {

        Vec2 sun = projectToScreen(sunPosition, view.getViewMatrix(), view.getProjectionMatrix());

        if (sun == null) {
            return;
        }

        Vec2 difference = Vec2.subtract(CENTER, sun, null);
        float dist = difference.length();

        // Linear fade: a distance of 0.35 gives 0.5.
        float brightness = 1f - (dist / 0.7f);

        if (brightness > 0) {
            placeFlares(difference, sun);
            renderer.render(flares, brightness);
        }
    }
}
