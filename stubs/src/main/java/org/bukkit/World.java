// Stand-in for the Paper API: the world that entities, particles and sounds are in.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Entity;

public interface World {
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    default void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0);
    }

    void playSound(Location location, Sound sound, float volume, float pitch);
}
