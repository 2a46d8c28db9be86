// Stand-in for the Paper server: an item's meta, which is also its persistent data container.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandInMeta implements ItemMeta, PersistentDataContainer {
    private Component name;
    private List<Component> lore = List.of();
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    // key -> {type, value}
    private final Map<NamespacedKey, Object[]> data = new LinkedHashMap<>();

    @Override
    public void displayName(Component name) { this.name = name; }

    @Override
    public void lore(List<? extends Component> lore) { this.lore = List.copyOf(lore); }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is ignored here; Paper refuses a level outside the enchantment's
        // range unless that flag is true.
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return this; }

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        data.put(key, new Object[] {type, value});
    }

    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        Object[] entry = data.get(key);
        // This needs the very same type object; Paper accepts any type whose primitive type fits
        // the stored value.
        return entry != null && entry[0] == type;
    }

    public StandInMeta copy() {
        StandInMeta copy = new StandInMeta();
        copy.name = name;
        copy.lore = lore;
        copy.enchants.putAll(enchants);
        copy.data.putAll(data);
        return copy;
    }

    /** The name, lore lines, enchantments and data tags, as the console's status shows them. */
    List<String> describe() {
        List<String> lines = new ArrayList<>();
        lines.add("name: " + (name == null ? "-" : StandInServer.plain(name)));
        lore.forEach(line -> lines.add("lore: " + StandInServer.plain(line)));
        lines.add("enchantments: " + enchants);
        data.forEach((key, entry) -> lines.add("tag: " + key + " = " + entry[1] + " (" + entry[0] + ")"));
        return lines;
    }
}
