// Stand-in for the Paper API: the world that entities, particles and sounds are in.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    default void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0);
    }

    Item dropItem(Location location, ItemStack item);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
