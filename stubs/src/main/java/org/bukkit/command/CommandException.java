// Stand-in for the Bukkit API of Minecraft 1.12: what dispatchCommand throws when an executor fails.
package org.bukkit.command;

public class CommandException extends RuntimeException {

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
