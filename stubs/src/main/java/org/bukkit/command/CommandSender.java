// Stand-in for the Bukkit API of Minecraft 1.12: the console or a player.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    boolean isOp();

    void sendMessage(String message);
}
