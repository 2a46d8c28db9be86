// Stand-in for the Paper API: the enchantments the plug-in puts on its items.
package org.bukkit.enchantments;

public enum Enchantment {
    PROTECTION, UNBREAKING, MENDING, SWIFT_SNEAK, AQUA_AFFINITY, RESPIRATION, FEATHER_FALLING,
    SOUL_SPEED
}
