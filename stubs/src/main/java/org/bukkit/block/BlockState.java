// Stand-in for the Bukkit API of Minecraft 1.12: a block's state; its metadata is the block's.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Unlike Bukkit's snapshot, this stores nothing of its own and always reflects the live block.
 */
public class BlockState {

    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public World getWorld() {
        return block.getWorld();
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        block.setMetadata(key, value);
    }

    public boolean hasMetadata(String key) {
        return block.hasMetadata(key);
    }

    public List<FixedMetadataValue> getMetadata(String key) {
        return block.getMetadata(key);
    }
}
