// Stand-in for the Bukkit API of Minecraft 1.12: an event; each kind keeps its listeners in its own HandlerList.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
