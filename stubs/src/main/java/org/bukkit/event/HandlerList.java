// Stand-in for the Bukkit API of Minecraft 1.12: the listener methods of one kind of event, called in the order they
// were registered; a failing one is logged and the rest still run.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class HandlerList {

    private static final List<HandlerList> allLists = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Method> methods = new ArrayList<>();

    public HandlerList() {
        allLists.add(this);
    }

    public static void unregisterAll() {
        for (HandlerList list : allLists) {
            list.listeners.clear();
            list.methods.clear();
        }
    }

    public void register(Listener listener, Method method) {
        method.setAccessible(true);
        listeners.add(listener);
        methods.add(method);
    }

    public void call(Event event) {
        for (int i = 0; i < methods.size(); i++) {
            try {
                methods.get(i).invoke(listeners.get(i), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName() + " to " + listeners.get(i).getClass().getName() + ": " + cause);
            }
        }
    }
}
