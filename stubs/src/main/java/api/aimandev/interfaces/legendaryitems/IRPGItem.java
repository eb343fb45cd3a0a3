// Stand-in for the maker's shared API jar (api.aimandev), which no registry serves: an item another plugin defines.
package api.aimandev.interfaces.legendaryitems;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public interface IRPGItem {

    Material getStandartMaterial();

    ItemStack getItem(Material material);
}
