// Stand-in for the Bukkit API of Minecraft 1.12: an entity; getLocation gives a copy, as the server's does.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Entity {

    private final EntityType type;
    protected Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    public boolean teleport(Location location) {
        this.location = location;
        Bukkit.getServer().print(type + " teleported to " + location);
        return true;
    }

    public void remove() {
        Bukkit.getServer().print(type + " removed");
    }
}
