/*
 * Turns the offhand-swap key into a dash for players wearing the custom boots. For them the swap
 * is always cancelled; unless a per-player cooldown is still running, the player is pushed along
 * their facing direction and upward, with sounds, particles and an action-bar note. cooldowns
 * holds each UUID's last dash time in wall-clock milliseconds and is written only when a dash
 * succeeds.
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

import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Gale Boots ability: Wind Dash.
 * Triggered by the swap-hand key (F); launches the player forward and up.
 * Cooldown: 5 seconds.
 */
public class BootsListener implements Listener {

    private final DranoZo plugin;
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    private static final long COOLDOWN_MS = 5000L;
    private static final double HORIZONTAL_POWER = 1.8;
    private static final double VERTICAL_POWER = 0.7;
    private static final TextColor COLOR = ArmorManager.BOOTS_COLOR;

    public BootsListener(DranoZo plugin) { this.plugin = plugin; }

    /**
     * Uses PlayerSwapHandItemsEvent as the wind-dash trigger (F key).
     */
    @EventHandler
    public void onSwapHands(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        ItemStack boots = player.getInventory().getBoots();
        if (!DranoZo.getInstance().getArmorManager().isCustomBoots(boots)) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        // A player with no entry gets 0, which makes remaining hugely negative, so the first dash
        // is always allowed. Example: last dash at 10000 ms and now 12300 ms gives remaining 2700,
        // shown as 2.7.
        long last = cooldowns.getOrDefault(uuid, 0L);
        long remaining = COOLDOWN_MS - (now - last);

        if (remaining > 0) {
            // The swap is cancelled here too, so the key never swaps hand items for a wearer, even
            // during cooldown.
            event.setCancelled(true);
            player.sendActionBar(
                Component.text("💨 " + SmallCaps.convert("wind dash on cooldown") + " — " + String.format("%.1f", remaining / 1000.0) + SmallCaps.convert("s"))
                        .color(TextColor.fromHexString("#888888"))
            );
            return;
        }

        event.setCancelled(true);
        // Stamped only on a successful dash, so pressing during cooldown does not extend it.
        cooldowns.put(uuid, now);

        // Launch in facing direction
        double yaw = Math.toRadians(player.getLocation().getYaw());
        double x = -Math.sin(yaw) * HORIZONTAL_POWER;
        double z = Math.cos(yaw) * HORIZONTAL_POWER;

        // Replaces the current velocity rather than adding to it, and ignores pitch, so looking
        // down still gives a forward push with 0.7 upward.
        player.setVelocity(new Vector(x, VERTICAL_POWER, z));
        player.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1f, 1.2f);
        player.playSound(player.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 0.8f, 0.8f);

        // Green wind particles
        player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation().add(0, 0.5, 0),
                20, 0.3, 0.3, 0.3, 0.05);
        player.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, player.getLocation().add(0, 0.5, 0),
                10, 0.5, 0.5, 0.5, 0);

        player.sendActionBar(Component.text("💨 " + SmallCaps.convert("wind dash!")).color(COLOR));
    }
}
