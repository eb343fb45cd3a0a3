// Stand-in for the Bukkit API of Minecraft 1.12: a metadata value and the plugin that set it.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {

    private final JavaPlugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public JavaPlugin getOwningPlugin() {
        return owningPlugin;
    }

    public int asInt() {
        return ((Number) value).intValue();
    }

    public String asString() {
        return String.valueOf(value);
    }
}
