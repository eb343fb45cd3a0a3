// Stand-in for the maker's shared API jar (api.aimandev), which no registry serves: the helpers other plugins
// register; each is null until one is.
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

    public static void setClassHelper(ClassHelper helper) {
        classHelper = helper;
    }
}
