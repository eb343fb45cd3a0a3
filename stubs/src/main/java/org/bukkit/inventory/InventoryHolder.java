// Stand-in for the Bukkit API of Minecraft 1.12.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
