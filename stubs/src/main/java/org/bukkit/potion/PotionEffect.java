// Stand-in for the Paper API: a potion effect of a type, with its remaining ticks and amplifier.
package org.bukkit.potion;

/**
 * Unlike Paper's PotionEffect, this stub defines no equals or hashCode, so two equal effects
 * compare by identity.
 */
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;
    private final boolean ambient, particles, icon;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
        this.icon = icon;
    }

    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }

    public PotionEffect withDuration(int duration) {
        return new PotionEffect(type, duration, amplifier, ambient, particles, icon);
    }

    @Override
    public String toString() {
        return type + " amplifier " + amplifier + ", " + duration + " ticks" + (ambient ? ", ambient" : "");
    }
}
