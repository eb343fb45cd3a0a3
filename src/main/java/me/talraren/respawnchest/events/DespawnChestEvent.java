/*
 * A cancellable Bukkit event that hands one chest to listeners, any of which may veto by calling
 * setCancelled(true). The flag starts false and each call overwrites it, so the last listener to
 * set it decides. getHandlers and the static getHandlerList return the same list for the class, as
 * Bukkit's event registration requires.
 */
package me.talraren.respawnchest.events;

import api.aimandev.interfaces.respawnchest.IRespawnChest;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called before a chest is removed from the map; cancelled, the chest stays.
 */
public class DespawnChestEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final IRespawnChest chest;

    private boolean cancelled;

    public DespawnChestEvent(IRespawnChest chest) {
        this.chest = chest;
    }

    public IRespawnChest getChest() {
        return chest;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
