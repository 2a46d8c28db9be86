// Stand-in for the Paper API: an item's name, lore, enchantments and data container.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta {
    void displayName(Component name);

    void lore(List<? extends Component> lore);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    PersistentDataContainer getPersistentDataContainer();
}
