// Stand-in for the Bukkit API of Minecraft 1.12: a single chest with its one inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {

    private final Inventory inventory = new Inventory(this, 27, "Chest");

    public Chest(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getBlockInventory() {
        return inventory;
    }
}
