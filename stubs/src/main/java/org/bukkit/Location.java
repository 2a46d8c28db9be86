// Stand-in for the Paper API: a mutable position in a world, with a yaw.
package org.bukkit;

import java.util.Locale;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x, y, z;
    private final float yaw;

    /**
     * Pitch is ignored and not stored, unlike Paper's Location, which keeps a pitch; clone()
     * always gives 0.
     */
    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() { return new Location(world, x, y, z, yaw, 0); }

    public Vector toVector() { return new Vector(x, y, z); }

    @Override
    public String toString() { return String.format(Locale.ROOT, "%.2f %.2f %.2f", x, y, z); }
}
