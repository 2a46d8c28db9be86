// Stand-in for the Paper API: an item stack lying in the world.
package org.bukkit.entity;

public interface Item extends Entity {
}
