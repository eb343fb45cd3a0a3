/*
 * Runs one configured loot chest: the constructor reads drops, candidate locations and settings
 * from its YAML file, and writes missing settings back with defaults. drop() places a chest at a
 * random location, fills it, and starts particle, despawn, mob, command and sound effects as the
 * global Config flags allow. Task IDs are kept as chest metadata, and pending respawns are kept in
 * Main.waitToRespawn, so destroy() and a later drop() can cancel them. The static Main.dropOnMap
 * records which chests are currently placed. destroyFromTask removes the chest and its mobs, and
 * with respawn it schedules the next drop().
 */
package me.talraren.respawnchest.chest;

import api.aimandev.interfaces.legendaryclasses.IPlayerClass;
import api.aimandev.interfaces.respawnchest.IDrop;
import api.aimandev.interfaces.respawnchest.IRespawnChest;
import api.aimandev.utils.ADUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import me.talraren.respawnchest.Config;
import me.talraren.respawnchest.Main;
import me.talraren.respawnchest.events.DespawnChestEvent;
import me.talraren.respawnchest.events.SpawnChestEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandException;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.inventivetalent.particle.ParticleEffect;

public class RespawnChest implements IRespawnChest {

	private List<IDrop> drops;
	private Random rand = new Random();
	/**
	 * Keyed by the section names under "locations"; drop() picks among the values at random.
	 */
	private HashMap<String, Location> locations;
	/**
	 * Set by drop() and cleared when the chest is removed; destroy() needs it set.
	 */
	private Location currentLocation;
	private int timeToDestroy = 0, timeToSpawn = 0;
	private String particleName, soundName, message, despawnMessage, nameOfConfig;
	private int maxCountMobs = 0, minCountMobs = 0;
	private EntityType type;
	private String command;
	private Material keyMat;
	private String keyName;
	private String soundSpawnName;
    private boolean openIfOpened;

	private YamlConfiguration config;
	
	private IPlayerClass neededClass;
	
	/**
	 * Mobs spawned for the chest now on the map, removed when that chest is destroyed.
	 */
	private ArrayList<LivingEntity> entities;
	
	public RespawnChest(String name, YamlConfiguration configuration) {
		config = configuration;
		nameOfConfig = name;
		drops = new ArrayList<>();
		@SuppressWarnings("unchecked")
		ArrayList<LinkedHashMap<String, LinkedHashMap<String, Object>>> dropList = (ArrayList<LinkedHashMap<String, LinkedHashMap<String, Object>>>) configuration.getList("drops");
		for(LinkedHashMap<String, LinkedHashMap<String, Object>> map : dropList)
			for(LinkedHashMap<String, Object> obj : map.values()) {
				IDrop drop = new Drop(obj);
				drops.add(drop);
			}
		locations = new HashMap<>();
		ConfigurationSection locsSections = configuration.getConfigurationSection("locations");
		Set<String> locsKeys = locsSections.getKeys(false);
		for(String key : locsKeys) {
			int x = locsSections.getInt(key+".posX");
			int y = locsSections.getInt(key+".posY");
			int z = locsSections.getInt(key+".posZ");
			String worldName = locsSections.getString(key+".worldName");
			// Bukkit.getWorld returns null for a world that is not loaded, and the Location then
			// has no world.
			World world = Bukkit.getWorld(worldName);
			Location loc = new Location(world, x, y, z);
			locations.put(key, loc);
		}
		// getParam returns text, so numeric and boolean settings are parsed back from it.
		timeToDestroy = Integer.valueOf(getParam("timeToDestroy", 5));
		timeToSpawn = Integer.valueOf(getParam("timeToSpawn", 2));
		particleName = getParam("particle", "null").toUpperCase();
		message = getParam("message", "I spawned!");
		despawnMessage = getParam("despawnMessage", "I despawned!");
		soundName = getParam("sound", "null").toUpperCase();
		// mobType must name an EntityType, otherwise valueOf throws IllegalArgumentException; the
		// default "null" leaves type null, and no mobs spawn.
		String mobType = getParam("mobType", "null").toUpperCase();
		type = mobType.equals("NULL") ? null : EntityType.valueOf(mobType);
		maxCountMobs = Integer.valueOf(getParam("maxCountMobs", 3));
		minCountMobs = Integer.valueOf(getParam("minCountMobs", 1));
		command = getParam("command", "say Hello World!");
		entities = new ArrayList<>();
		ConfigurationSection keySec = configuration.getConfigurationSection("key");
		// AIR marks "no key configured", with or without a key section, and getKey then returns null.
		keyMat = Material.valueOf(keySec != null && keySec.contains("material") ? keySec.getString("material").toUpperCase() : "AIR");
		keyName = keySec != null && keySec.contains("name") ? keySec.getString("name") : "null";
		soundSpawnName = getParam("soundSpawn", "BLOCK_CHEST_OPEN");
		openIfOpened = Boolean.valueOf(getParam("openIfOpened", false));
		String className = getParam("neededClass", "Farmer");
		// neededClass stays null when no class helper is available.
		if(ADUtils.getClassHelper() != null) neededClass = ADUtils.getClassHelper().getClass(className);
	}
	
	public static boolean chestIsEmpty(Chest chest) {
		// getContents holds null for empty slots, so any non-null entry counts as content.
		for(ItemStack item : chest.getInventory().getContents())
			if(item != null) return false;
		return true;
	}
	
	public List<IDrop> getDrops() {
		return drops;
	}
	
	@Override
	public HashMap<String, Location> getLocations() {
		return locations;
	}
	
	@Override
	public Location getCurrentLocation() {
		return currentLocation;
	}
	
	public int getTimeToDestroy() {
		return timeToDestroy;
	}
	
	@Override
	public int getTimeToSpawn() {
		return timeToSpawn;
	}
	
	@Override
	public String getConfigName() {
		return nameOfConfig;
	}
	
	@Override
	public boolean canOpenIfOpened() {
		return openIfOpened;
	}
	
	// Missing keys are written with their default value and saved back to the chest's config file
	public String getParam(String key, Object value) {
		Object param;
		if(config.contains(key))
			param = config.get(key);
		else {
			config.set(key, value);
			try {
				File file = new File(Main.instance.getDataFolder(), nameOfConfig+".yml");
				config.save(file);
			} catch(IOException e) {
				e.printStackTrace();
			}
			// The key was just set, so this second call takes the contains branch and returns the
			// stored default.
			param = getParam(key, value);
		}
		return param.toString();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void drop() {
		SpawnChestEvent event = new SpawnChestEvent(this);
		Bukkit.getPluginManager().callEvent(event);
		// A cancelled event leaves the chest unplaced and does not cancel a pending respawn.
		if(event.isCancelled()) return;
		Main.dropOnMap.put(nameOfConfig, this);
		// A scheduled respawn is cancelled here, so a manual drop does not add a second chest when
		// the timer fires.
		if(Main.waitToRespawn.containsKey(nameOfConfig)) {
			int respawnTask = Main.waitToRespawn.get(nameOfConfig);
			Bukkit.getScheduler().cancelTask(respawnTask);
		}
		Random random = new Random();
		// nextInt throws IllegalArgumentException when locations is empty, so at least one
		// location must be configured.
		int randInt = random.nextInt(locations.size());
		Location location = (Location) locations.values().toArray()[randInt];
		currentLocation = location;
		Block block = location.getWorld().getBlockAt(location);
		block.setType(Material.CHEST);
		Chest chest = (Chest) block.getState();
		// Tags the chest with its config name so the chest can be traced back to this
		// RespawnChest.
		chest.setMetadata("airdrop", new FixedMetadataValue(Main.instance, nameOfConfig));
		fillChestInventory(chest);
		if(Config.SPAWN_PARTICLES && !particleName.equalsIgnoreCase("null")) startSpawnParticles(chest);
		if(Config.DESTROY_AFTER_THE_END_OF_TIME) startDestroyTask(chest);
		if(Config.SPAWN_MESSAGE && message != null && message.length() > 0) Bukkit.broadcastMessage(message);
		if(Config.SPAWN_ENTITIES && type != null) spawnEntity(chest);
		if(Config.EXECUTE_COMMAND_AFTER_CHEST_SPAWNED && command != null && command.length() > 0)
			try {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
			} catch(CommandException ex) {
				Main.instance.getLogger().warning(ChatColor.RED+"Command execute error! Name of chest created error: "+nameOfConfig+", check correct command in config!");
			}
		if(Config.SOUND_IF_CHEST_SPAWNED && !soundSpawnName.equalsIgnoreCase("null")) {
			// Sound.valueOf throws IllegalArgumentException when soundSpawn is not a Sound name.
			Sound sound = Sound.valueOf(soundSpawnName);
			for(Player player : Bukkit.getOnlinePlayers())
				player.playSound(player.getLocation(), sound, 1F, 1F);
		}
	}

	@SuppressWarnings("deprecation")
	public void startSpawnParticles(Chest chest) {
		// Repeats every 20 ticks, about once a second, after a first 20-tick delay. The cloud is
		// centred half a block into the chest, one block above it.
		int particleTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.instance, () -> {
			ParticleEffect particle = ParticleEffect.valueOf(particleName);
			particle.send(Bukkit.getOnlinePlayers(), currentLocation.getX()+0.5, currentLocation.getY()+1, currentLocation.getZ()+0.5, 0, 0, 0, 1, 50);
			if(!soundName.equalsIgnoreCase("null")) currentLocation.getWorld().playSound(currentLocation, Sound.valueOf(soundName), 1F, 1F);
		}, 20L, 20L);
		// Stored so the destroy task and destroy() can stop the repeating effect.
		chest.setMetadata("taskID", new FixedMetadataValue(Main.instance, particleTask));
	}
	
	public void startDestroyTask(Chest chest) {
		int destroyID = Bukkit.getScheduler().runTaskLater(Main.instance, () -> {
			if(Config.SPAWN_PARTICLES)
				if(chest.hasMetadata("taskID")) {
					int particleTask = chest.getMetadata("taskID").get(0).asInt();
					Bukkit.getScheduler().cancelTask(particleTask);
				}
			destroyFromTask(true);
		}, timeToDestroy*20).getTaskId();
		chest.setMetadata("destroyTask", new FixedMetadataValue(Main.instance, destroyID));
	}

	public void spawnEntity(Chest chest) {
		// nextInt needs maxCountMobs above 0. The roll is 0 to max-1, raised to minCountMobs, so
		// max 3 with min 1 gives 1, 1 or 2 mobs.
		int randomInt = rand.nextInt(maxCountMobs);
		if(randomInt < minCountMobs) randomInt = minCountMobs;
		for(int i = 0; i < randomInt; ++i) {
			// The cast requires mobType to name a living entity.
			LivingEntity entity = (LivingEntity) chest.getWorld().spawnEntity(chest.getLocation(), type);
			int xRand = rand.nextInt(5);
			int yRand = rand.nextInt(5);
			int zRand = rand.nextInt(5);
			// Each mob moves 0 to 4 blocks along each axis, only in the positive direction.
			entity.teleport(entity.getLocation().add(xRand, yRand, zRand));
			entities.add(entity);
		}
	}
	
	public void clearMobsList() {
		for(int i = 0; i < entities.size(); ++i)
			entities.get(i).remove();
		entities.clear();
	}
	
	public void fillChestInventory(Chest chest) {
		for(IDrop drop : drops) {
			ItemStack dropStack = randomizeItem(drop);
			if(dropStack != null)
				chest.getBlockInventory().addItem(dropStack);
		}
		// When empty chests are not allowed, the whole roll repeats until at least one item lands, as
		// long as some drop can land at all: one with a chance above 0 and an item other than AIR.
		if(!Config.CHANCE_SPAWN_EMPTY_CHEST && chestIsEmpty(chest) && drops.stream().anyMatch(drop -> drop.getChance() > 0 && drop.getDrop().getType() != Material.AIR)) fillChestInventory(chest);
	}
	
	@Override
	public int playerHasKey(Player player) {
		for(int slot = 0; slot < player.getInventory().getSize(); ++slot) {
			ItemStack item = player.getInventory().getItem(slot);
			if(item != null && item.hasItemMeta()) {
				ItemMeta meta = item.getItemMeta();
				if(meta.hasLore()) {
					String firstLine = meta.getLore().get(0).replace(ChatColor.WHITE+"", "");
					if(firstLine.equals("key")) return slot;
				}
			}
		}
		return -1;
	}
	
	public ItemStack randomizeItem(IDrop drop) {
		ItemStack dropStack = null;
		int itemChance = drop.getChance();
		// The roll is 0 to 99 and is compared with <; for example, chance 10 passes on 10 of the
		// 100 rolls, and chance 0 never.
		int droppedChance = rand.nextInt(100);
		if(droppedChance < itemChance) {
			// For a Drop, this is the stack it stores, so setAmount below changes that stack.
			dropStack = drop.getDrop();
			int itemMaxStackSize = drop.getMaxStackSize();
			// The amount is 0 to max with 0 raised to 1; for example, maxAmount 3 gives 1, 1, 2
			// or 3. maxAmount must not be below 0.
			int randStackSize = rand.nextInt(itemMaxStackSize + 1);
			if(randStackSize == 0) {
				randStackSize = 1;
			}
			dropStack.setAmount(randStackSize);
		}
		return dropStack;
	}
	
	public void destroyFromTask(boolean respawn) {
		if(Config.DESPAWN_MESSAGE &&despawnMessage != null && despawnMessage.length() > 0)
			Bukkit.broadcastMessage(despawnMessage);
		// Requires currentLocation to be set.
		World world = currentLocation.getWorld();
		Block block = world.getBlockAt(currentLocation);
		// If the block is no longer a chest, nothing is cleared: mobs, currentLocation and the
		// dropOnMap entry stay and no respawn is scheduled.
		if(block.getType() == Material.CHEST) {
			Chest chest = (Chest) block.getState();
			// The inventory is emptied before the block becomes air.
			chest.getBlockInventory().clear();
			block.setType(Material.AIR);
			clearMobsList();
			currentLocation = null;
			Main.dropOnMap.remove(nameOfConfig);
			if(respawn) {
				int respawnTask = Bukkit.getScheduler().runTaskLater(Main.instance, () -> {
					drop();
				}, timeToSpawn*20).getTaskId();
				Main.waitToRespawn.put(nameOfConfig, respawnTask);
			}
		}
	}
	
	@Override
	public void destroy(boolean respawn) {
		// currentLocation must be set, meaning a chest is on the map; otherwise this throws
		// NullPointerException.
		Block block = currentLocation.getWorld().getBlockAt(currentLocation);
		if(Config.SPAWN_PARTICLES)
			if(block.hasMetadata("taskID")) {
				int task = block.getMetadata("taskID").get(0).asInt();
				Bukkit.getScheduler().cancelTask(task);
			}
		if(Config.DESTROY_AFTER_THE_END_OF_TIME)
			if(block.hasMetadata("taskID")) {
				int destroyTask = block.getMetadata("destroyTask").get(0).asInt();
				Bukkit.getScheduler().cancelTask(destroyTask);
			}
		if(block.hasMetadata("destroyTask")) {
			int destroyTask = block.getMetadata("destroyTask").get(0).asInt();
			Bukkit.getScheduler().cancelTask(destroyTask);
		}
		// The timers above are cancelled before the event fires, so a cancelled despawn leaves the
		// chest in place with no automatic destroy.
		DespawnChestEvent event = new DespawnChestEvent(this);
		Bukkit.getPluginManager().callEvent(event);
		if(!event.isCancelled())
			destroyFromTask(respawn);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public ItemStack getKey() {
		// AIR means no key is configured. The key's name is keyName, which is the text "null" when
		// unset, and its lore line is white "key", which playerHasKey looks for.
		if(keyMat != Material.AIR) {
			ItemStack stack = new ItemStack(keyMat);
			ItemMeta meta = stack.getItemMeta();
			meta.setDisplayName(keyName);
			meta.setLore(Arrays.asList(ChatColor.WHITE+"key"));
			stack.setItemMeta(meta);
			return stack;
		}
		return null;
	}
	
	@Override
	public void onDisable() {
		// Removes the chest without scheduling a respawn and then despawns the tracked mobs; it
		// needs a chest on the map.
		destroy(false);
		for(Entity entity : entities)
			entity.remove();
	}
	
	@Override
	public IPlayerClass getNeededClass() {
		return neededClass;
	}
}
