// Stand-in for the maker's shared API jar (api.aimandev), which no registry serves: one drop of a chest.
package api.aimandev.interfaces.respawnchest;

import org.bukkit.inventory.ItemStack;

public interface IDrop {

    ItemStack getDrop();

    int getChance();

    int getMaxStackSize();
}
