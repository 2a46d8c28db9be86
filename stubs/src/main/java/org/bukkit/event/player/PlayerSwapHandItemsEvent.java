// Stand-in for the Paper API: fired when a player presses the swap-hands key (F); cancellable.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerSwapHandItemsEvent extends PlayerEvent {
    private boolean cancelled;

    public PlayerSwapHandItemsEvent(Player player) { super(player); }

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
