/*
 * Checks particle ageing through a texture atlas and distance sorting, using a chase camera whose
 * target stays at the origin. The ageing test measures one real frame delta from FrameTimer and
 * gives the particle a life of 2.5 of those deltas, so the asserted stages do not depend on how
 * long the sleep took. ParticleManager's static particles are cleared after each test.
 */
package app.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.geom.RenderableModel;
import app.geom.Vec3;
import app.scene.ChaseCamera;
import app.scene.GameObject;
import app.state.FrameTimer;

public class ParticleTest {

    // Its position stays at the origin until update() is called.
    private final ChaseCamera camera = new ChaseCamera(new GameObject(new RenderableModel(), 0, new Vec3(), 0, 0, 0, 1));

    @After
    public void clear() {
        ParticleManager.clearParticles();
    }

    private static Particle particle(float z, float lifeLength) {
        return new Particle(new TextureKey(1, 2, true), new Vec3(0, 0, z), new Vec3(), 0, lifeLength, 0, 1, false);
    }

    @Test
    public void agesThroughTheAtlasAndExpires() throws InterruptedException {
        FrameTimer.update();
        Thread.sleep(20);
        FrameTimer.update();
        float frame = FrameTimer.getDeltaSeconds();
        // Lives two and a half frames over a 2x2 atlas of four stages.
        Particle flame = particle(-3, 2.5f * frame);

        assertTrue(flame.updateGravity(camera));
        assertEquals(0, flame.getTexOffset1().x, 1e-4f);

        // 0.4 of its life: 1.6 stages in, between stage 1 (0.5, 0) and stage 2 (0, 0.5).
        assertTrue(flame.updateGravity(camera));
        // At 1.6 stages in, stage 1 sits at x 0.5 and the next one, stage 2, sits at y 0.5, and
        // the fractional 0.6 is the blend between the two.
        assertEquals(0.5f, flame.getTexOffset1().x, 1e-4f);
        assertEquals(0.5f, flame.getTexOffset2().y, 1e-4f);
        assertEquals(0.6f, flame.getBlendFactor(), 1e-3f);

        // By now the particle has outlived its 2.5-frame life, so the update returns false.
        assertFalse(flame.updateGravity(camera));
    }

    @Test
    public void particlesSortFarToNearAndEntitiesNearToFar() {
        Particle near = particle(-1, 100), far = particle(-3, 100), middle = particle(-2, 100);
        List<Particle> particles = new ArrayList<>(Arrays.asList(near, far, middle));
        for (Particle p : particles) {
            // Each update stores the particle's distance to the camera, and the sort reads that
            // distance.
            p.updateGravity(camera);
        }
        ParticleSorter.sortByDistance(particles);
        // Distances 1, 3 and 2 sort descending, giving far (3), middle (2), near (1).
        assertEquals(Arrays.asList(far, middle, near), particles);

        List<GameObject> entities = new ArrayList<>();
        for (float z : new float[]{5, 1, 3}) {
            GameObject entity = new GameObject(new RenderableModel(), 0, new Vec3(0, 0, z), 0, 0, 0, 1);
            entity.updateDistance(camera);
            entities.add(entity);
        }
        ParticleSorter.sortNearestFirst(entities);
        assertEquals(1, entities.get(0).getDistance(), 1e-4f);
        assertEquals(3, entities.get(1).getDistance(), 1e-4f);
        assertEquals(5, entities.get(2).getDistance(), 1e-4f);
    }
}
