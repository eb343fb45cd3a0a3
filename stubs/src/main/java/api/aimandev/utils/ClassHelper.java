// Stand-in for the maker's shared API jar (api.aimandev), which no registry serves: the player classes another plugin
// defines.
package api.aimandev.utils;

import api.aimandev.interfaces.legendaryclasses.IPlayerClass;

public interface ClassHelper {

    IPlayerClass getClass(String name);
}
