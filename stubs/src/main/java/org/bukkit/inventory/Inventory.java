// Stand-in for the Bukkit API of Minecraft 1.12: slots under a title; an empty slot reads null, and addItem stores a
// copy in the first empty slot.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;
    private final List<Player> viewers = new ArrayList<>();

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    /**
     * A block's inventory has no holder once the block has changed.
     */
    public InventoryHolder getHolder() {
        return holder instanceof BlockState && ((BlockState) holder).getBlock().getState() != holder ? null : holder;
    }

    public String getName() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public List<Player> getViewers() {
        return viewers;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] == null) {
                    setItem(slot, stack.clone());
                    break;
                }
            }
        }
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    public ItemStack[] getContents() {
        return items.clone();
    }
}
