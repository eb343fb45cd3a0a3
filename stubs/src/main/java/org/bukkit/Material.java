// Stand-in for the Bukkit API of Minecraft 1.12: the materials the plugin, its menus and example.yml name.
package org.bukkit;

public enum Material {
    AIR, CHEST, STONE, DIAMOND, GOLD_INGOT, IRON_INGOT, TRIPWIRE_HOOK, LAVA_BUCKET, MOB_SPAWNER, DIAMOND_SWORD,
    ENDER_PEARL, MAP, EYE_OF_ENDER, STAINED_CLAY
}
