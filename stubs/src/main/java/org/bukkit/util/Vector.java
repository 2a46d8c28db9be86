// Stand-in for the Paper API: a mutable 3D vector with the arithmetic the plug-in uses.
package org.bukkit.util;

import java.util.Locale;

/**
 * Unlike Paper's Vector, equals and hashCode are not overridden here, so two vectors compare by
 * identity.
 */
public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }

    public Vector subtract(Vector v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    public Vector normalize() { return multiply(1 / Math.sqrt(lengthSquared())); }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public double lengthSquared() { return x * x + y * y + z * z; }

    @Override
    public String toString() { return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z); }
}
