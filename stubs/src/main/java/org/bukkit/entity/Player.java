// Stand-in for the Bukkit API of Minecraft 1.12: an online player; what the game would show him is printed.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender, InventoryHolder {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private boolean op;
    private float yaw, pitch;
    private Inventory openInventory;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Always succeeds without firing a teleport event, unlike Bukkit, where a listener can cancel
     * it and the call returns false.
     */
    @Override
    public boolean teleport(Location location) {
        this.location = location;
        Bukkit.getServer().print(name + " teleported to " + location);
        return true;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Follows the look from eye height, in steps of a tenth of a block, to the first block that is not transparent;
     * null stands for air alone. Past maxDistance the last block reached is returned.
     */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        double dx = -Math.sin(yawRad) * Math.cos(pitchRad), dy = -Math.sin(pitchRad), dz = Math.cos(yawRad) * Math.cos(pitchRad);
        Block block = null;
        // Bukkit walks whole blocks with a BlockIterator and caps maxDistance at 120, but this
        // samples every tenth of a block with no cap.
        for (double d = 0; d <= maxDistance; d += 0.1) {
            block = location.getWorld().getBlockAt(new Location(location.getWorld(), location.getX() + dx * d,
                    location.getY() + 1.62 + dy * d, location.getZ() + dz * d));
            Material type = block.getType();
            if (transparent == null ? type != Material.AIR : !transparent.contains(type)) {
                break;
            }
        }
        return block;
    }

    /**
     * Null when nothing is open, whereas Bukkit returns an InventoryView, never null, that shows
     * the player's own crafting view.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        InventoryOpenEvent event = new InventoryOpenEvent(this, inventory);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        openInventory = inventory;
        inventory.getViewers().add(this);
        Bukkit.getServer().print(name + " opens " + inventory.getName());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                Bukkit.getServer().print("  " + slot + ": " + item);
            }
        }
    }

    public void closeInventory() {
        Inventory inventory = openInventory;
        if (inventory != null) {
            openInventory = null;
            inventory.getViewers().remove(this);
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, inventory));
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print(name + " hears " + sound);
    }
}
