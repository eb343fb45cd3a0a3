// Stand-in for the maker's shared API jar (api.aimandev), which no registry serves: the items another plugin defines.
package api.aimandev.utils;

import api.aimandev.interfaces.legendaryitems.IRPGItem;

public interface ItemHelper {

    boolean hasItem(String name);

    IRPGItem getItem(String name);
}
