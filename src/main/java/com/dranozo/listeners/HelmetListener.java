/*
 * On each movement of a player, grants Dolphin's Grace while the custom helmet is worn and the
 * player is in water, and removes the effect otherwise. The effect lasts 80 ticks and is topped up
 * once fewer than 40 remain, so a player who triggers no move events keeps the last grant until it
 * runs out.
 */
package com.dranozo.listeners;

import com.dranozo.DranoZo;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Tidal Helmet ability.
 * While the player is in water, they receive Dolphin's Grace.
 */
public class HelmetListener implements Listener {

    private final DranoZo plugin;

    public HelmetListener(DranoZo plugin) { this.plugin = plugin; }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        ItemStack helmet = player.getInventory().getHelmet();

        if (!DranoZo.getInstance().getArmorManager().isCustomHelmet(helmet)) {
            // Remove dolphins grace if they took it off
            player.removePotionEffect(PotionEffectType.DOLPHINS_GRACE);
            return;
        }

        if (player.isInWater()) {
            PotionEffect existing = player.getPotionEffect(PotionEffectType.DOLPHINS_GRACE);
            // A null effect, or one with fewer than 40 of its 80 ticks left, is replaced with a
            // fresh ambient effect with no particles and no icon.
            if (existing == null || existing.getDuration() < 40) {
                player.addPotionEffect(new PotionEffect(
                    PotionEffectType.DOLPHINS_GRACE,
                    80, 0, true, false, false
                ));
            }
        } else {
            player.removePotionEffect(PotionEffectType.DOLPHINS_GRACE);
        }
    }
}
