/*
 * Creates the four custom netherite armour pieces and recognises them later by a marker stored in
 * each item's persistent data. Each build method makes a fresh item, sets a coloured name and
 * lore, adds enchantments, writes a byte marker under that piece's NamespacedKey and then stores
 * the meta back on the item. The isCustom checks look for that same key, so the constructor's key
 * strings must stay identical between building and checking. The static colours are shared with
 * listeners so their messages match each piece.
 */
package com.dranozo.managers;

import com.dranozo.DranoZo;
import com.dranozo.util.SmallCaps;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ArmorManager {

    private final DranoZo plugin;

    /**
     * Keys are built in the constructor from the plugin instance; changing a key string means
     * items built earlier are no longer recognised by the checks below.
     */
    public final NamespacedKey CHESTPLATE_KEY;
    public final NamespacedKey LEGGINGS_KEY;
    public final NamespacedKey HELMET_KEY;
    public final NamespacedKey BOOTS_KEY;

    /**
     * Static so other classes can colour messages without holding an ArmorManager, as
     * LeggingsListener does with LEGGINGS_COLOR.
     */
    public static final TextColor CHESTPLATE_COLOR = TextColor.fromHexString("#FF4E50");
    public static final TextColor LEGGINGS_COLOR   = TextColor.fromHexString("#F9A825");
    public static final TextColor HELMET_COLOR     = TextColor.fromHexString("#00BCD4");
    public static final TextColor BOOTS_COLOR      = TextColor.fromHexString("#66BB6A");

    public ArmorManager(DranoZo plugin) {
        this.plugin = plugin;
        CHESTPLATE_KEY = new NamespacedKey(plugin, "smp_chestplate");
        LEGGINGS_KEY   = new NamespacedKey(plugin, "smp_leggings");
        HELMET_KEY     = new NamespacedKey(plugin, "smp_helmet");
        BOOTS_KEY      = new NamespacedKey(plugin, "smp_boots");
    }

    /**
     * Each check uses only its own key, so a chestplate-tagged item is not reported as leggings
     * unless it also carries the leggings key.
     */
    public boolean isCustomChestplate(ItemStack item) { return hasKey(item, CHESTPLATE_KEY); }
    public boolean isCustomLeggings(ItemStack item)   { return hasKey(item, LEGGINGS_KEY);   }
    public boolean isCustomHelmet(ItemStack item)     { return hasKey(item, HELMET_KEY);     }
    public boolean isCustomBoots(ItemStack item)      { return hasKey(item, BOOTS_KEY);      }

    private boolean hasKey(ItemStack item, NamespacedKey key) {
        // Null, an empty slot (AIR) and items without meta all count as not custom, so callers can
        // pass an empty armour slot straight in.
        if (item == null || item.getType() == Material.AIR) return false;
        ItemMeta meta = item.getItemMeta();
        // Only the presence of a BYTE value under the key is tested; the stored value itself is
        // never read.
        return meta != null && meta.getPersistentDataContainer().has(key, PersistentDataType.BYTE);
    }

    // ══════════════════════════════════════════════════════════
    //  BUILD BLAZING CHESTPLATE
    // ══════════════════════════════════════════════════════════
    public ItemStack buildChestplate() {
        ItemStack item = new ItemStack(Material.NETHERITE_CHESTPLATE);
        // getItemMeta returns a copy, so every change below reaches the item only when setItemMeta
        // runs at the end.
        ItemMeta meta = item.getItemMeta();

        // Italic is turned off on the parent so the appended text inherits it, since the client
        // otherwise shows custom names in italic; bold is applied to the name text only, not the
        // leading symbol.
        meta.displayName(Component.text("✦ ").color(CHESTPLATE_COLOR)
            .decoration(TextDecoration.ITALIC, false)
            .append(Component.text(SmallCaps.convert("Blazing Chestplate"))
                .color(CHESTPLATE_COLOR)
                .decorate(TextDecoration.BOLD)));

        List<Component> lore = new ArrayList<>();
        // Empty components act as spacer lines between lore sections.
        lore.add(Component.empty());
        lore.add(loreLine("❧ ᴘᴀssɪᴠᴇ ᴀʙɪʟɪᴛɪᴇs", CHESTPLATE_COLOR, true));
        lore.add(loreLine("⚡ " + SmallCaps.convert("Strength II — permanent while worn"), NamedTextColor.GRAY, false));
        lore.add(loreLine("✦ " + SmallCaps.convert("Ember Aura — red particle trail"), NamedTextColor.GRAY, false));
        lore.add(Component.empty());
        lore.add(loreLine("❧ ᴀᴄᴛɪᴠᴇ ᴀʙɪʟɪᴛʏ", CHESTPLATE_COLOR, true));
        lore.add(loreLine("⚑ " + SmallCaps.convert("Seismic Toss"), NamedTextColor.GRAY, false));
        lore.add(loreLine("  " + SmallCaps.convert("Hold shift for 3s to launch"), NamedTextColor.GRAY, false));
        lore.add(loreLine("  " + SmallCaps.convert("nearby enemies into the air!"), NamedTextColor.GRAY, false));
        lore.add(Component.empty());
        lore.add(loreLine("✦ " + SmallCaps.convert("armor smp"), TextColor.fromHexString("#FF8A80"), false));
        meta.lore(lore);

        // The true argument lets addEnchant skip the normal level cap for each enchantment.
        meta.addEnchant(Enchantment.PROTECTION, 4, true);
        meta.addEnchant(Enchantment.UNBREAKING, 3, true);
        meta.addEnchant(Enchantment.MENDING, 1, true);
        // This marker is what hasKey later detects; it must be written before setItemMeta so it is
        // saved with the rest of the meta.
        meta.getPersistentDataContainer().set(CHESTPLATE_KEY, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        // A new ItemStack is created on every call, so changing a returned item does not affect
        // later builds.
        return item;
    }

    // ══════════════════════════════════════════════════════════
    //  BUILD INFERNO LEGGINGS
    // ══════════════════════════════════════════════════════════
    public ItemStack buildLeggings() {
        // Follows the same steps as buildChestplate; only the material, colour, lore, extra
        // enchantment and marker key differ.
        ItemStack item = new ItemStack(Material.NETHERITE_LEGGINGS);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(Component.text("✦ ").color(LEGGINGS_COLOR)
            .decoration(TextDecoration.ITALIC, false)
            .append(Component.text(SmallCaps.convert("Inferno Leggings"))
                .color(LEGGINGS_COLOR)
                .decorate(TextDecoration.BOLD)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreLine("❧ ᴘᴀssɪᴠᴇ ᴀʙɪʟɪᴛɪᴇs", LEGGINGS_COLOR, true));
        lore.add(loreLine("🔥 " + SmallCaps.convert("Fire Resistance — permanent while worn"), NamedTextColor.GRAY, false));
        lore.add(loreLine("✦ " + SmallCaps.convert("Solar Wisps — golden flame particles"), NamedTextColor.GRAY, false));
        lore.add(Component.empty());
        lore.add(loreLine("❧ ʀᴀɴᴅᴏᴍ ᴘʀᴏᴄ", LEGGINGS_COLOR, true));
        // These figures are literal text, not read from LeggingsListener's PROC_CHANCE or effect
        // settings, so both places must be edited together.
        lore.add(loreLine("⚡ " + SmallCaps.convert("Swift Step (30% on-hit)"), NamedTextColor.GRAY, false));
        lore.add(loreLine("  " + SmallCaps.convert("Grants Speed III for 3s"), NamedTextColor.GRAY, false));
        lore.add(loreLine("  " + SmallCaps.convert("when you hit a player."), NamedTextColor.GRAY, false));
        lore.add(Component.empty());
        // The footer uses a lighter tint than the piece colour, a pattern repeated in every build.
        lore.add(loreLine("✦ " + SmallCaps.convert("armor smp"), TextColor.fromHexString("#FFD180"), false));
        meta.lore(lore);

        meta.addEnchant(Enchantment.PROTECTION, 4, true);
        meta.addEnchant(Enchantment.UNBREAKING, 3, true);
        meta.addEnchant(Enchantment.MENDING, 1, true);
        meta.addEnchant(Enchantment.SWIFT_SNEAK, 3, true);
        meta.getPersistentDataContainer().set(LEGGINGS_KEY, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    // ══════════════════════════════════════════════════════════
    //  BUILD TIDAL HELMET
    // ══════════════════════════════════════════════════════════
    public ItemStack buildHelmet() {
        ItemStack item = new ItemStack(Material.NETHERITE_HELMET);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(Component.text("✦ ").color(HELMET_COLOR)
            .decoration(TextDecoration.ITALIC, false)
            .append(Component.text(SmallCaps.convert("Tidal Helmet"))
                .color(HELMET_COLOR)
                .decorate(TextDecoration.BOLD)));

        // Unlike the chestplate and boots, the helmet lore has passive abilities only and no
        // active-ability section.
        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreLine("❧ ᴘᴀssɪᴠᴇ ᴀʙɪʟɪᴛɪᴇs", HELMET_COLOR, true));
        lore.add(loreLine("🛡 " + SmallCaps.convert("Resistance I — permanent while worn"), NamedTextColor.GRAY, false));
        lore.add(loreLine("🌊 " + SmallCaps.convert("Dolphin's Grace — in water"), NamedTextColor.GRAY, false));
        lore.add(loreLine("✦ " + SmallCaps.convert("Aqua Halo — cyan bubble particles"), NamedTextColor.GRAY, false));
        lore.add(Component.empty());
        lore.add(loreLine("✦ " + SmallCaps.convert("armor smp"), TextColor.fromHexString("#80D8FF"), false));
        meta.lore(lore);

        meta.addEnchant(Enchantment.PROTECTION, 4, true);
        meta.addEnchant(Enchantment.UNBREAKING, 3, true);
        meta.addEnchant(Enchantment.MENDING, 1, true);
        meta.addEnchant(Enchantment.AQUA_AFFINITY, 1, true);
        meta.addEnchant(Enchantment.RESPIRATION, 3, true);
        meta.getPersistentDataContainer().set(HELMET_KEY, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    // ══════════════════════════════════════════════════════════
    //  BUILD GALE BOOTS
    // ══════════════════════════════════════════════════════════
    public ItemStack buildBoots() {
        // Same steps again; Feather Falling and Soul Speed are the boot-specific extras on top of
        // the shared Protection, Unbreaking and Mending set.
        ItemStack item = new ItemStack(Material.NETHERITE_BOOTS);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(Component.text("✦ ").color(BOOTS_COLOR)
            .decoration(TextDecoration.ITALIC, false)
            .append(Component.text(SmallCaps.convert("Gale Boots"))
                .color(BOOTS_COLOR)
                .decorate(TextDecoration.BOLD)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreLine("❧ ᴘᴀssɪᴠᴇ ᴀʙɪʟɪᴛɪᴇs", BOOTS_COLOR, true));
        lore.add(loreLine("💨 " + SmallCaps.convert("Speed II — permanent while worn"), NamedTextColor.GRAY, false));
        lore.add(loreLine("✦ " + SmallCaps.convert("Wind Trail — green swirl particles"), NamedTextColor.GRAY, false));
        lore.add(Component.empty());
        lore.add(loreLine("❧ ᴀᴄᴛɪᴠᴇ ᴀʙɪʟɪᴛʏ", BOOTS_COLOR, true));
        lore.add(loreLine("⚡ " + SmallCaps.convert("Wind Dash"), NamedTextColor.GRAY, false));
        lore.add(loreLine("  " + SmallCaps.convert("Press [Swap / F] to dash forward"), NamedTextColor.GRAY, false));
        lore.add(loreLine("  " + SmallCaps.convert("and launch yourself into the air!"), NamedTextColor.GRAY, false));
        lore.add(Component.empty());
        lore.add(loreLine("✦ " + SmallCaps.convert("armor smp"), TextColor.fromHexString("#B9F6CA"), false));
        meta.lore(lore);

        meta.addEnchant(Enchantment.PROTECTION, 4, true);
        meta.addEnchant(Enchantment.UNBREAKING, 3, true);
        meta.addEnchant(Enchantment.MENDING, 1, true);
        meta.addEnchant(Enchantment.FEATHER_FALLING, 4, true);
        meta.addEnchant(Enchantment.SOUL_SPEED, 3, true);
        meta.getPersistentDataContainer().set(BOOTS_KEY, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Builds one lore line in the given colour, bolding the whole line when bold is true; section
     * headers pass true and detail lines pass false.
     */
    private Component loreLine(String text, TextColor color, boolean bold) {
        // Italic is cleared explicitly because lore set through meta otherwise shows in italic on
        // the client.
        Component c = Component.text(text).color(color).decoration(TextDecoration.ITALIC, false);
        return bold ? c.decorate(TextDecoration.BOLD) : c;
    }
}
