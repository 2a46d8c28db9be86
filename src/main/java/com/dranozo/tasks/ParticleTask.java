/*
 * Each run advances a shared tick counter, then for every online player checks the four worn armor
 * slots through the plugin's ArmorManager and spawns a particle effect for each custom piece. The
 * tick drives both animation (helix height and angle, halo rotation) and cadence (extra particles
 * on every second or third run), so the visible speed depends on how often the task is scheduled.
 */
package com.dranozo.tasks;

import com.dranozo.DranoZo;
import com.dranozo.managers.ArmorManager;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Spawns particle effects around online players wearing custom armor pieces.
 */
public class ParticleTask extends BukkitRunnable {

    private final DranoZo plugin;
    private final Random rng = new Random();
    /**
     * Run counter read by every helper; it is incremented before any player is handled, so the
     * first run sees 1.
     */
    private int tick = 0;

    public ParticleTask(DranoZo plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        tick++;
        ArmorManager am = plugin.getArmorManager();

        for (Player p : plugin.getServer().getOnlinePlayers()) {
            ItemStack chest = p.getInventory().getChestplate();
            ItemStack legs  = p.getInventory().getLeggings();
            ItemStack helm  = p.getInventory().getHelmet();
            ItemStack boots = p.getInventory().getBoots();

            if (am.isCustomChestplate(chest)) {
                spawnDoubleHelix(p, Particle.FLAME, Particle.LAVA, 1.0, 1.0);
            }
            if (am.isCustomLeggings(legs)) {
                // soul flame wisps, plus soul wisps every other tick
                spawnRandomWisps(p, Particle.SOUL_FIRE_FLAME, 1.2, 1);
                // Even runs only, so soul wisps appear at half the rate of the soul flame wisps.
                if (tick % 2 == 0) spawnRandomWisps(p, Particle.SOUL, 1.0, 1);
            }
            if (am.isCustomHelmet(helm)) {
                // water ring, plus a nautilus ring every third tick
                spawnHalo(p, Particle.FALLING_WATER, 0.5, 2.1, 4);
                if (tick % 3 == 0) spawnHalo(p, Particle.NAUTILUS, 0.6, 2.2, 2);
            }
            if (am.isCustomBoots(boots)) {
                // constant feet trail, with extra end rod particles while moving
                spawnFeetTrail(p, Particle.HAPPY_VILLAGER, 2);
                // Velocity is in blocks per tick, so this passes above roughly 0.22 blocks per
                // tick (0.2236 squared is 0.05).
                if (p.getVelocity().lengthSquared() > 0.05) {
                    spawnFeetTrail(p, Particle.END_ROD, 1);
                }
            }
        }
    }

    // Chestplate: rising double helix, one particle per strand
    private void spawnDoubleHelix(Player p, Particle particle1, Particle particle2, double radius, double heightMultiplier) {
        Location loc = p.getLocation();
        // Height climbs in 40 steps from 0 to 39/40 of the multiplier and then resets; tick 20
        // gives 0.5.
        double y = (tick % 40) / 40.0 * heightMultiplier;
        // Turns 0.4 radians per run, a full circle about every 15.7 runs.
        double angle = tick * 0.4;
        // Adding pi puts the second strand directly opposite the first.
        double offsetAngle = angle + Math.PI;

        double x1 = Math.cos(angle) * radius;
        double z1 = Math.sin(angle) * radius;
        // Location.add changes the object in place, so the clone keeps loc at the player's feet
        // for the second strand.
        loc.getWorld().spawnParticle(particle1, loc.clone().add(x1, y, z1), 1, 0, 0, 0, 0.01);

        double x2 = Math.cos(offsetAngle) * radius;
        double z2 = Math.sin(offsetAngle) * radius;
        loc.getWorld().spawnParticle(particle2, loc.clone().add(x2, y, z2), 1, 0, 0, 0, 0.01);
    }

    // Leggings: random wisps
    private void spawnRandomWisps(Player p, Particle particle, double spread, int count) {
        Location loc = p.getLocation().add(0, 0.2, 0);
        for (int i = 0; i < count; ++i) {
            // Offsets range over ±spread/2, so a spread of 1.2 gives ±0.6 blocks.
            double dx = (rng.nextDouble() - 0.5) * spread;
            double dy = rng.nextDouble() * 0.8;
            double dz = (rng.nextDouble() - 0.5) * spread;
            loc.getWorld().spawnParticle(particle, loc.clone().add(dx, dy, dz), 1, 0, 0.05, 0, 0.02);
        }
    }

    // Helmet: halo ring (single ring, adjustable count)
    private void spawnHalo(Player p, Particle particle, double radius, double heightOffset, int count) {
        Location loc = p.getLocation().add(0, heightOffset, 0);
        // evenly spaced points on a ring rotating with the tick counter
        double step = (Math.PI * 2) / count;
        // Negative so the ring turns opposite to the helix, 0.15 radians per run.
        double rot = -(tick * 0.15);
        for (int i = 0; i < count; ++i) {
            double a = rot + step * i;
            double x = Math.cos(a) * radius;
            double z = Math.sin(a) * radius;
            loc.getWorld().spawnParticle(particle, loc.clone().add(x, 0, z), 1, 0, 0.02, 0, 0.01);
        }
    }

    // Boots: small feet trail
    private void spawnFeetTrail(Player p, Particle particle, int amount) {
        Location loc = p.getLocation().add(0, 0.1, 0);
        // On the ground the trail spreads wider horizontally; in the air it is tighter but
        // slightly faster.
        if (p.isOnGround()) {
            loc.getWorld().spawnParticle(particle, loc, amount, 0.4, 0.1, 0.4, 0.02);
        } else {
            loc.getWorld().spawnParticle(particle, loc, amount, 0.3, 0.05, 0.3, 0.03);
        }
    }
}
