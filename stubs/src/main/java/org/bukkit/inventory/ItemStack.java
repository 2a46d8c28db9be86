// Stand-in for the Paper API: an item of a type, with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInMeta;

public class ItemStack {
    private final Material type;
    private StandInMeta meta = new StandInMeta();

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }

    /** A copy: changes reach the item only through setItemMeta. */
    public ItemMeta getItemMeta() { return meta.copy(); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = ((StandInMeta) meta).copy();
        return true;
    }
}
