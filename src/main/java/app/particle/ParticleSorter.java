/*
 * Reorders particle groups and game-object lists in place by moving each out-of-order element
 * toward the front. Particles compare by squared camera distance with the largest first, so
 * farther particles are drawn before nearer ones; entries compare by their own distance with the
 * smallest first.
 */
package app.particle;

import app.scene.GameObject;

import java.util.List;

/**
 * Single-pass insertion sorts. sortByDistance orders particles far to near; sortNearestFirst orders
 * entries by ascending distance.
 */
public class ParticleSorter {

	public static void sortByDistance(List<Particle> particles) {
		for (int i = 1; i < particles.size(); i++) {
			if (particles.get(i).getCameraDistance() > particles.get(i - 1).getCameraDistance()) {
				sinkParticle(particles, i);
			}
		}
	}

	private static void sinkEntry(List<GameObject> entries, int index) {
		GameObject entry = entries.get(index);
		int current = index - 1;
		// Same walk as sinkParticle with the comparison flipped, so smaller distances move
		// forward.
		while (current != 0 && entries.get(current - 1).getDistance() > entry.getDistance()) {
			current--;
		}
		entries.remove(index);
		entries.add(current, entry);
	}

	public static void sortNearestFirst(List<GameObject> entries) {
		for (int i = 1; i < entries.size(); i++) {
			if (entries.get(i).getDistance() < entries.get(i - 1).getDistance()) {
				sinkEntry(entries, i);
			}
		}
	}

	private static void sinkParticle(List<Particle> particles, int index) {
		Particle particle = particles.get(index);
		int current = index - 1;
		// Stops at 0 or just after the first earlier element whose distance is at least as large.
		// For example, [5, 3, 9] moves 9 to the front, giving [9, 5, 3].
		while (current != 0 && particles.get(current - 1).getCameraDistance() < particle.getCameraDistance()) {
			current--;
		}
		particles.remove(index);
		particles.add(current, particle);
	}

}
