// Stand-in for the Paper server: its console. Starts the stand-in server with the plug-in, then
// takes one line at a time from standard input (the lines are listed in the README).
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public final class Console {

    private Console() {}

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                run(server, line);
            } catch (IndexOutOfBoundsException e) {
                server.print("error: too few words in '" + line.trim() + "'");
            } catch (IllegalArgumentException e) {
                server.print("error: " + e.getMessage());
            }
        }
        server.disable();
    }

    /** Carries out one console line. */
    public static void run(StandInServer server, String line) {
        String[] w = line.trim().split(" +");
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.join(w[1], w.length > 2 ? number(w[2]) : 0, w.length > 2 ? number(w[3]) : 64, w.length > 2 ? number(w[4]) : 0);
            case "quit" -> server.quit(online(server, w[1]));
            case "op" -> server.player(w[1]).op = true;
            case "as" -> server.dispatch(online(server, w[1]), line.trim().split(" +", 3)[2]);
            case "tab" -> server.print(server.tabComplete(server.console, line.stripLeading().substring(3)).toString());
            case "wear" -> {
                StandInPlayer player = server.player(w[1]);
                for (ItemStack item : List.copyOf(player.stored)) {
                    String type = item.getType().name();
                    int slot = StandInPlayer.SLOTS.indexOf(type.substring(type.indexOf('_') + 1));
                    if (slot >= 0 && player.armor[slot] == null && player.stored.remove(item)) player.armor[slot] = item;
                }
            }
            case "unwear" -> {
                StandInPlayer player = server.player(w[1]);
                int slot = StandInPlayer.SLOTS.indexOf(w[2].toUpperCase());
                if (slot < 0 || player.armor[slot] == null) throw new IllegalArgumentException(w[1] + " wears no " + w[2]);
                player.stored.add(player.armor[slot]);
                player.armor[slot] = null;
            }
            case "move" -> {
                StandInPlayer player = online(server, w[1]);
                int i = 5;
                float yaw = w.length > i && !w[i].matches("ground|air|water") ? (float) number(w[i++]) : player.location.getYaw();
                String where = w.length > i ? w[i] : "ground";
                if (!where.matches("ground|air|water")) throw new IllegalArgumentException("not ground, air or water: " + where);
                // The new position is stored before the move event fires, so listeners read it
                // through getLocation, whereas in Paper the player still stands at the old
                // position until the event returns.
                player.location = new Location(server, number(w[2]), number(w[3]), number(w[4]), yaw, 0);
                player.onGround = where.equals("ground");
                player.inWater = where.equals("water");
                player.velocity = new Vector(0, 0, 0);
                server.callEvent(new PlayerMoveEvent(player));
            }
            case "sneak" -> {
                StandInPlayer player = online(server, w[1]);
                if (!w[2].matches("on|off")) throw new IllegalArgumentException("not on or off: " + w[2]);
                server.callEvent(new PlayerToggleSneakEvent(player, w[2].equals("on")));
                player.sneaking = w[2].equals("on");
            }
            case "swap" -> {
                boolean cancelled = server.callEvent(new PlayerSwapHandItemsEvent(online(server, w[1]))).isCancelled();
                server.print(w[1] + "'s swap " + (cancelled ? "was cancelled" : "went ahead"));
            }
            // The hit event carries no damage amount and no damage is dealt after it, whereas
            // Paper fires it while applying damage, which goes ahead unless a listener cancels it.
            case "hit" -> server.callEvent(new EntityDamageByEntityEvent(online(server, w[1]), online(server, w[2])));
            case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "status" -> status(server, server.player(w[1]));
            default -> server.dispatch(server.console, line);
        }
    }

    private static double number(String word) { return Double.parseDouble(word); }

    private static StandInPlayer online(StandInServer server, String name) {
        StandInPlayer player = server.player(name);
        if (!player.online) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static void status(StandInServer server, StandInPlayer player) {
        server.print(player.getName() + (player.online ? "" : " (offline)") + " at " + player.location
                + " yaw " + player.location.getYaw() + ", velocity " + player.velocity + ", "
                + (player.inWater ? "water" : player.onGround ? "ground" : "air") + (player.sneaking ? ", sneaking" : ""));
        for (int slot = 0; slot < player.armor.length; slot++) {
            if (player.armor[slot] != null) item(server, "worn " + StandInPlayer.SLOTS.get(slot).toLowerCase(), player.armor[slot]);
        }
        player.stored.forEach(item -> item(server, "stored", item));
        player.effects.values().forEach(effect -> server.print("  effect " + effect));
    }

    private static void item(StandInServer server, String where, ItemStack item) {
        server.print("  " + where + ": " + item.getType());
        ((StandInMeta) item.getItemMeta()).describe().forEach(line -> server.print("    " + line));
    }
}
