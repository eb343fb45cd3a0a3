/*
 * Runs /rc commands from the console and as players, then checks the printed lines, the block at
 * box's location 5 64 5, Main's maps of configured and spawned chests, and the saved YAML files.
 * Each test starts with example and box configured, nothing spawned and Steve op. Alex joins, not
 * op, when a line first names him. edit saves one key and reloads, so a setting can change between
 * steps.
 */
package me.talraren.respawnchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest {

    @Test
    void rcAloneAndHelpAnswerOpsOnly() {
        // The console counts as op, so both lines answer; Alex was never made op, so he is
        // refused.
        assertPrints(run("rc", "rc help"), "Type /rc help", "/rc key <name> - gives out key if it is ready");
        assertPrints(run("as Alex rc help"), "[Alex] §cFor use commands of this plugin you need oped.");
        assertPrints(run("as Steve rc help"), "[Steve] Commands of RespawnChest plugin:");
    }

    @Test
    void listShowsSpawnedChestsGreenAndTheOthersRed() {
        assertPrints(run("rc spawn box", "rc list"), "*§abox", "*§cexample");
    }

    @Test
    void spawnPlacesAFilledTaggedChestWithItsMessageMobsCommandSoundAndParticles() {
        // assertPrints checks that each line appears, not the order they appear in. The zombie
        // stands at the block's corner, and [Server] box is the broadcast of a command the console
        // runs.
        assertPrints(run("rc spawn box"), "block CHEST at world 5 64 5", "[broadcast] Box here", "ZOMBIE spawned at world 5.0 64.0 5.0",
                "[broadcast] [Server] box", "Steve hears BLOCK_CHEST_OPEN", "§aChest spawned!");
        // The airdrop metadata names the config, which is how PlayerListener finds the spawned
        // chest, and the one sure drop lands in slot 0.
        assertEquals("box", box().getMetadata("airdrop").get(0).asString());
        assertEquals(Material.STONE, ((Chest) box().getState()).getInventory().getItem(0).getType());
        // Particles show within 20 ticks at the block's centre one block up: 5 + 0.5, 64 + 1, 5 +
        // 0.5.
        assertPrints(ticks(20), "particle FLAME x50 at 5.5 65.0 5.5 for 1 player(s)", "sound BLOCK_NOTE_PLING");
        assertPrints(run("rc spawn box", "rc spawn nothing", "rc spawn"), "§cChest are currently spawned!", "§cConfig not find!",
                "§cWrong command usage!");
    }

    @Test
    void aChestFileWithoutKeyMobTypeOrSoundLoadsAndSpawnsWithoutThem() throws IOException {
        for (String key : new String[] {"key", "mobType", "sound"}) {
            edit("box.yml", key, null);
        }
        String spawned = run("rc spawn box") + ticks(20);
        assertPrints(spawned, "§aChest spawned!", "particle FLAME");
        assertFalse(spawned.contains("ZOMBIE") || spawned.contains("failed"), spawned);
    }

    @Test
    void eachSpawnSwitchOffLeavesItsPartOut() throws IOException {
        // Each edit reloads. The spawn then waits 40 ticks, twice the span in which particles
        // appeared above, so a late part would still be caught.
        for (String key : new String[] {"SPAWN_PARTICLES", "SPAWN_ENTITIES", "EXECUTE_COMMAND_AFTER_CHEST_SPAWNED", "SOUND_IF_CHEST_SPAWNED", "SPAWN_MESSAGE"}) {
            edit("config.yml", key, false);
        }
        String spawned = run("rc spawn box") + ticks(40);
        assertPrints(spawned, "block CHEST at world 5 64 5");
        for (String part : new String[] {"Box here", "ZOMBIE", "[Server] box", "hears", "particle"}) {
            assertFalse(spawned.contains(part), part);
        }
    }

    @Test
    void aChestGoesAfterTimeToDestroyAndComesBackAfterTimeToSpawn() throws IOException {
        run("rc spawn box");
        // Box's destroy time ends on the 100th tick: 99 ticks pass quietly, the next one removes
        // the block and the zombie, and the chest is back within 40 ticks.
        assertFalse(ticks(99).contains("Box gone"));
        assertPrints(ticks(1), "[broadcast] Box gone", "block AIR at world 5 64 5", "ZOMBIE removed");
        assertPrints(ticks(40), "[broadcast] Box here");
        // With DESTROY_AFTER_THE_END_OF_TIME off, a new spawn outlives 200 ticks, twice that
        // destroy time.
        edit("config.yml", "DESTROY_AFTER_THE_END_OF_TIME", false);
        run("rc spawn box");
        ticks(200);
        assertEquals(Material.CHEST, box().getType());
    }

    @Test
    void despawnRemovesTheChestForGood() {
        run("rc spawn box");
        assertPrints(run("rc despawn box"), "[broadcast] Box gone", "ZOMBIE removed", "§aChest has been despawned!");
        // Unlike the timed destroy, a despawn brings nothing back: 200 ticks pass with no
        // broadcast or particles.
        String later = ticks(200);
        assertFalse(later.contains("Box") || later.contains("particle"), later);
        assertPrints(run("rc despawn box"), "§cAlready this chest not spawned!");
    }

    @Test
    void createMakesAChestFileFromTheExampleOnce() {
        assertPrints(run("rc create second"), "§aConfig created!");
        assertTrue(file("second.yml").exists() && file("example.yml").exists() && Main.configDrop.containsKey("second"));
        assertPrints(run("rc create second"), "§cChest currently created!");
    }

    @Test
    void addPutsAChestFileOnTheListOnce() {
        run("rc remove box");
        assertPrints(run("rc add box"), "§aChest has been added!");
        assertPrints(run("rc add box"), "§cChest 'box' has been already in config!");
        assertTrue(Main.configDrop.containsKey("box"));
    }

    @Test
    void removeTakesAChestOffTheListSpawnedOrNotAndKeepsItsFile() {
        // Removing a spawned chest clears its block too. With both names gone, config.yml saves
        // drops as an empty list, but box.yml stays on disk.
        run("rc spawn box");
        assertPrints(run("rc remove box", "rc remove example"), "§aChest has been removed!");
        assertEquals(Material.AIR, box().getType());
        assertTrue(Main.configDrop.isEmpty() && file("box.yml").exists());
        assertEquals(Collections.emptyList(), YamlConfiguration.loadConfiguration(file("config.yml")).getList("drops"));
        assertPrints(run("rc remove box"), "§cChest 'box' not find in config!");
    }

    @Test
    void reloadReadsTheConfigAndEveryChestFileAgain() throws IOException {
        // Only the third edit's reload output is checked. Deleting KEYS_NEEDS and reloading writes
        // it back as true, and example, now off the drops list, leaves configDrop.
        edit("box.yml", "message", "New box");
        edit("config.yml", "drops", Collections.singletonList("box"));
        assertPrints(edit("config.yml", "KEYS_NEEDS", null), "§aConfigs reloaded!");
        assertTrue(YamlConfiguration.loadConfiguration(file("config.yml")).getBoolean("KEYS_NEEDS"));
        assertEquals(Collections.singleton("box"), Main.configDrop.keySet());
        assertPrints(run("rc spawn box"), "[broadcast] New box");
    }

    @Test
    void getNamesThePluginChestThePlayerLooksAt() {
        // Steve stands at z 0 with the chest at z 5; with pitch 12 he looks at it, and with pitch
        // -30 he looks above it.
        assertPrints(run("rc spawn box", "move Steve 5.5 64 0 0 12", "as Steve rc get"), "[Steve] §aChest name: box");
        assertPrints(run("move Steve 5.5 64 0 0 -30", "as Steve rc get"), "[Steve] §cYou are looking not on chest from plugin!");
    }

    @Test
    void locationSavesThePlayersBlockUnderANewOrAnOldName() {
        // Block coordinates round down, so 7.5 65 -3.2 is saved as 7 65 -4, because floor(-3.2) is
        // -4, not -3.
        run("move Steve 7.5 65 -3.2 0 0");
        assertPrints(run("as Steve rc location box there", "as Steve rc location box here"), "[Steve] §aLocation changed!");
        YamlConfiguration box = YamlConfiguration.loadConfiguration(file("box.yml"));
        for (String name : new String[] {"there", "here"}) {
            assertEquals("7 65 -4 world", box.getInt("locations." + name + ".posX") + " " + box.getInt("locations." + name + ".posY") + " "
                    + box.getInt("locations." + name + ".posZ") + " " + box.getString("locations." + name + ".worldName"));
        }
        assertPrints(run("as Steve rc location box"), "[Steve] §cWrong typed command.");
    }

    @Test
    void tpSendsAPlayerToTheChestOrToOneOfItsLocations() {
        run("move Alex 0 64 0 0 0");
        assertPrints(run("as Steve rc tp box Alex"), "[Steve] §cThis chest not on map!");
        run("rc spawn box");
        assertPrints(run("as Steve rc tp box"), "Steve teleported to world 5.0 64.0 5.0", "[Steve] §aYou have been teleported!");
        assertPrints(run("rc tp box Alex"), "Alex teleported to world 5.0 64.0 5.0");
        assertPrints(run("rc tp example Alex spawn"), "Alex teleported to world 10.0 64.0 10.0");
        // No earlier line names Nobody, so the server does not know him. nowhere is not a location
        // of box, and nothing is not a configured chest.
        assertPrints(run("rc tp box", "rc tp box Nobody", "as Steve rc tp box Alex nowhere", "as Steve rc tp nothing Alex here",
                "rc tp"), "only in-game!", "§cPlayer with name: Nobody, current not online!", "[Steve] §cIn config not find this location name.",
                "[Steve] §cThis chest not in spawn list!", "§cWrong command usage!");
    }

    @Test
    void keyPutsTheChestsKeyInTheMainHand() throws IOException {
        // The key goes to slot 0, which playerHasKey then reports; without key.material there is
        // no key to give.
        assertPrints(run("as Steve rc key box"), "Steve receives TRIPWIRE_HOOK x1 Box key", "[Steve] §aKey is given!");
        assertEquals(0, Main.configDrop.get("box").playerHasKey(Bukkit.getPlayer("Steve")));
        edit("box.yml", "key.material", null);
        assertPrints(run("as Steve rc key box", "as Steve rc key nothing"), "§cYou need to setup key in config!", "§cNot find chest!");
    }

    @Test
    void stopRemovesEveryChestOnTheMap() {
        run("rc spawn box", "rc spawn example");
        // Stopping disables the plugin, which removes box's block and empties dropOnMap of both
        // chests.
        server.stop();
        assertEquals(Material.AIR, box().getType());
        assertTrue(Main.dropOnMap.isEmpty());
    }
}
