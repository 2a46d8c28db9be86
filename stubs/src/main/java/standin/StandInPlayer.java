// Stand-in for the Paper server: a player with an inventory, potion effects and a position.
// What it is sent and the sounds it hears go to the server's output.
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/** The player is its own inventory. */
public class StandInPlayer implements Player, PlayerInventory {
    public static final List<String> SLOTS = List.of("HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS");

    private final StandInServer server;
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    public final ItemStack[] armor = new ItemStack[SLOTS.size()];
    public final List<ItemStack> stored = new ArrayList<>();
    public final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    public Location location;
    public Vector velocity = new Vector(0, 0, 0);
    public boolean online, op, sneaking, onGround = true, inWater;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    /** One tick: each effect loses a tick and ends at 0. */
    void tickEffects() {
        effects.replaceAll((type, effect) -> effect.withDuration(effect.getDuration() - 1));
        effects.values().removeIf(effect -> effect.getDuration() <= 0);
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public World getWorld() { return server; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public Vector getVelocity() { return velocity; }
    @Override public void setVelocity(Vector velocity) { this.velocity = velocity; }
    @Override public boolean isOnGround() { return onGround; }
    @Override public boolean isInWater() { return inWater; }
    @Override public boolean isOnline() { return online; }
    @Override public boolean isSneaking() { return sneaking; }
    /**
     * Ops get every permission here and other players none, whereas Paper resolves each permission
     * through the player's attachments and its declared default.
     */
    @Override public boolean hasPermission(String permission) { return op; }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // A new effect here always replaces the old one of its type, whereas Paper keeps the
        // stronger or longer effect.
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
    @Override public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    @Override public void sendMessage(Component message) { server.print("[" + name + "] " + StandInServer.plain(message)); }

    @Override
    public void sendActionBar(Component message) {
        server.print("[" + name + "] action bar: " + StandInServer.plain(message));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound + " pitch " + pitch);
    }

    @Override public PlayerInventory getInventory() { return this; }

    /** 36 slots, one piece of armour each; what does not fit is handed back by its index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Each item takes a whole slot here, even when a matching stack has room, whereas
            // Paper tops up matching stacks first.
            if (stored.size() < 36) stored.add(items[i]);
            else left.put(i, items[i]);
        }
        return left;
    }

    @Override public ItemStack getHelmet() { return armor[0]; }
    @Override public ItemStack getChestplate() { return armor[1]; }
    @Override public ItemStack getLeggings() { return armor[2]; }
    @Override public ItemStack getBoots() { return armor[3]; }
}
