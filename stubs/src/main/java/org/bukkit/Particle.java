// Stand-in for the Paper API: the particles the plug-in spawns.
package org.bukkit;

public enum Particle {
    FLAME, LAVA, SOUL_FIRE_FLAME, SOUL, FALLING_WATER, NAUTILUS, HAPPY_VILLAGER, END_ROD, CLOUD,
    EXPLOSION, EXPLOSION_EMITTER
}
