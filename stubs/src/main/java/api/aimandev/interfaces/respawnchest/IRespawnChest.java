// Stand-in for the maker's shared API jar (api.aimandev), which no registry serves: a chest type as other plugins see it.
package api.aimandev.interfaces.respawnchest;

import api.aimandev.interfaces.legendaryclasses.IPlayerClass;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface IRespawnChest {

    HashMap<String, Location> getLocations();

    Location getCurrentLocation();

    int getTimeToSpawn();

    String getConfigName();

    boolean canOpenIfOpened();

    void drop();

    int playerHasKey(Player player);

    void destroy(boolean respawn);

    ItemStack getKey();

    void onDisable();

    IPlayerClass getNeededClass();
}
