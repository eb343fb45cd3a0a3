// Stand-in for the maker's shared API jar (api.aimandev), which no registry serves: the helpers other plugins
// register; the item helper is null until one is, the class helper stays null.
package api.aimandev.utils;

public final class ADUtils {

    private static ItemHelper itemHelper;
    private static ClassHelper classHelper;

    private ADUtils() {
    }

    public static ItemHelper getItemHelper() {
        return itemHelper;
    }

    public static void setItemHelper(ItemHelper helper) {
        itemHelper = helper;
    }

    public static ClassHelper getClassHelper() {
        return classHelper;
    }
}
