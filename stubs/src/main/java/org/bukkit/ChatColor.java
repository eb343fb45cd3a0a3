// Stand-in for the Bukkit API of Minecraft 1.12: the colours the plugin uses; toString is the § code.
package org.bukkit;

public enum ChatColor {
    DARK_PURPLE('5'), GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
