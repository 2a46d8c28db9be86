/*
 * Keeps four passive potion effects in step with the custom armor each player wears. A
 * once-a-second timer started in the constructor, plus one check five ticks after a join, both
 * call updatePassiveEffects. That method tops up a short ambient effect for each worn piece and
 * removes it when the piece is gone; on quit, all four effect types are stripped. It reads the
 * manager through DranoZo.getInstance, so it must only run after onEnable has set that instance.
 */
package com.dranozo.listeners;

import com.dranozo.DranoZo;
import com.dranozo.managers.ArmorManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Manages applying/removing passive potion effects based on
 * which armor pieces the player is wearing.
 */
public class ArmorEquipListener implements Listener {

    private final DranoZo plugin;

    public ArmorEquipListener(DranoZo plugin) {
        this.plugin = plugin;
        // Periodic task to refresh passive effects
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs every 20 ticks on the main thread, once for each player online at that
                // moment.
                for (Player player : plugin.getServer().getOnlinePlayers()) {
                    updatePassiveEffects(player);
                }
            }
        }.runTaskTimer(plugin, 0L, 20L); // Every second
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Runs 5 ticks after the join event rather than during it; without this, the periodic
        // timer would still reach the player within 20 ticks.
        new BukkitRunnable() {
            @Override public void run() {
                updatePassiveEffects(e.getPlayer());
            }
        }.runTaskLater(plugin, 5L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Removes all four types whether or not they are ambient, unlike removeSafe.
        removeArmorEffects(event.getPlayer());
    }

    /**
     * Each custom piece maps to one effect. When a piece is not worn, that effect is removed only
     * if it is the ambient one applyPermanent gave, so a drunk potion or a Swift Step proc stays.
     */
    public static void updatePassiveEffects(Player player) {
        ArmorManager am = DranoZo.getInstance().getArmorManager();
        ItemStack chest = player.getInventory().getChestplate();
        ItemStack legs  = player.getInventory().getLeggings();
        ItemStack head  = player.getInventory().getHelmet();
        ItemStack boots = player.getInventory().getBoots();

        // Strength II (passive)
        if (am.isCustomChestplate(chest)) {
            // Amplifiers are zero-based, so 1 is level II and 0 is level I.
            applyPermanent(player, PotionEffectType.STRENGTH, 1);
        } else {
            removeSafe(player, PotionEffectType.STRENGTH);
        }

        // Fire Resistance (passive)
        if (am.isCustomLeggings(legs)) {
            applyPermanent(player, PotionEffectType.FIRE_RESISTANCE, 0);
        } else {
            removeSafe(player, PotionEffectType.FIRE_RESISTANCE);
        }

        // Resistance (damage reduction)
        if (am.isCustomHelmet(head)) {
            applyPermanent(player, PotionEffectType.RESISTANCE, 0);
        } else {
            removeSafe(player, PotionEffectType.RESISTANCE);
        }

        // Speed
        if (am.isCustomBoots(boots)) {
            applyPermanent(player, PotionEffectType.SPEED, 1);
        } else {
            removeSafe(player, PotionEffectType.SPEED);
        }
    }

    private static void applyPermanent(Player player, PotionEffectType type, int amplifier) {
        PotionEffect existing = player.getPotionEffect(type);
        // Refreshes with 100 ticks only when there is no effect or fewer than 60 ticks remain.
        // With 20-tick checks the remaining time goes 100, 80, 60, 40, and it is refreshed at 40,
        // so it never lapses while the piece is worn. An existing effect with 60 or more ticks
        // left is kept, even at a different amplifier.
        if (existing == null || existing.getDuration() < 60) {
            player.addPotionEffect(new PotionEffect(type, 100, amplifier, true, false, false));
        }
    }

    private static void removeSafe(Player player, PotionEffectType type) {
        PotionEffect existing = player.getPotionEffect(type);
        // getPotionEffect gives null when the type is absent, so nothing is removed then.
        if (existing != null && existing.isAmbient()) player.removePotionEffect(type);
    }

    private void removeArmorEffects(Player player) {
        player.removePotionEffect(PotionEffectType.STRENGTH);
        player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
        player.removePotionEffect(PotionEffectType.RESISTANCE);
        player.removePotionEffect(PotionEffectType.SPEED);
    }
}
