// Stand-in for the Paper API: a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
    boolean isOnline();

    boolean isSneaking();

    PlayerInventory getInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
