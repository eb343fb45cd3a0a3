/*
 * With config() returning null, no config.yml is written beforehand, so the plugin starts as on a
 * first run. It saves twelve options with SPAWN_AFTER_SERVER_START true, creates example.yml and
 * spawns example on the 40th tick; none of the first 39 ticks prints spawned.
 */
package me.talraren.respawnchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Override
    String config() {
        return null;
    }

    @Test
    void theFirstStartWritesTheOptionsLoadsTheExampleAndSpawnsItAfterItsTimeToSpawn() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
        assertEquals(12, config.getKeys(false).size());
        assertTrue(config.getBoolean("SPAWN_AFTER_SERVER_START"));
        assertTrue(file("example.yml").exists());
        assertPrints(run("rc list", "respawnchest list"), "*§cexample\n§f==========Chest list==========\n§f=");
        assertFalse(ticks(39).contains("spawned"));
        assertPrints(ticks(1), "[broadcast] A loot chest has spawned!");
        assertPrints(run("rc list"), "*§aexample");
    }
}
