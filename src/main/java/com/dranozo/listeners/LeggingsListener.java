/*
 * Gives a player wearing the tagged leggings a chance of a short speed boost whenever they
 * directly damage another player. Each damage event is narrowed to player-on-player, the
 * attacker's leggings are checked through the ArmorManager tag lookup, and a random roll decides
 * whether the effect and an action-bar message in the leggings colour are applied.
 */
package com.dranozo.listeners;

import com.dranozo.DranoZo;
import com.dranozo.managers.ArmorManager;
import com.dranozo.util.SmallCaps;

import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LeggingsListener implements Listener {

    private static final TextColor COLOR = ArmorManager.LEGGINGS_COLOR;
    private static final double PROC_CHANCE = 0.30; // 30%
    private static final Random RANDOM = new Random();

    private final DranoZo plugin;

    public LeggingsListener(DranoZo plugin) { this.plugin = plugin; }

    @EventHandler
    public void onHit(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player hitter)) return;
        if (!(event.getEntity() instanceof Player)) return;

        ArmorManager am = DranoZo.getInstance().getArmorManager();
        if (!am.isCustomLeggings(hitter.getInventory().getLeggings())) return;

        // nextDouble returns a value in [0, 1), so values below 0.30 pass about 30% of the time.
        if (RANDOM.nextDouble() < PROC_CHANCE) {
            // 60 ticks is 3 seconds at 20 ticks per second, and the amplifier is zero-based, so 2
            // gives Speed III.
            hitter.addPotionEffect(new PotionEffect(
                PotionEffectType.SPEED, 60, 2, false, true, true));
            hitter.sendActionBar(
                Component.text("⚡ " + SmallCaps.convert("swift step triggered! speed iii for 3s!"))
                    .color(COLOR));
        }
    }
}
