/*
 * Gives wearers of the custom chestplate a charged area knockback. Starting to sneak starts a
 * per-player repeating task, and releasing sneak or any failed check cancels it; after 60 ticks of
 * continuous sneaking, every nearby living entity except the player is flung outward and upward.
 * chargeTasks holds the one live task per player, so a new sneak replaces an old one, and
 * chargingPlayers mirrors the tick count. Progress is shown once per full second with a sound, an
 * action-bar bar and a ring of flames.
 */
package com.dranozo.listeners;

import com.dranozo.DranoZo;
import com.dranozo.managers.ArmorManager;
import com.dranozo.util.SmallCaps;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Blazing Chestplate ability: Seismic Toss.
 * Sneak (shift) for 3 seconds to charge; releasing early cancels the charge.
 * Once fully charged, all living entities within 6 blocks are launched into the air.
 */
public class ChestplateListener implements Listener {

    private final DranoZo plugin;

    // Player UUID -> ticks held sneak
    private final Map<UUID, Integer> chargingPlayers = new HashMap<>();
    // Player UUID -> BukkitRunnable charge task
    private final Map<UUID, BukkitRunnable> chargeTasks = new HashMap<>();

    private static final int CHARGE_TICKS = 60; // 3 seconds
    private static final double LAUNCH_RANGE = 6.0;
    private static final double LAUNCH_POWER = 1.2;
    private static final TextColor COLOR = ArmorManager.CHESTPLATE_COLOR;

    public ChestplateListener(DranoZo plugin) { this.plugin = plugin; }

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        ItemStack chest = player.getInventory().getChestplate();
        // Non-wearers return here; if the chestplate comes off mid-charge, the task's own check
        // ends the charge.
        if (!DranoZo.getInstance().getArmorManager().isCustomChestplate(chest)) return;

        if (event.isSneaking()) {
            startCharge(player);
        } else {
            cancelCharge(player);
        }
    }

    private void startCharge(Player player) {
        chargingPlayers.put(player.getUniqueId(), 0);

        BukkitRunnable task = new BukkitRunnable() {
            // These counters belong to each task instance, so a replaced task's progress does not
            // carry over.
            int ticks = 0;
            int lastOrbSecond = 0;

            @Override
            public void run() {
                // Checked every tick, so a logout or a released sneak stops the charge even when
                // onSneak returned early.
                if (!player.isOnline() || !player.isSneaking()) {
                    cancelCharge(player);
                    cancel();
                    return;
                }

                ArmorManager am = DranoZo.getInstance().getArmorManager();
                if (!am.isCustomChestplate(player.getInventory().getChestplate())) {
                    cancelCharge(player);
                    cancel();
                    return;
                }

                ticks++;
                chargingPlayers.put(player.getUniqueId(), ticks);

                // Integer division: ticks 20–39 give 1, 40–59 give 2, and tick 60 gives 3.
                int secondsElapsed = ticks / 20;

                // Orb progression sound after each complete second (1st, 2nd, 3rd orb)
                if (secondsElapsed > lastOrbSecond && secondsElapsed <= 3) {
                    lastOrbSecond = secondsElapsed;
                    // Rising pitch per orb: 0.75, 1.0, 1.25
                    float pitch = 0.5f + 0.25f * secondsElapsed;
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, pitch);

                    // Three cells per second, nine in total; at 2 seconds, six are filled and
                    // three are empty.
                    int filled = secondsElapsed * 3;
                    int empty = (3 - secondsElapsed) * 3;
                    String bar = "▮".repeat(filled) + "▯".repeat(empty);
                    player.sendActionBar(
                            Component.text("⚑ " + SmallCaps.convert("charging") + ": [" + bar + "] " + secondsElapsed + "/3")
                                    .color(COLOR)
                    );

                    // Orbiting flame particles that grow with each orb
                    spawnChargeRing(player, secondsElapsed);
                }

                // Fully charged at 3 seconds
                if (ticks >= CHARGE_TICKS) {
                    // The maps are cleared directly here because cancelCharge is not called on
                    // success.
                    activateSeismicToss(player);
                    chargingPlayers.remove(player.getUniqueId());
                    chargeTasks.remove(player.getUniqueId());
                    cancel();
                }
            }
        };

        // put returns any earlier task for this player, which is cancelled so that two timers
        // never charge at the same time.
        BukkitRunnable old = chargeTasks.put(player.getUniqueId(), task);
        if (old != null) old.cancel();
        // Runs every tick, so the counter counts server ticks and 60 is about three seconds at 20
        // ticks per second.
        task.runTaskTimer(plugin, 0L, 1L);
    }

    private void cancelCharge(Player player) {
        BukkitRunnable task = chargeTasks.remove(player.getUniqueId());
        if (task != null) task.cancel();
        chargingPlayers.remove(player.getUniqueId());
    }

    /** Orbiting ring around the player showing charge level (1-3 orbs). */
    private void spawnChargeRing(Player player, int orbs) {
        Location center = player.getLocation().add(0, 1, 0);
        int points = 16;
        // The radius grows 1.2 blocks per stage (1.2, 2.4, 3.6), with 16 points 22.5 degrees
        // apart.
        double radius = 1.2 * orbs;
        for (int i = 0; i < points; i++) {
            double angle = 2 * Math.PI * i / points;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            player.getWorld().spawnParticle(
                Particle.FLAME,
                center.clone().add(x, 0, z),
                1, 0, 0, 0, 0
            );
        }
    }

    private void activateSeismicToss(Player player) {
        Location center = player.getLocation();
        int launched = 0;

        // The three ranges are half-extents of a box, so this reaches 6 blocks along each axis,
        // corners included, rather than a sphere.
        for (Entity entity : center.getWorld().getNearbyEntities(center, LAUNCH_RANGE, LAUNCH_RANGE, LAUNCH_RANGE)) {
            if (entity.equals(player)) continue;
            // Items, projectiles and other non-living entities are skipped.
            if (!(entity instanceof LivingEntity)) continue;

            // Launch away from player center
            Vector direction = entity.getLocation().toVector()
                    .subtract(center.toVector())
                    .normalize()
                    .multiply(LAUNCH_POWER)
                    .setY(1.1);

            entity.setVelocity(direction);
            entity.getWorld().spawnParticle(Particle.EXPLOSION, entity.getLocation(), 3, 0.3, 0.3, 0.3, 0);
            launched++;
        }

        if (launched > 0) {
            player.getWorld().playSound(center, Sound.ENTITY_GENERIC_EXPLODE, 1f, 1.5f);
            // Location.add changes center in place; the sound above has already played at foot
            // level.
            player.getWorld().spawnParticle(Particle.EXPLOSION_EMITTER, center.add(0, 1, 0), 1);
            player.sendActionBar(
                Component.text("⚑ " + SmallCaps.convert("seismic toss") + " — launched " + launched + " " + SmallCaps.convert((launched == 1 ? "enemy" : "enemies") + "!"))
                        .color(COLOR)
            );
        } else {
            // Sent when only the player, or only non-living entities, were in range.
            player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 0.5f, 1f);
            player.sendActionBar(
                Component.text("⚑ " + SmallCaps.convert("no enemies nearby!"))
                        .color(TextColor.fromHexString("#888888"))
            );
        }
    }
}
