package me.talraren.respawnchest.listeners;

import api.aimandev.interfaces.respawnchest.IRespawnChest;

import me.talraren.respawnchest.Config;
import me.talraren.respawnchest.Main;
import me.talraren.respawnchest.chest.RespawnChest;

import org.bukkit.ChatColor;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Hands menu clicks to the UI, guards the opening of spawned chests by key and by viewer, and despawns a chest once it
 * is closed empty.
 */
public class PlayerListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Main.ui.inventoryClick(event);
    }

    /**
     * The viewer check comes first, so a refused player keeps his key.
     */
    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        IRespawnChest respawnChest = getRespawnChest(event.getInventory());
        if (respawnChest == null) {
            return;
        }
        Player player = (Player) event.getPlayer();
        if (!respawnChest.canOpenIfOpened() && !event.getInventory().getViewers().isEmpty()) {
            player.sendMessage(ChatColor.RED + "This chest is already opened by another player!");
            event.setCancelled(true);
            return;
        }
        if (Config.KEYS_NEEDS && respawnChest.getKey() != null) {
            int slot = respawnChest.playerHasKey(player);
            if (slot == -1) {
                player.sendMessage(ChatColor.RED + "You need a key to open this chest!");
                event.setCancelled(true);
                return;
            }
            ItemStack key = player.getInventory().getItem(slot);
            if (key.getAmount() > 1) {
                key.setAmount(key.getAmount() - 1);
            } else {
                player.getInventory().setItem(slot, null);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        IRespawnChest respawnChest = getRespawnChest(event.getInventory());
        if (respawnChest != null && Config.DESTROY_AFTER_LOOTING && RespawnChest.chestIsEmpty((Chest) event.getInventory().getHolder())) {
            respawnChest.destroy(Config.AUTO_RESPAWN_CHEST);
        }
    }

    /**
     * The spawned chest that the "airdrop" metadata of the inventory's chest names, or null for any other inventory.
     */
    private IRespawnChest getRespawnChest(Inventory inventory) {
        if (!(inventory.getHolder() instanceof Chest)) {
            return null;
        }
        Chest chest = (Chest) inventory.getHolder();
        if (!chest.hasMetadata("airdrop")) {
            return null;
        }
        return Main.dropOnMap.get(chest.getMetadata("airdrop").get(0).asString());
    }
}
