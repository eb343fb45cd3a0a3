// Stand-in for the Bukkit API of Minecraft 1.12.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
