/*
 * Handles the /rc command for operators by sending the first argument to one private handler per
 * subcommand. The handlers share two static maps on Main, both keyed by chest name. configDrop
 * holds the chests defined in config, and dropOnMap holds the chests currently spawned. Spawning,
 * config edits and keys start from configDrop. Despawning, the list colours and teleporting to a
 * chest's current position check dropOnMap. Config writes and reloads are handed to Main.instance,
 * and the menu is handed to Main.ui.
 */
package me.talraren.respawnchest.commands;

import api.aimandev.interfaces.respawnchest.IRespawnChest;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.talraren.respawnchest.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Has no fields of its own; every piece of state it reads or changes lives in static members of
 * Main, so a single instance can serve every sender.
 */
public class CommandRC implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // The operator check gates every subcommand, including help and list, so non-operators
        // only ever get the red notice.
        if(commandSender.isOp()){
            // With no arguments only a hint is sent. Matching below ignores case, so "SPAWN" and
            // "spawn" reach the same handler, and a first word that matches none of them gets no
            // reply at all.
            if(args.length > 0){
                if(args[0].equalsIgnoreCase("spawn")){
                    spawnCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("despawn")){
                    despawnCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("list")){
                    listCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("reload")){
                    reloadCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("create")){
                    createCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("add")){
                    addCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("remove")){
                    removeCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("get")){
                    getCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("location")){
                    locationCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("tp")){
                    tpCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("help")){
                    helpCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("ui")){
                    uiCMD(commandSender,args);
                }
                else if(args[0].equalsIgnoreCase("key")){
                    keyCMD(commandSender, args);
                }
            }
            else{
                commandSender.sendMessage("Type /rc help for get help for this plugin!");
            }
        }
        else{
            commandSender.sendMessage(ChatColor.RED + "For use commands of this plugin you need oped.");
        }

        // Returning true in every case tells Bukkit the command was handled, so the usage text
        // from the plugin description is never shown, even for bad input.
        return true;
    }

    private void spawnCMD(CommandSender commandSender, String[] args){
        // Needs exactly two arguments, so "/rc spawn a b" is rejected as wrong usage just like
        // "/rc spawn".
        if(args.length == 2){
            if(Main.configDrop.containsKey(args[1])){
                // A name already present in dropOnMap is refused, so a chest that is already
                // spawned is not dropped a second time.
                if(!Main.dropOnMap.containsKey(args[1])){
                    IRespawnChest respawnChest = Main.configDrop.get(args[1]);
                    // The spawn itself is done by the configured chest's drop(); this handler does
                    // not write to either map.
                    respawnChest.drop();
                    commandSender.sendMessage(ChatColor.GREEN + "Chest spawned!");
                }
                else{
                    commandSender.sendMessage(ChatColor.RED + "Chest are currently spawned!");
                }
            }
            else{
                commandSender.sendMessage(ChatColor.RED + "Config not find!");
            }
        }
        else{
            commandSender.sendMessage(ChatColor.RED + "Wrong command usage!");
        }
    }

    private void despawnCMD(CommandSender commandSender, String[] args){
        // Only args[1] is read and any later arguments are ignored; with no name given the method
        // sends nothing.
        if(args.length > 1){
            if(Main.dropOnMap.containsKey(args[1])){
                // The instance destroyed is the one stored in dropOnMap, not the configDrop entry
                // with the same name.
                IRespawnChest respawnChest = Main.dropOnMap.get(args[1]);
                respawnChest.destroy(false);
                commandSender.sendMessage(ChatColor.GREEN + "Chest has been despawned!");
            }
            else{
                commandSender.sendMessage(ChatColor.RED + "Already this chest not spawned!");
            }
        }
    }

    private void listCMD(CommandSender commandSender, String[] args){
        // Walks configDrop only, so a name present only in dropOnMap is never listed. Each entry
        // is coloured by whether its key is also in dropOnMap: with config {a, b} and map {a}, a
        // prints green and b prints red.
        Iterator<Map.Entry<String,IRespawnChest>> inConfig = Main.configDrop.entrySet().iterator();

        commandSender.sendMessage(ChatColor.WHITE + "==========Chest list==========");

        commandSender.sendMessage(ChatColor.GREEN + "Green" + " - in config and on map.");
        commandSender.sendMessage(ChatColor.RED + "Red" + " - in config and not on map.");

        commandSender.sendMessage(ChatColor.WHITE + "List:");

        while (inConfig.hasNext()) {
            Map.Entry<String,IRespawnChest> pair = inConfig.next();

            IRespawnChest dropInConfig = pair.getValue();

            // Membership is tested by map key, but the text printed is getConfigName(), so the
            // shown name comes from the chest object rather than the key.
            if(Main.dropOnMap.containsKey(pair.getKey())){
                commandSender.sendMessage("*"+ChatColor.GREEN+dropInConfig.getConfigName());
            }
            else{
                commandSender.sendMessage("*"+ChatColor.RED+dropInConfig.getConfigName());
            }
        }
        commandSender.sendMessage(ChatColor.WHITE + "==========Chest list==========");
    }

    private void reloadCMD(CommandSender commandSender,String[] args){
        // Reloading is done entirely by Main.instance; this handler reports success without
        // checking a result.
        Main.instance.reloadAllConfigs();
        commandSender.sendMessage(ChatColor.GREEN + "Configs reloaded!");
    }

    private void createCMD(CommandSender commandSender,String[] args){
        if(args.length > 1){
            String configName = args[1];
            // A name already in configDrop is refused before anything is created.
            if(Main.configDrop.containsKey(configName)){
                commandSender.sendMessage(ChatColor.RED + "Chest currently created!");
            }
            else{
                // createDefaultConfig reports success as a boolean, and only on true is the plugin
                // config reloaded.
                boolean created = Main.instance.createDefaultConfig(configName);
                if(created){
                    commandSender.sendMessage(ChatColor.GREEN + "Config created! Wait config reloading!");
                    Main.instance.reloadConfig();
                }
                else{
                    commandSender.sendMessage(ChatColor.GREEN + "Config not renamed or other error! Check console!");
                }
            }
        }
    }

    private void addCMD(CommandSender commandSender,String[] args){
        if(args.length > 1){
            String configName = args[1];

            // The boolean from Main picks the reply; false is reported to the sender as the name
            // already being in the config.
            boolean done = Main.instance.addChestNameInConfig(configName);
            if(done){
                commandSender.sendMessage(ChatColor.GREEN + "Chest has been added!");
            }
            else{
                commandSender.sendMessage(ChatColor.RED + "Chest '"+ configName +"' has been already in config!");
            }
        }
    }

    private void removeCMD(CommandSender commandSender,String[] args){
        if(args.length > 1){
            String configName = args[1];

            // False from Main is reported as the name not being found in the config.
            boolean done = Main.instance.removeChestNameInConfig(configName);
            if(done){
                commandSender.sendMessage(ChatColor.GREEN + "Chest has been removed!");
            }
            else{
                commandSender.sendMessage(ChatColor.RED + "Chest '"+ configName +"' not find in config!");
            }
        }
    }

    private void getCMD(CommandSender commandSender,String[] args){
        if(commandSender instanceof Player){
            Player player = (Player) commandSender;

            // A null transparency set makes only air see-through, and the search stops at 100
            // blocks, so the block returned may be air if nothing solid is in range.
            Block block = player.getTargetBlock((Set<Material>) null,100);

            // Only chests are examined. A chest without "airdrop" metadata gets no reply, and for
            // one with it the first metadata value, read as a string, is shown as the name.
            if(block.getType() == Material.CHEST){
                if(block.hasMetadata("airdrop")){
                    String name = block.getMetadata("airdrop").get(0).asString();
                    commandSender.sendMessage(ChatColor.GREEN + "Chest name: " + name);
                }
            }
            else{
                commandSender.sendMessage(ChatColor.RED + "You are looking not on chest from plugin!");
            }

        }
    }

    private void locationCMD(CommandSender commandSender,String[] args){
        if(commandSender instanceof Player){
            Player player = (Player)commandSender;

            // Needs both a chest name and a location name; console senders get no reply at all
            // because the whole body sits inside the Player check.
            if(args.length > 2){
                // The player's own current position becomes the new spawn location.
                Location newLoc = player.getLocation();
                String chestName = args[1];
                String locName = args[2];

                // An unknown chest name produces no message.
                if(Main.configDrop.containsKey(chestName)){
                    // Any spawned instance is destroyed first; after that the location is written
                    // to config, and only then is it updated on the map.
                    if(Main.dropOnMap.containsKey(chestName)){
                        Main.dropOnMap.get(chestName).destroy(false);
                    }
                    Main.instance.changeChestLocationInConfig(chestName,locName,newLoc);
                    Main.instance.updateChestLocationOnMap(chestName,newLoc);

                    player.sendMessage(ChatColor.GREEN + "Location changed!");
                }
            }
            else{
                player.sendMessage(ChatColor.RED + "Wrong typed command. Example: /rc location <name> <location>");
            }
        }
    }

    private void tpCMD(CommandSender commandSender,String[] args){
        // The argument count picks the mode. Two arguments teleport the sender to a spawned
        // chest's current position. Three teleport a named online player to it. Four teleport a
        // named player to one named location from the chest's config, which reads configDrop and
        // so also works while the chest is not spawned.
        if(args.length == 2){
            if(commandSender instanceof Player){
                Player player = (Player)commandSender;

                String chestName = args[1];

                // If the chest is not spawned, this two-argument form sends no message.
                if(Main.dropOnMap.containsKey(chestName)){
                    IRespawnChest chest = Main.dropOnMap.get(chestName);
                    Location chestLocation = chest.getCurrentLocation();

                    player.teleport(chestLocation);

                    player.sendMessage(ChatColor.GREEN + "You have been teleported!");
                }
            }
            else{
                commandSender.sendMessage("You can't teleport yourself! You can use this command only in-game!");
            }
        }
        else if(args.length == 3){
            String chestName = args[1];
            String playerName = args[2];

            // Bukkit.getPlayer returns null when no online player matches the name, which is the
            // offline case handled below.
            Player player = Bukkit.getPlayer(playerName);
            if(player != null){
                if(Main.dropOnMap.containsKey(chestName)){
                    IRespawnChest chest = Main.dropOnMap.get(chestName);
                    Location chestLocation = chest.getCurrentLocation();
                    player.teleport(chestLocation);
                    // This confirmation goes to the teleported player, not to the sender who ran
                    // the command.
                    player.sendMessage(ChatColor.GREEN + "You have been teleport " + ChatColor.RESET + playerName + ChatColor.GREEN + " to " + ChatColor.RESET + chest.getConfigName());
                }
                else{
                    commandSender.sendMessage(ChatColor.RED + "This chest not on map!");
                }
            }
            else{
                commandSender.sendMessage(ChatColor.RED + "Player with name: " + playerName  + ", current not online!");
            }
        }
        else if(args.length == 4){
            String chestName = args[1];
            String playerName = args[2];
            String locName = args[3];

            Player player = Bukkit.getPlayer(playerName);
            if(player != null){
                if(Main.configDrop.containsKey(chestName)){
                    IRespawnChest chest = Main.configDrop.get(chestName);
                    // The location name is looked up in the map returned by getLocations(), and a
                    // missing name is reported to the sender.
                    if(chest.getLocations().containsKey(locName)){
                        Location chestLocation = chest.getLocations().get(locName);

                        player.teleport(chestLocation);

                        player.sendMessage(ChatColor.GREEN + "You have been teleport " + ChatColor.RESET + playerName + ChatColor.GREEN + " to " + ChatColor.RESET + chest.getConfigName() + ChatColor.GREEN + " on location with name: "+ ChatColor.WHITE + locName);
                    }
                    else{
                        commandSender.sendMessage(ChatColor.RED + "In config not find this location name.");
                    }
                }
                else{
                    commandSender.sendMessage(ChatColor.RED + "This chest not in spawn list!");
                }
            }
            else{
                commandSender.sendMessage(ChatColor.RED + "Player with name: " + playerName  + ", current not online!");
            }

        }
        else{
            commandSender.sendMessage(ChatColor.RED + "Wrong command usage! Type in chat: /rc help for get help.");
        }
    }

    private void uiCMD(CommandSender sender, String[] args){
        if(sender instanceof Player){
            Player player = (Player) sender;

            // Building and showing the menu is left to Main.ui; senders that are not players are
            // ignored silently.
            Main.ui.buildMainMenu(player);
        }
    }

    private void keyCMD(CommandSender sender, String[] args){
        // Needs a chest name and a player sender; otherwise nothing is sent.
        if(args.length > 1){
            if(sender instanceof Player){
                Player player = (Player)sender;

                String chestName = args[1];

                if(Main.configDrop.containsKey(chestName)){
                    IRespawnChest chest = Main.configDrop.get(chestName);

                    // getKey() may return null, which is treated as the key not being set up in
                    // config.
                    ItemStack key = chest.getKey();

                    if(key != null){
                        // setItemInMainHand overwrites whatever the player is holding in the main
                        // hand; this code does not move that item anywhere else.
                        player.getInventory().setItemInMainHand(key);
                        player.sendMessage(ChatColor.GREEN + "Key is given!");
                    }
                    else{
                        player.sendMessage(ChatColor.RED + "You need to setup key in config!");
                    }
                }
                else{
                    player.sendMessage(ChatColor.RED + "Not find chest!");
                }
            }
        }
    }

    private void helpCMD(CommandSender commandSender,String[] args){
        // Each entry is sent as its own chat message, in the order listed.
        String[] msg = {
                "Commands of RespawnChest plugin:",
                "/rc create <name> - create new chest",
                "/rc add <name> - add chest in spawn list",
                "/rc remove <name> - removing chest from spawn list",
                "/rc spawn <name> - spawn chest and enabling auto respawn",
                "/rc despawn <name> - despawn chest and disabling auto respawn",
                "/rc list - returning list of chests in spawn list",
                "/rc get - returned name of chest name which you looking",
                "/rc location <name> <location> - setting chest spawn location on your",
                "/rc tp <name> <player> <location> - teleport player to chest specific location or",
                "/rc tp <name> <player> - teleport player to chest or",
                "/rc tp <name> - teleport you to chest",
                "/rc reload - reloading drop config and plugin config",
                "/rc ui - showing ui for you",
                "/rc key <name> - gives out key if it is ready",
                "/rc help - show this text :)"
        };
        for(String str : msg) {
            commandSender.sendMessage(str);
        }
    }
}
