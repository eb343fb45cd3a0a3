// Stand-in for the Bukkit API of Minecraft 1.12: a player's 36 slots, the first held in his main hand; what he
// receives is printed.
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {

    public PlayerInventory(Player player) {
        super(player, 36, "container.inventory");
    }

    @Override
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            Bukkit.getServer().print(((Player) getHolder()).getName() + " receives " + stack);
        }
        super.addItem(stacks);
    }

    public void setItemInMainHand(ItemStack item) {
        Bukkit.getServer().print(((Player) getHolder()).getName() + " receives " + item);
        setItem(0, item);
    }
}
