// Stand-in for the Bukkit API of Minecraft 1.12: the sounds the plugin and example.yml name.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN, BLOCK_NOTE_PLING
}
