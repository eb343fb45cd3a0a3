/*
 * Plugin entry point. It registers the listener and the rc/respawnchest commands, then builds
 * configDrop from the "drops" list in config.yml, creating one RespawnChest per name from
 * <name>.yml in the data folder. dropOnMap shares configDrop's keys and is what the UI treats as
 * "on the map". Every edit to the drop list or to a location writes the file first and then calls
 * reloadAllConfigs. That call despawns placed chests, cancels this plugin's scheduled tasks and
 * rebuilds both maps, so any IRespawnChest reference taken earlier is stale afterwards.
 */
package me.talraren.respawnchest;

import api.aimandev.interfaces.respawnchest.IRespawnChest;

import java.io.File;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.talraren.respawnchest.chest.RespawnChest;
import me.talraren.respawnchest.commands.CommandRC;
import me.talraren.respawnchest.listeners.PlayerListener;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Keyed by drop name, the same key as configDrop; UI checks containsKey here to colour a chest
     * as placed.
     */
    public static final HashMap<String, IRespawnChest> dropOnMap = new HashMap<>();
    /**
     * One entry per name in the drops list, rebuilt from scratch on each reload.
     */
    public static final HashMap<String, IRespawnChest> configDrop = new HashMap<>();
    public static final HashMap<String, Integer> waitToRespawn = new HashMap<>();

    public static Main instance;

    public static UI ui;

    @Override
    public void onEnable() {
        // instance must be set first because the listener registration and every scheduled task
        // pass it as the owning plugin.
        instance = this;
        ui = new UI();
        getLogger().info("Loading...");
        getServer().getPluginManager().registerEvents(new PlayerListener(), instance);
        // Must run before startSpawnChests, which iterates configDrop.
        loadAllConfigs();
        // Both command names must be declared in plugin.yml, or getCommand returns null here.
        getCommand("rc").setExecutor(new CommandRC());
        getCommand("respawnchest").setExecutor(new CommandRC());
        startSpawnChests();
        getLogger().info("Loaded");
    }

    private void startSpawnChests() {
        if (Config.SPAWN_AFTER_SERVER_START) {
            getLogger().info("Spawning chests...");
            // Each chest gets its own one-shot task. getTimeToSpawn is multiplied by 20 ticks per
            // second, so a value of 30 fires after 600 ticks. The "All chests spawned!" line is
            // logged right after scheduling, before any drop has run.
            Iterator<Map.Entry<String, IRespawnChest>> it = configDrop.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, IRespawnChest> pair = it.next();
                IRespawnChest respawnChest = pair.getValue();
                Bukkit.getScheduler().scheduleSyncDelayedTask(instance, () -> {
                    respawnChest.drop();
                }, respawnChest.getTimeToSpawn() * 20);
            }
            getLogger().info("All chests spawned!");
        }
    }

    private void loadConfig() {
        // When a key is missing, the default given here is written to the file. For
        // SPAWN_AFTER_SERVER_START that default is true, unlike Config's initializer.
        Config.SPAWN_AFTER_SERVER_START = loadValueFromConfig("SPAWN_AFTER_SERVER_START", true);
        Config.AUTO_RESPAWN_CHEST = loadValueFromConfig("AUTO_RESPAWN_CHEST", true);
        Config.DESTROY_AFTER_LOOTING = loadValueFromConfig("DESTROY_AFTER_LOOTING", true);
        Config.DESTROY_AFTER_THE_END_OF_TIME = loadValueFromConfig("DESTROY_AFTER_THE_END_OF_TIME", true);
        Config.SPAWN_PARTICLES = loadValueFromConfig("SPAWN_PARTICLES", true);
        Config.CHANCE_SPAWN_EMPTY_CHEST = loadValueFromConfig("CHANCE_SPAWN_EMPTY_CHEST", false);
        Config.SPAWN_ENTITIES = loadValueFromConfig("SPAWN_ENTITIES", true);
        Config.EXECUTE_COMMAND_AFTER_CHEST_SPAWNED = loadValueFromConfig("EXECUTE_COMMAND_AFTER_CHEST_SPAWNED", true);
        Config.SOUND_IF_CHEST_SPAWNED = loadValueFromConfig("SOUND_IF_CHEST_SPAWNED", true);
        Config.SPAWN_MESSAGE = loadValueFromConfig("SPAWN_MESSAGE", true);
        Config.DESPAWN_MESSAGE = loadValueFromConfig("DESPAWN_MESSAGE", true);
        Config.KEYS_NEEDS = loadValueFromConfig("KEYS_NEEDS", true);
    }

    private boolean loadValueFromConfig(String configKey, boolean defaultValue) {
        // A missing key is written with its default and saved at once, so the file gains every key
        // on first load; each missing key causes its own save.
        if (!getConfig().contains(configKey)) {
            getConfig().set(configKey, defaultValue);
            saveConfig();
        }
        return getConfig().getBoolean(configKey);
    }

    private void loadAllConfigs() {
        loadConfig();
        File configFile = new File(getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            saveDefaultConfig();
        }
        // config.yml must hold a drops list of names, each naming <name>.yml in the data folder.
        // Each name is also broadcast to chat.
        List<String> nameList = (List<String>) getConfig().getList("drops");
        for (String dropName : nameList) {
            Bukkit.broadcastMessage(dropName);
            // Only the name "example" triggers copying the bundled example.yml, and only when that
            // file is absent.
            if (dropName.equals("example")) {
                File example = new File(getDataFolder(), "example.yml");
                if (!example.exists()) {
                    saveResource("example.yml", false);
                }
            }
            // If <name>.yml is absent, YamlConfiguration.loadConfiguration yields an empty
            // configuration rather than throwing.
            YamlConfiguration configuration = getConfigFromFile(dropName);
            IRespawnChest respawnChest = new RespawnChest(dropName, configuration);
            // A name listed twice keeps only the later RespawnChest.
            configDrop.put(dropName, respawnChest);
        }
    }

    public void reloadAllConfigs() {
        // The order matters. Placed chests are destroyed while dropOnMap still holds them. Then
        // the file is reread and both maps are cleared. Cancelling this plugin's tasks drops
        // pending spawn timers, so chests from before the reload cannot drop. Finally the maps are
        // rebuilt and spawns rescheduled.
        destroyChestOnMaps();
        reloadConfig();
        configDrop.clear();
        dropOnMap.clear();
        Bukkit.getScheduler().cancelTasks(this);
        loadAllConfigs();
        startSpawnChests();
    }

    private YamlConfiguration getConfigFromFile(String name) {
        File dropConfig = new File(getDataFolder(), name + ".yml");
        return YamlConfiguration.loadConfiguration(dropConfig);
    }

    public boolean createDefaultConfig(String name) {
        // Copies the bundled example.yml without overwriting an existing one, then renames it to
        // <name>.yml. The result is that of addChestNameInConfig, which is false when the name is
        // already loaded.
        saveResource("example.yml", false);
        File file = new File(getDataFolder(), "example.yml");
        File renamedFile = new File(getDataFolder(), name + ".yml");
        file.renameTo(renamedFile);
        return addChestNameInConfig(name);
    }

    public boolean addChestNameInConfig(String name) {
        // A name already in configDrop is rejected; otherwise it is appended to drops, saved and
        // followed by a full reload.
        if (configDrop.containsKey(name)) {
            return false;
        }
        List<String> list = (List<String>) getConfig().getList("drops");
        list.add(name);
        getConfig().set("drops", list);
        saveConfig();
        reloadAllConfigs();
        return true;
    }

    /**
     * Expects chestName to be loaded and its file to hold a locations section; a location name
     * it lacks is added. Only block coordinates and the world name are stored. The returned
     * instance is the one from before the reload, which configDrop no longer holds.
     */
    public IRespawnChest changeChestLocationInConfig(String chestName, String locationName, Location loc) {
        IRespawnChest respawnChest = configDrop.get(chestName);
        // This changes the old instance's own map in place before the reload replaces it.
        respawnChest.getLocations().remove(locationName);
        respawnChest.getLocations().put(locationName, loc);
        YamlConfiguration config = getConfigFromFile(chestName);
        ConfigurationSection locsSections = config.getConfigurationSection("locations");
        ConfigurationSection locSec = locsSections.getConfigurationSection(locationName);
        // A location name not yet in the file gets a fresh section.
        if (locSec == null) {
            locSec = locsSections.createSection(locationName);
        }
        locSec.set("posX", loc.getBlockX());
        locSec.set("posY", loc.getBlockY());
        locSec.set("posZ", loc.getBlockZ());
        locSec.set("worldName", loc.getWorld().getName());
        try {
            config.save(new File(getDataFolder(), chestName + ".yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The reload rebuilds configDrop from the file just saved, so the new location takes
        // effect through the new instance.
        reloadAllConfigs();
        return respawnChest;
    }

    public void updateChestLocationOnMap(String chestName, Location loc) {
        // Acts only on a placed chest, respawning it by destroy(false) then drop(); the loc
        // argument is not read.
        if (dropOnMap.containsKey(chestName)) {
            IRespawnChest respawnChest = dropOnMap.get(chestName);
            respawnChest.destroy(false);
            respawnChest.drop();
        }
    }

    /**
     * Removes the name from drops but leaves <name>.yml on disk; the reload despawns the chest if it is on the map.
     */
    public boolean removeChestNameInConfig(String name) {
        if(configDrop.containsKey(name)) {
            // The reload clears configDrop anyway; the list edit and save are what keep the name
            // out after it.
            configDrop.remove(name);
            List<String> list = (List<String>) getConfig().getList("drops");
            list.remove(name);
            getConfig().set("drops", list);
            saveConfig();
            reloadAllConfigs();
            return true;
        }
        return false;
    }

    @Override
    public void onDisable() {
        getLogger().info("Disabling...");
        // Gives each placed chest its onDisable call when the server stops the plugin.
        destroyChestOnMaps();
        getLogger().info("Disabled");
    }

    public void destroyChestOnMaps() {
        try {
            // If an onDisable call changes dropOnMap mid-loop, the iterator throws and the whole
            // pass restarts. Chests handled earlier then get onDisable again, and recursion ends
            // only after a pass with no change.
            for (Iterator<Map.Entry<String, IRespawnChest>> it = dropOnMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, IRespawnChest> entry = it.next();
                IRespawnChest chest = entry.getValue();
                chest.onDisable();
            }
        } catch (ConcurrentModificationException e) {
            destroyChestOnMaps();
        }
    }
}
