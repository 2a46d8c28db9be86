// Stand-in for the Paper server: loads the plug-in that plugin.yml names, keeps the players in
// its one world, runs the scheduled tasks on its ticks, hands events to the listeners and
// commands to their executors, and writes everything that happens to the stream it is given.
package standin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, World {
    private record Handler(Listener listener, Method method) {}

    private final PrintStream out;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long tick;

    /** The console: holds every permission. */
    public final CommandSender console = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public void sendMessage(Component message) { print("[console] " + plain(message)); }
    };

    public StandInServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    public void print(String line) { out.println(line); }

    /** Reads plugin.yml from the classpath, creates the class that main names and enables it. */
    @SuppressWarnings("unchecked")
    public void enable() throws ReflectiveOperationException {
        Map<String, Object> descriptor = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) descriptor.get("commands");
        declared.forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) descriptor.get("main")).getConstructor().newInstance();
        plugin.init(this, (String) descriptor.get("name"));
        plugin.onEnable();
    }

    public void disable() { plugin.onDisable(); }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    /** A player joins, new or coming back, at the given spot. */
    public StandInPlayer join(String name, double x, double y, double z) {
        StandInPlayer player = players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(this, name));
        if (player.online) throw new IllegalArgumentException(name + " is online already");
        player.location = new Location(this, x, y, z, 0, 0);
        player.online = true;
        print(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(StandInPlayer player) {
        callEvent(new PlayerQuitEvent(player));
        player.online = false;
        print(player.getName() + " left the game");
    }

    /** A player who has joined at least once, online or not. */
    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null) throw new IllegalArgumentException("unknown player " + name);
        return player;
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    @Override
    public List<StandInPlayer> getOnlinePlayers() {
        return players.values().stream().filter(player -> player.online).toList();
    }

    /** Runs n ticks: the tasks that are due, then one tick of every online player's effects. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick++;
            for (BukkitRunnable task : List.copyOf(tasks)) {
                if (!task.runAt(tick)) tasks.remove(task);
            }
            getOnlinePlayers().forEach(StandInPlayer::tickEffects);
        }
    }

    /** Adds a task; returns the tick it is scheduled on. */
    public long schedule(BukkitRunnable task) {
        tasks.add(task);
        return tick;
    }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are scanned here, and neither priority nor
        // ignoreCancelled is read, so handlers run in registration order. Paper also registers
        // non-public handler methods declared on the listener's class and orders handlers by
        // priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
        }
    }

    /** Hands the event to each handler that takes its type. */
    public <E extends Event> E callEvent(E event) {
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            // An exception from a handler stops the dispatch here and is rethrown inside a
            // RuntimeException, whereas Paper logs it and goes on with the remaining handlers.
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }

    /** Runs a command line, label first, as the sender typed it. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        command(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for a partial command line; a trailing space starts an empty argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.stripLeading().split(" +", -1);
        return command(words[0]).tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String label) {
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) throw new IllegalArgumentException("unknown command " + label);
        return command;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location center, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        // Only online players are found here, by their position alone, whereas Paper returns every
        // entity whose bounding box meets the box, dropped items included.
        for (StandInPlayer player : getOnlinePlayers()) {
            Location at = player.location;
            if (Math.abs(at.getX() - center.getX()) <= x && Math.abs(at.getY() - center.getY()) <= y
                    && Math.abs(at.getZ() - center.getZ()) <= z) found.add(player);
        }
        return found;
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        print("particle " + particle + " x" + count + " at " + location);
    }

    /** The item lies still where it was dropped. */
    @Override
    public Item dropItem(Location location, ItemStack item) {
        print("dropped " + item.getType() + " at " + location);
        UUID id = UUID.randomUUID();
        Location at = location.clone();
        return new Item() {
            @Override public UUID getUniqueId() { return id; }
            @Override public World getWorld() { return StandInServer.this; }
            @Override public Location getLocation() { return at.clone(); }
            @Override public Vector getVelocity() { return new Vector(0, 0, 0); }
            // The velocity is dropped here and the item never moves, whereas in Paper a dropped
            // item moves with its velocity and falls.
            @Override public void setVelocity(Vector velocity) { }
            @Override public boolean isOnGround() { return true; }
            @Override public boolean isInWater() { return false; }
        };
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print("sound " + sound + " at " + location);
    }
}
