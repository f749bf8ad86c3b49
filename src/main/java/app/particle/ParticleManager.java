/*
 * Keeps every live particle in a static map grouped by TextureKey. updateParticles advances each
 * particle, drops expired particles and empty groups, then re-sorts each group by camera distance.
 * renderParticles passes the whole map to the renderer. initialize must run first, because
 * rendering and loadProjectionMatrix both use the renderer it creates.
 */
package app.particle;

import android.content.Context;

import app.scene.ChaseCamera;
import app.state.FrameTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParticleManager {

	/**
	 * TextureKey does not override equals or hashCode, so groups are keyed by object identity.
	 */
	private static Map<TextureKey, List<Particle>> particles = new HashMap<>();
	private static ParticleRenderer renderer;

	public static void clearParticles() {
		if (particles != null) {
			particles.clear();
		}
	}

	public static void initialize(Context context) {
		renderer = new ParticleRenderer(context);
	}

	public static void renderParticles(ChaseCamera camera) {
		FrameTimer.resetCheckpoint();
		renderer.renderGroups(particles, camera);
		FrameTimer.mark("Particle Rendere");
	}

	public static void addParticle(Particle particle) {
		List<Particle> list = particles.get(particle.getTexture());
		if (list == null) {
			list = new ArrayList<Particle>();
			particles.put(particle.getTexture(), list);
		}
		list.add(particle);
	}

	public static void loadProjectionMatrix(float[] projectionMatrix) {
		renderer.loadProjectionMatrix(projectionMatrix);
	}

	public static void updateParticles(ChaseCamera camera) {
		Iterator<Map.Entry<TextureKey, List<Particle>>> mapIterator = particles.entrySet().iterator();
		while (mapIterator.hasNext()) {
			Map.Entry<TextureKey, List<Particle>> mapEntry = mapIterator.next();
			List<Particle> list = mapEntry.getValue();
			Iterator<Particle> iter = list.iterator();
			while (iter.hasNext()) {
				Particle particle = iter.next();
				// updateAnimated always returns true, so only gravity particles are removed here.
				boolean stillAlive = particle.isAnimated() ? particle.updateAnimated(camera) : particle.updateGravity(camera);
				if (!stillAlive) {
					iter.remove();
					if (list.isEmpty()) {
						// The entry is removed through the map iterator so the outer loop stays
						// valid; the inner iterator then just ends.
						mapIterator.remove();
					}
				}
			}
			// Runs for each group, including one just removed from the map.
			ParticleSorter.sortByDistance(list);
		}
	}

}
