// Stand-in for the Bukkit API of Minecraft 1.12: registers a listener's @EventHandler methods under the HandlerList of
// the event each takes, and calls them.
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                try {
                    HandlerList handlers = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                    handlers.register(listener, method);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(method + " takes no event with a getHandlerList", e);
                }
            }
        }
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
