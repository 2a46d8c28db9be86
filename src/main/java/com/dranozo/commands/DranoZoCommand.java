/*
 * Gives custom armor pieces built by ArmorManager to an online player, either one piece or all
 * four, and offers tab completion for the same three-argument form. onCommand checks permission
 * first, then the argument shape, then resolves the player, and only then builds items, so bad
 * input never creates an item. Each piece goes through give, which fills the inventory, drops any
 * overflow and messages the target and, if different, the sender. sendUsage prints the help block
 * for malformed or unknown input.
 */
package com.dranozo.commands;

import com.dranozo.DranoZo;
import com.dranozo.managers.ArmorManager;
import com.dranozo.util.SmallCaps;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles "/dranozo give <piece> <player>" for holders of dranozo.admin. Every path returns
 * true, so Bukkit never prints the descriptor's usage text.
 */
public class DranoZoCommand implements CommandExecutor, TabCompleter {

    private final DranoZo plugin;

    /**
     * Parsed once when the class loads; ACCENT frames the usage block and GOLD is used for its
     * title and for the full-set summary.
     */
    private static final TextColor ACCENT = TextColor.fromHexString("#FF4E50");
    private static final TextColor GOLD = TextColor.fromHexString("#FFD700");
    /**
     * Offered as completions for the second argument without filtering against what has been
     * typed; List.of makes it unmodifiable.
     */
    private static final List<String> PIECES = List.of("helmet", "chestplate", "leggings", "boots", "all");

    public DranoZoCommand(DranoZo plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Checked before anything else, so a sender without the permission sees only the denial,
        // never the usage block.
        if (!sender.hasPermission("dranozo.admin")) {
            sender.sendMessage(Component.text("✗ " + SmallCaps.convert("you don't have permission to use this command.")).color(NamedTextColor.RED));
            return true;
        }

        // /dranozo give <piece> <player>
        if (args.length < 3 || !args[0].equalsIgnoreCase("give")) {
            sendUsage(sender);
            return true;
        }

        // Lower-cased so that "Helmet" or "BOOTS" match the switch; any arguments after the third
        // are ignored.
        String pieceArg = args[1].toLowerCase();
        String playerName = args[2];
        // Finds only online players; an offline or unknown name gives null.
        Player target = Bukkit.getPlayer(playerName);

        if (target == null) {
            sender.sendMessage(Component.text("✗ " + SmallCaps.convert("player '") + playerName + SmallCaps.convert("' not found.")).color(NamedTextColor.RED));
            return true;
        }

        ArmorManager am = plugin.getArmorManager();

        // Arrow-form cases do not fall through, so a single piece is given exactly once.
        switch (pieceArg) {
            case "helmet" -> give(sender, target, am.buildHelmet(),
                    "ᴛɪᴅᴀʟ ʜᴇʟᴍᴇᴛ", ArmorManager.HELMET_COLOR);
            case "chestplate" -> give(sender, target, am.buildChestplate(),
                    "ʙʟᴀᴢɪɴɢ ᴄʜᴇsᴛᴘʟᴀᴛᴇ", ArmorManager.CHESTPLATE_COLOR);
            case "leggings" -> give(sender, target, am.buildLeggings(),
                    "ɪɴꜰᴇʀɴᴏ ʟᴇɢɢɪɴɢs", ArmorManager.LEGGINGS_COLOR);
            case "boots" -> give(sender, target, am.buildBoots(),
                    "ɢᴀʟᴇ ʙᴏᴏᴛs", ArmorManager.BOOTS_COLOR);
            // The four pieces are given in order, each with its own messages, then one summary
            // goes to the sender; on a self-give the sender sees four receipt lines plus the
            // summary.
            case "all" -> {
                give(sender, target, am.buildHelmet(), "ᴛɪᴅᴀʟ ʜᴇʟᴍᴇᴛ", ArmorManager.HELMET_COLOR);
                give(sender, target, am.buildChestplate(), "ʙʟᴀᴢɪɴɢ ᴄʜᴇsᴛᴘʟᴀᴛᴇ", ArmorManager.CHESTPLATE_COLOR);
                give(sender, target, am.buildLeggings(), "ɪɴꜰᴇʀɴᴏ ʟᴇɢɢɪɴɢs", ArmorManager.LEGGINGS_COLOR);
                give(sender, target, am.buildBoots(), "ɢᴀʟᴇ ʙᴏᴏᴛs", ArmorManager.BOOTS_COLOR);
                sender.sendMessage(Component.text("✦ " + SmallCaps.convert("gave full armor set to ") + target.getName() + "!")
                        .color(GOLD).decoration(TextDecoration.ITALIC, false));
            }
            // An unknown piece is reported before the usage block, and no item is built.
            default -> {
                sender.sendMessage(Component.text("✗ " + SmallCaps.convert("unknown piece '") + pieceArg + SmallCaps.convert("'.")).color(NamedTextColor.RED));
                sendUsage(sender);
            }
        }

        return true;
    }

    /**
     * The target is always told. The sender gets a confirmation only when it is a different
     * sender, so a self-give shows one message, not two. What does not fit in the inventory is
     * dropped at the target's feet.
     */
    private void give(CommandSender sender, Player target, ItemStack item, String name, TextColor color) {
        // addItem returns the stacks that did not fit, and each one is dropped at the target's
        // location. Example: with one free slot and "all", each call checks space separately, so
        // the helmet takes the slot and the other three pieces drop.
        target.getInventory().addItem(item).values().forEach(left -> target.getWorld().dropItem(target.getLocation(), left));
        target.sendMessage(Component.text("✦ " + SmallCaps.convert("you received the ")).color(TextColor.fromHexString("#AAAAAA"))
                .decoration(TextDecoration.ITALIC, false)
                .append(Component.text(name).color(color).decorate(TextDecoration.BOLD))
                .append(Component.text("!").color(TextColor.fromHexString("#AAAAAA"))));
        // The console, or a player other than the target, fails this test and gets the
        // confirmation line.
        if (!sender.equals(target)) {
            sender.sendMessage(Component.text("✦ " + SmallCaps.convert("gave ")).color(TextColor.fromHexString("#AAAAAA"))
                    .decoration(TextDecoration.ITALIC, false)
                    .append(Component.text(name).color(color).decorate(TextDecoration.BOLD))
                    .append(Component.text(" " + SmallCaps.convert("to ") + target.getName() + "!").color(TextColor.fromHexString("#AAAAAA"))));
        }
    }

    private void sendUsage(CommandSender sender) {
        sender.sendMessage(Component.text("━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━").color(ACCENT));
        sender.sendMessage(Component.text("  ✦ DranoZo Commands").color(GOLD).decorate(TextDecoration.BOLD));
        sender.sendMessage(Component.text("  /dranozo give <piece> <player>").color(NamedTextColor.WHITE));
        sender.sendMessage(Component.text("  " + SmallCaps.convert("pieces: helmet, chestplate, leggings, boots, all")).color(NamedTextColor.GRAY));
        sender.sendMessage(Component.text("━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━").color(ACCENT));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Whatever has been typed for the first argument, only "give" is offered.
        if (args.length == 1) return List.of("give");
        if (args.length == 2 && args[0].equalsIgnoreCase("give")) return PIECES;
        // For the third argument, online names are matched against the typed prefix in lower case,
        // so "ste" matches "Steve".
        if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            String prefix = args[2].toLowerCase();
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(prefix))
                    .collect(Collectors.toList());
        }
        // Returns an empty list rather than null, because null would make Bukkit fall back to
        // suggesting player names.
        return List.of();
    }
}
