// Stand-in for the Bukkit API of Minecraft 1.12: a block and its metadata, which outlives a change of type as the
// server's does; a chest that goes closes the inventory of each player who has it open.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class Block {

    private final World world;
    private final int x, y, z;
    private final Map<String, List<FixedMetadataValue>> metadata = new HashMap<>();
    private Material type = Material.AIR;
    private BlockState state = new BlockState(this);

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        BlockState old = state;
        this.type = type;
        state = type == Material.CHEST ? new Chest(this) : new BlockState(this);
        Bukkit.getServer().print("block " + type + " at " + world.getName() + " " + x + " " + y + " " + z);
        if (old instanceof Chest) {
            for (Player viewer : new ArrayList<>(((Chest) old).getInventory().getViewers())) {
                viewer.closeInventory();
            }
        }
    }

    /**
     * Returns the same state object until setType replaces it, whereas Bukkit builds a fresh
     * snapshot on every call.
     */
    public BlockState getState() {
        return state;
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        List<FixedMetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }

    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    public List<FixedMetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, new ArrayList<>()));
    }
}
