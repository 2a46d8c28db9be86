package com.dranozo;

import static org.bukkit.potion.PotionEffectType.DOLPHINS_GRACE;
import static org.bukkit.potion.PotionEffectType.FIRE_RESISTANCE;
import static org.bukkit.potion.PotionEffectType.RESISTANCE;
import static org.bukkit.potion.PotionEffectType.SPEED;
import static org.bukkit.potion.PotionEffectType.STRENGTH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranozo.managers.ArmorManager;
import com.dranozo.util.SmallCaps;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Console;
import standin.StandInPlayer;
import standin.StandInServer;

/** Each test loads DranoZo into the stand-in server and drives it with console lines. */
class DranoZoTest {

    private static final String USAGE = "/dranozo give <piece> <player>";

    /**
     * The server prints into this buffer; run() reads it and resets it, so no text leaks from one
     * call into the next.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // UTF-8 on both the writing and the reading side keeps the small-capital characters intact
        // through the bytes; autoflush is on so printed lines reach the buffer.
        server = new StandInServer(new PrintStream(output, true, StandardCharsets.UTF_8));
        // The startup message stays in the buffer until the first run() call, which is how
        // startAndStop can find it with run() and no lines.
        server.enable();
    }

    /** Carries out console lines; returns all printed since the last call. */
    private String run(String... lines) {
        // Console.run throws on a bad line, an IllegalArgumentException or an
        // IndexOutOfBoundsException for too few words, so a mistyped line fails the test instead
        // of printing an error the way main does.
        for (String line : lines) Console.run(server, line);
        String printed = output.toString(StandardCharsets.UTF_8);
        // With no lines given, the result is only what was printed outside run, such as during
        // enable.
        output.reset();
        return printed;
    }

    private StandInPlayer armoured(String name) {
        // The player joins at the default spot 0 64 0, receives all four pieces from the console,
        // and then wear moves each stored piece into its empty armour slot.
        run("join " + name, "dranozo give all " + name, "wear " + name);
        return server.player(name);
    }

    @Test
    void startAndStop() {
        assertTrue(run().contains("DranoZo plugin enabled successfully!"));
        armoured("Steve");
        assertTrue(run("dranozo").contains(USAGE));
        assertEquals(List.of("give"), server.tabComplete(server.console, "dranozo g"));
        // Ten ticks with the armour worn must print a flame particle; after disable, twenty more
        // ticks must print none, so the plug-in's scheduled work has to stop on disable.
        assertTrue(run("tick 10").contains("particle FLAME"));
        server.disable();
        String after = run("tick 20");
        assertTrue(after.contains("DranoZo plugin disabled."));
        assertFalse(after.contains("particle"));
    }

    @Test
    void giveCommand() {
        run("join Steve", "join Alex");
        String out = run("dranozo give all Steve");
        StandInPlayer steve = server.player("Steve");
        ArmorManager am = DranoZo.getInstance().getArmorManager();
        // Give all is expected to store exactly four items in the order helmet, chestplate,
        // leggings, boots.
        assertEquals(4, steve.stored.size());
        assertTrue(am.isCustomHelmet(steve.stored.get(0)) && am.isCustomChestplate(steve.stored.get(1))
                && am.isCustomLeggings(steve.stored.get(2)) && am.isCustomBoots(steve.stored.get(3)));
        // Lines addressed to the target carry its name in brackets and lines to the sender carry
        // [console]; the full-set line must be printed last.
        assertTrue(out.contains("[Steve] ✦ ʏᴏᴜ ʀᴇᴄᴇɪᴠᴇᴅ ᴛʜᴇ ɪɴꜰᴇʀɴᴏ ʟᴇɢɢɪɴɢs!"));
        assertTrue(out.contains("[console] ✦ ɢᴀᴠᴇ ɢᴀʟᴇ ʙᴏᴏᴛs ᴛᴏ Steve!"));
        assertTrue(out.endsWith("[console] ✦ ɢᴀᴠᴇ ꜰᴜʟʟ ᴀʀᴍᴏʀ sᴇᴛ ᴛᴏ Steve!\n"));

        // Alex has not been made op yet, so the give is refused and nothing is stored.
        assertTrue(run("as Alex dranozo give boots Alex").contains("[Alex] ✗ ʏᴏᴜ ᴅᴏɴ'ᴛ ʜᴀᴠᴇ ᴘᴇʀᴍɪssɪᴏɴ"));
        assertTrue(server.player("Alex").stored.isEmpty());
        // A self-give tells the target only.
        out = run("op Alex", "as Alex dranozo give boots Alex");
        assertTrue(out.contains("[Alex] ✦ ʏᴏᴜ ʀᴇᴄᴇɪᴠᴇᴅ ᴛʜᴇ ɢᴀʟᴇ ʙᴏᴏᴛs!") && !out.contains("ɢᴀᴠᴇ"));

        // Too few arguments and an unknown subcommand both fall back to the usage text, while an
        // unknown player gets its own error.
        assertTrue(run("dranozo give helmet").contains(USAGE));
        assertTrue(run("dranozo take helmet Steve").contains(USAGE));
        assertTrue(run("dranozo give helmet Bob").contains("[console] ✗ ᴘʟᴀʏᴇʀ 'Bob' ɴᴏᴛ ꜰᴏᴜɴᴅ."));
        out = run("dranozo give HAT Steve");
        // The unknown piece is echoed lower-cased, so 'HAT' becomes 'hat', and the usage text
        // follows it.
        assertTrue(out.contains("[console] ✗ ᴜɴᴋɴᴏᴡɴ ᴘɪᴇᴄᴇ 'hat'.") && out.contains(USAGE));
        // None of the rejected commands may add anything to Steve's four items.
        assertEquals(4, steve.stored.size());
    }

    @Test
    void tabCompletion() {
        run("join Steve", "join stan", "join Alex");
        assertEquals(List.of("give"), server.tabComplete(server.console, "dranozo "));
        assertEquals(List.of("helmet", "chestplate", "leggings", "boots", "all"),
                server.tabComplete(server.console, "dranozo give "));
        // 'ST' matches both Steve and stan, so player names are matched without regard to case;
        // Alex is left out.
        assertEquals(List.of("Steve", "stan"), server.tabComplete(server.console, "dranozo give all ST"));
        // An unknown subcommand, or a fourth argument, must give an empty list rather than null.
        assertEquals(List.of(), server.tabComplete(server.console, "dranozo take all "));
        assertEquals(List.of(), server.tabComplete(server.console, "dranozo give all Steve "));
    }

    @Test
    void itemsAreRecognisedByTheirOwnTagAlone() {
        ArmorManager am = DranoZo.getInstance().getArmorManager();
        List<ItemStack> built = List.of(am.buildHelmet(), am.buildChestplate(), am.buildLeggings(), am.buildBoots());
        List<Predicate<ItemStack>> checks = List.of(am::isCustomHelmet, am::isCustomChestplate, am::isCustomLeggings, am::isCustomBoots);
        // Each piece's check must accept its own builder's item and reject the other three, so
        // every piece needs a tag of its own; a plain item of the same material, air and null must
        // all fail.
        for (int piece = 0; piece < built.size(); piece++) {
            Predicate<ItemStack> check = checks.get(piece);
            for (int other = 0; other < built.size(); other++) {
                assertEquals(piece == other, check.test(built.get(other)));
            }
            assertFalse(check.test(new ItemStack(built.get(piece).getType())));
            assertFalse(check.test(new ItemStack(Material.AIR)));
            assertFalse(check.test(null));
        }
    }

    @Test
    void passiveEffects() {
        StandInPlayer steve = armoured("Steve");
        run("tick 21");
        assertEquals(1, steve.getPotionEffect(STRENGTH).getAmplifier());
        assertEquals(0, steve.getPotionEffect(FIRE_RESISTANCE).getAmplifier());
        assertEquals(0, steve.getPotionEffect(RESISTANCE).getAmplifier());
        assertEquals(1, steve.getPotionEffect(SPEED).getAmplifier());
        // Refreshed on ticks 1, 21, 41, ...: the boots taken off at 41 lose Speed at 61, where
        // Strength, down to 40 ticks, is renewed.
        run("tick 20", "unwear Steve boots", "tick 20");
        assertNull(steve.getPotionEffect(SPEED));
        // A duration of 99 instead of the 40 left before renewal shows that Strength was renewed
        // at tick 61 in the same pass that dropped Speed.
        assertEquals(99, steve.getPotionEffect(STRENGTH).getDuration());

        run("quit Steve");
        // Quitting must clear every effect.
        assertTrue(steve.effects.isEmpty());
        run("join Steve", "tick 4");
        // After rejoining, Strength is absent for four ticks and appears on the fifth, which fixes
        // the delay before a rejoined player's first refresh at five ticks.
        assertNull(steve.getPotionEffect(STRENGTH));
        run("tick 1");
        assertNotNull(steve.getPotionEffect(STRENGTH));
    }

    @Test
    void seismicToss() {
        StandInPlayer steve = armoured("Steve");
        // Alex stands 3 blocks along x from Steve and Bob stands 7; Steve sneaks for 59 ticks, one
        // tick short of the launch.
        run("join Alex 3 64 0", "join Bob 7 64 0", "sneak Steve on", "tick 59");
        StandInPlayer alex = server.player("Alex");
        assertEquals(0, alex.getVelocity().lengthSquared());
        // The toss fires on the 60th tick of sneaking: Alex at 3 blocks is launched and Bob at 7
        // is not, so the reach lies somewhere between the two.
        assertTrue(run("tick 1").contains("[Steve] action bar: ⚑ sᴇɪsᴍɪᴄ ᴛᴏss — launched 1 ᴇɴᴇᴍʏ!"));
        // The push points away from Steve, +1.2 along x, with 1.1 upward.
        assertEquals(1.2, alex.getVelocity().getX(), 1e-9);
        assertEquals(1.1, alex.getVelocity().getY(), 1e-9);
        assertEquals(0, server.player("Bob").getVelocity().lengthSquared());

        // A sneak broken off after 30 ticks must not launch, even after 60 more ticks; the move
        // line resets Alex's velocity to zero first.
        run("sneak Steve off", "move Alex 3 64 0", "sneak Steve on", "tick 30", "sneak Steve off", "tick 60");
        assertEquals(0, alex.getVelocity().lengthSquared());
        // Without the chestplate nothing fires; Alex is also moved 30 blocks away so that, once
        // the chestplate is worn again, the toss finds no one in reach and Steve himself is not
        // pushed.
        run("move Alex 30 64 0", "unwear Steve chestplate", "sneak Steve on", "tick 60");
        assertEquals(0, alex.getVelocity().lengthSquared());
        assertTrue(run("sneak Steve off", "wear Steve", "sneak Steve on", "tick 60").contains("ɴᴏ ᴇɴᴇᴍɪᴇs ɴᴇᴀʀʙʏ!"));
        assertEquals(0, steve.getVelocity().lengthSquared());
    }

    @Test
    void windDash() {
        StandInPlayer steve = armoured("Steve");
        // Yaw 90 faces negative x, so the dash is expected to push Steve 1.8 along −x and 0.7
        // upward, and the swap is cancelled.
        assertTrue(run("move Steve 0 64 0 90", "swap Steve").contains("swap was cancelled"));
        assertEquals(-1.8, steve.getVelocity().getX(), 1e-9);
        assertEquals(0.7, steve.getVelocity().getY(), 1e-9);
        // A move without a yaw keeps the old yaw and zeroes the velocity; the second swap falls in
        // the cooldown, so it is still cancelled but gives no push.
        String again = run("move Steve 0 64 0", "swap Steve");
        assertTrue(again.contains("ᴡɪɴᴅ ᴅᴀsʜ ᴏɴ ᴄᴏᴏʟᴅᴏᴡɴ") && again.contains("swap was cancelled"));
        assertEquals(0, steve.getVelocity().lengthSquared());
        // Without the boots the plug-in leaves the swap alone.
        assertTrue(run("unwear Steve boots", "swap Steve").contains("swap went ahead"));
    }

    @Test
    void dolphinsGrace() {
        StandInPlayer steve = armoured("Steve");
        // With the helmet worn, standing in water must give Dolphin's Grace and standing on ground
        // must remove it; without the helmet, water gives nothing.
        run("move Steve 0 60 0 water");
        assertNotNull(steve.getPotionEffect(DOLPHINS_GRACE));
        run("move Steve 0 64 0 ground");
        assertNull(steve.getPotionEffect(DOLPHINS_GRACE));
        run("unwear Steve helmet", "move Steve 0 60 0 water");
        assertNull(steve.getPotionEffect(DOLPHINS_GRACE));
    }

    @Test
    void swiftStepSurvivesTheRefreshWithoutBoots() {
        StandInPlayer steve = armoured("Steve");
        run("unwear Steve boots", "join Alex 1 64 0");
        String out = "";
        // The boots are taken off so that any Speed must come from the on-hit trigger; because the
        // trigger is random, Steve hits up to 100 times and stops at the first Speed.
        for (int hit = 0; hit < 100 && steve.getPotionEffect(SPEED) == null; hit++) out += run("hit Steve Alex");
        assertTrue(out.contains("[Steve] action bar: ⚡ sᴡɪꜰᴛ sᴛᴇᴘ ᴛʀɪɢɢᴇʀᴇᴅ! sᴘᴇᴇᴅ ɪɪɪ ꜰᴏʀ 3s!"));
        assertEquals(2, steve.getPotionEffect(SPEED).getAmplifier());
        // The trigger gives Speed III (amplifier 2) for 60 ticks; 20 ticks later it must have
        // counted down to 40 rather than being removed by the refresh, since no boots are worn.
        assertEquals(60, steve.getPotionEffect(SPEED).getDuration());
        run("tick 20");
        assertEquals(40, steve.getPotionEffect(SPEED).getDuration());

        StandInPlayer alex = server.player("Alex");
        // Alex wears nothing, so hitting Steve 100 times must never give Alex Speed.
        for (int hit = 0; hit < 100; hit++) run("hit Alex Steve");
        assertNull(alex.getPotionEffect(SPEED));
    }

    @Test
    void particleAura() {
        run("join Steve 100 64 100", "dranozo give chestplate Steve", "wear Steve");
        // Only the chestplate is worn, at 100 64 100; one tick's particle lines are parsed for
        // their name and X Y Z.
        Matcher particle = Pattern.compile("particle (\\w+) x1 at (\\S+) (\\S+) (\\S+)").matcher(run("tick 1"));
        Set<String> seen = new HashSet<>();
        while (particle.find()) {
            seen.add(particle.group(1));
            double x = Double.parseDouble(particle.group(2)) - 100, z = Double.parseDouble(particle.group(4)) - 100;
            // Each particle must lie on a ring of radius 1 around the player, within 0.01, and
            // within one block of y 64.
            assertEquals(1.0, Math.hypot(x, z), 0.01);
            assertEquals(64.0, Double.parseDouble(particle.group(3)), 1.0);
        }
        // The ring must contain FLAME and LAVA and no other particle.
        assertEquals(Set.of("FLAME", "LAVA"), seen);
    }

    @Test
    void smallCapsMatchesTheCodesOwnLiterals() {
        // The expected strings are written in small capitals, so a change to the SmallCaps table
        // shows up here against the text the plug-in prints.
        assertEquals("ᴘᴀssɪᴠᴇ ᴀʙɪʟɪᴛɪᴇs", SmallCaps.convert("passive abilities"));
        assertEquals("ᴀᴄᴛɪᴠᴇ ᴀʙɪʟɪᴛʏ", SmallCaps.convert("ACTIVE Ability"));
        assertEquals("ᴛɪᴅᴀʟ ʜᴇʟᴍᴇᴛ ʙʟᴀᴢɪɴɢ ᴄʜᴇsᴛᴘʟᴀᴛᴇ ɪɴꜰᴇʀɴᴏ ʟᴇɢɢɪɴɢs ɢᴀʟᴇ ʙᴏᴏᴛs",
                SmallCaps.convert("Tidal Helmet Blazing Chestplate Inferno Leggings Gale Boots"));
        assertEquals("sᴡɪꜰᴛ sᴛᴇᴘ (30% ᴏɴ-ʜɪᴛ) ✦ — 3s!", SmallCaps.convert("Swift Step (30% on-hit) ✦ — 3s!"));
    }
}
