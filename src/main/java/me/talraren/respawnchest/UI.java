/*
 * Builds chest-inventory menus and routes clicks on them. Routing compares the inventory title and
 * the item display name after stripping the §c, §a, §l and §5 codes, so every title and name built
 * here must match a string in inventoryClick or refreshAndBackClick. The main menu opens one of
 * four 36-slot submenus that list chests by name. Clicking a chest dispatches an rc subcommand as
 * the player, so that command's own checks apply. Refresh rebuilds the current submenu and Back to
 * menu reopens the main one.
 */
package me.talraren.respawnchest;

import me.talraren.respawnchest.chest.RespawnChest;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UI {

    public void buildMainMenu(Player player) {
        // DARK_PURPLE contributes §5, and stripping §5 and §l leaves "RespawnChest UI", the title
        // inventoryClick matches. The nine slots hold buttons in 2 to 5.
        Inventory mainMenu = Bukkit.createInventory(null, 9, ChatColor.DARK_PURPLE + "§lRespawnChest UI");

        ItemStack stack = new ItemStack(Material.LAVA_BUCKET);

        ItemMeta meta = stack.getItemMeta();
        // Each button name, once stripped, must equal a string compared in mainMenuClick.
        meta.setDisplayName(ChatColor.RED + "§lRemove chest from list");
        stack.setItemMeta(meta);
        mainMenu.setItem(2, stack);

        stack = new ItemStack(Material.MOB_SPAWNER);
        meta = stack.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN + "§lSpawn chest on map");
        stack.setItemMeta(meta);
        mainMenu.setItem(3, stack);

        stack = new ItemStack(Material.DIAMOND_SWORD);
        meta = stack.getItemMeta();
        meta.setDisplayName(ChatColor.RED + "§lDespawn chest from map");
        // Hides the sword's attribute lines in the tooltip.
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        stack.setItemMeta(meta);
        mainMenu.setItem(4, stack);

        stack = new ItemStack(Material.ENDER_PEARL);
        meta = stack.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_PURPLE + "§lTeleport to chest on map");
        stack.setItemMeta(meta);
        mainMenu.setItem(5, stack);

        player.openInventory(mainMenu);
    }

    public void inventoryClick(InventoryClickEvent event) {
        ItemStack stack = event.getCurrentItem();
        // The cast assumes the clicker is a Player.
        Player player = (Player) event.getWhoClicked();
        Inventory inventory = event.getClickedInventory();
        if (inventory == null) {
            return;
        }
        // Uses the clicked inventory's title, so clicks in the player's own inventory below a menu
        // match no branch and are not cancelled. For example, "§c§lRemove chest from list" becomes
        // "Remove chest from list".
        String invName = event.getClickedInventory().getName().replace("§c", "").replace("§a", "").replace("§l", "").replace("§5", "");
        // Empty slots and unnamed items return before any cancel, so those clicks go through
        // unchanged.
        if (stack == null || stack.getType() == Material.AIR || !stack.hasItemMeta() || !stack.getItemMeta().hasDisplayName()) {
            return;
        }
        // For a chest entry, this stripped name is the chest's config name, passed on as the
        // command argument.
        String name = stack.getItemMeta().getDisplayName().replace("§a", "").replace("§c", "").replace("§l", "").replace("§5", "");

        if (invName.equals("RespawnChest UI")) {
            mainMenuClick(name, player);
            event.setCancelled(true);
        } else if (invName.equals("Remove chest from list")) {
            removeChestClick(player, name);
            event.setCancelled(true);
        } else if (invName.equals("Spawn chest on map")) {
            spawnChestClick(player, name);
            event.setCancelled(true);
        } else if (invName.equals("Despawn chest from map")) {
            despawnChestClick(player, name);
            event.setCancelled(true);
        } else if (invName.equals("Teleport to chest on map")) {
            tpChestClick(player, name);
            event.setCancelled(true);
        }
    }

    private void mainMenuClick(String btnName, Player player) {
        if (btnName.equals("Remove chest from list")) {
            Inventory inventory = Bukkit.createInventory(null, 36, ChatColor.RED + "§lRemove chest from list");
            buildOnlyConfigChest(inventory);
            buildRefreshAndBack(inventory);
            player.openInventory(inventory);
        } else if (btnName.equals("Spawn chest on map")) {
            Inventory inventory = Bukkit.createInventory(null, 36, ChatColor.GREEN + "§lSpawn chest on map");
            buildOnlyConfigChest(inventory);
            buildRefreshAndBack(inventory);
            player.openInventory(inventory);
        } else if (btnName.equals("Despawn chest from map")) {
            Inventory inventory = Bukkit.createInventory(null, 36, ChatColor.RED + "§lDespawn chest from map");
            buildOnlyOnMapChest(inventory);
            buildRefreshAndBack(inventory);
            player.openInventory(inventory);
        } else if (btnName.equals("Teleport to chest on map")) {
            // This title carries §5 twice, and both are stripped, so it still matches "Teleport to
            // chest on map".
            Inventory inventory = Bukkit.createInventory(null, 36, ChatColor.DARK_PURPLE + "§5Teleport to chest on map");
            buildOnlyOnMapChest(inventory);
            buildRefreshAndBack(inventory);
            player.openInventory(inventory);
        }
    }

    private void removeChestClick(Player player, String itemClicked) {
        // Refresh and Back to menu are handled first; any other item name is taken as a chest
        // name.
        if (!refreshAndBackClick(player, itemClicked, "Remove chest from list")) {
            return;
        }
        String cmd = "rc remove " + itemClicked;
        Bukkit.dispatchCommand(player, cmd);
    }

    private void spawnChestClick(Player player, String itemClicked) {
        if (!refreshAndBackClick(player, itemClicked, "Spawn chest on map")) {
            return;
        }
        String cmd = "rc spawn " + itemClicked;
        Bukkit.dispatchCommand(player, cmd);
    }

    private void despawnChestClick(Player player, String itemClicked) {
        if (!refreshAndBackClick(player, itemClicked, "Despawn chest from map")) {
            return;
        }
        String cmd = "rc despawn " + itemClicked;
        Bukkit.dispatchCommand(player, cmd);
    }

    private void tpChestClick(Player player, String itemClicked) {
        if (!refreshAndBackClick(player, itemClicked, "Teleport to chest on map")) {
            return;
        }
        String cmd = "rc tp " + itemClicked;
        Bukkit.dispatchCommand(player, cmd);
    }

    /**
     * Returns false when the click was a control button and has been handled. A chest whose name
     * is "Refresh" or "Back to menu" would therefore act as that button.
     */
    private boolean refreshAndBackClick(Player player, String itemClicked, String refreshName) {
        if (itemClicked.equals("Refresh")) {
            mainMenuClick(refreshName, player);
            return false;
        } else if (itemClicked.equals("Back to menu")) {
            buildMainMenu(player);
            return false;
        }
        return true;
    }

    private void buildRefreshAndBack(Inventory inventory) {
        ItemStack stack = new ItemStack(Material.MAP);

        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN + "§lBack to menu");
        stack.setItemMeta(meta);
        // Slots 27 and 35 are the first and last of the bottom row of 36, outside the 27 slots
        // that addItem fills with chests.
        inventory.setItem(27, stack);

        stack = new ItemStack(Material.EYE_OF_ENDER);

        meta = stack.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_PURPLE + "§lRefresh");
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        stack.setItemMeta(meta);
        inventory.setItem(35, stack);
    }

    private void buildOnlyOnMapChest(Inventory inventory) {
        // Every value in dropOnMap must be a RespawnChest, or copying into this array fails.
        RespawnChest[] chests = Main.dropOnMap.values().toArray(new RespawnChest[0]);
        // Capped at 27 so chest icons stay in rows one to three. With 30 chests, only the first 27
        // in HashMap iteration order are shown.
        int length = chests.length > 27 ? 27 : chests.length;
        for (int i = 0; i < length; i++) {
            RespawnChest chest = chests[i];
            ItemStack stack = new ItemStack(Material.STAINED_CLAY, 1, (short)5);
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(ChatColor.GREEN + "§l" + chest.getConfigName());
            stack.setItemMeta(meta);
            inventory.addItem(stack);
        }
    }

    private void buildOnlyConfigChest(Inventory inventory) {
        RespawnChest[] chests = Main.configDrop.values().toArray(new RespawnChest[0]);
        int length = chests.length > 27 ? 27 : chests.length;
        for (int i = 0; i < length; i++) {
            RespawnChest chest = chests[i];
            // Placed chests get data value 5 and a green name, the rest 14 and a red name; the
            // colour code is stripped before the name is used.
            boolean onMap = Main.dropOnMap.containsKey(chest.getConfigName());

            ItemStack stack = new ItemStack(Material.STAINED_CLAY, 1, (short)(onMap ? 5 : 14));
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName((onMap ? ChatColor.GREEN : ChatColor.RED) + "§l" + chest.getConfigName());
            stack.setItemMeta(meta);
            inventory.addItem(stack);
        }
    }
}
