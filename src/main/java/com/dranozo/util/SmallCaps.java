package com.dranozo.util;

/**
 * Turns text a player reads into small capitals. Each letter, either case, becomes its small
 * capital; s and x, which have none in the game's font, stay as they are, and so does everything
 * that is not a letter.
 */
public final class SmallCaps {

    // a to z
    private static final String SMALL = "ᴀʙᴄᴅᴇꜰɢʜɪᴊᴋʟᴍɴᴏᴘꞯʀsᴛᴜᴠᴡxʏᴢ";

    private SmallCaps() {}

    public static String convert(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            int letter = c < 128 ? Character.toLowerCase(c) - 'a' : -1;
            out.append(letter >= 0 && letter < 26 ? SMALL.charAt(letter) : c);
        }
        return out.toString();
    }
}
