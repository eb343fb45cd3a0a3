// Stand-in for the Bukkit API of Minecraft 1.12: the entity types the plugin and example.yml name.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE
}
