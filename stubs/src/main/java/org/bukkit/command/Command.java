// Stand-in for the Bukkit API of Minecraft 1.12: a command, as its executor is handed it.
package org.bukkit.command;

public class Command {
}
