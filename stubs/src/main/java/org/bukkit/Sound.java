// Stand-in for the Paper API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_GENERIC_EXPLODE, ENTITY_ENDERMAN_TELEPORT, ENTITY_PHANTOM_FLAP,
    ENTITY_BAT_TAKEOFF
}
