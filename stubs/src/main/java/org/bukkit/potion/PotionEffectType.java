// Stand-in for the Paper API: the potion effects the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType { STRENGTH, FIRE_RESISTANCE, RESISTANCE, SPEED, DOLPHINS_GRACE }
