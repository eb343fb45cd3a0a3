/*
 * Plays a player opening, clicking, emptying and closing inventories through console lines, then
 * checks the printed lines, the block at 5 64 5 and Main.dropOnMap. Most tests turn KEYS_NEEDS off
 * first so box opens without a key. The last test cancels spawn and despawn from another plugin's
 * listener.
 */
package me.talraren.respawnchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;

import me.talraren.respawnchest.events.DespawnChestEvent;
import me.talraren.respawnchest.events.SpawnChestEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class ListenerTest extends PluginTest {

    @Test
    void theMenuListsTheChestsAndAClickRunsItsCommand() {
        run("rc remove example");
        assertPrints(run("as Steve rc ui"), "Steve opens §5§lRespawnChest UI", "3: MOB_SPAWNER x1 §a§lSpawn chest on map");
        assertPrints(run("click Steve 3"), "Steve opens §a§lSpawn chest on map", "0: STAINED_CLAY:14 x1 §c§lbox");
        // Slots follow the menu layout: 3 opens the spawn menu, whose slot 0 spawns box. After 35,
        // the clay and the name show box as spawned. 27 leads back, and 5, 4 and 2, each followed
        // by 0, teleport, despawn and remove.
        String clicks = run("click Steve 0");
        assertPrints(clicks, "[broadcast] Box here");
        clicks += run("click Steve 35");
        assertPrints(clicks, "0: STAINED_CLAY:5 x1 §a§lbox");
        clicks += run("click Steve 27");
        assertPrints(clicks, "Steve opens §5§lRespawnChest UI");
        clicks += run("click Steve 5", "click Steve 0");
        assertPrints(clicks, "Steve opens §5§5Teleport to chest on map", "Steve teleported to world 5.0 64.0 5.0");
        clicks += run("as Steve rc ui", "click Steve 4", "click Steve 0");
        assertPrints(clicks, "[Steve] §aChest has been despawned!");
        clicks += run("as Steve rc ui", "click Steve 2", "click Steve 0");
        assertPrints(clicks, "[Steve] §aChest has been removed!");
        // No menu click gives Steve an item, because the server moves a clicked item only when the
        // click is not cancelled.
        assertFalse(clicks.contains("receives"), clicks);
    }

    @Test
    void aClickInAChestIsNotCancelled() throws IOException {
        edit("config.yml", "KEYS_NEEDS", false);
        // A click in box's own chest stays uncancelled, so its STONE moves to Steve.
        assertPrints(run("rc spawn box", "open Steve 5 64 5", "click Steve 0"), "Steve receives STONE x1");
    }

    @Test
    void onlyAPlayerWithAKeyOpensTheChestAndTheKeyIsTaken() throws IOException {
        run("rc spawn box");
        // KEYS_NEEDS is on and box has a key, so Steve is refused until he is given one. Opening
        // takes that single key, leaving none.
        assertPrints(run("open Steve 5 64 5"), "[Steve] §cYou need a key to open this chest!");
        assertPrints(run("as Steve rc key box", "open Steve 5 64 5"), "Steve opens Chest");
        assertEquals(-1, Main.dropOnMap.get("box").playerHasKey(Bukkit.getPlayer("Steve")));
        edit("config.yml", "KEYS_NEEDS", false);
        assertPrints(run("rc spawn box", "open Alex 5 64 5"), "Alex opens Chest");
    }

    @Test
    void aSecondPlayerOpensAChestInUseOnlyWithOpenIfOpened() throws IOException {
        edit("config.yml", "KEYS_NEEDS", false);
        run("rc spawn box", "open Steve 5 64 5");
        // Steve is still viewing the chest, so Alex is refused until openIfOpened is set true.
        assertPrints(run("open Alex 5 64 5"), "[Alex] §cThis chest is already opened by another player!");
        edit("box.yml", "openIfOpened", true);
        assertPrints(run("rc spawn box", "open Steve 5 64 5", "open Alex 5 64 5"), "Alex opens Chest");
    }

    @Test
    void aChestClosedEmptyGoesWithDestroyAfterLootingAndComesBackWithAutoRespawnChest() throws IOException {
        edit("config.yml", "KEYS_NEEDS", false);
        // Emptying and closing destroys the chest, and with AUTO_RESPAWN_CHEST it returns within
        // 40 ticks; closing it unlooted keeps it.
        assertPrints(run("rc spawn box", "open Steve 5 64 5", "take Steve", "close Steve"), "[broadcast] Box gone", "block AIR at world 5 64 5");
        assertPrints(ticks(40), "[broadcast] Box here");
        assertPrints(run("open Steve 5 64 5", "close Steve"), "Steve opens Chest");
        assertEquals(Material.CHEST, box().getType());
        edit("config.yml", "AUTO_RESPAWN_CHEST", false);
        run("rc spawn box", "open Steve 5 64 5", "take Steve", "close Steve");
        assertFalse(ticks(200).contains("Box here"));
        edit("config.yml", "DESTROY_AFTER_LOOTING", false);
        run("rc spawn box", "open Steve 5 64 5", "take Steve", "close Steve");
        assertEquals(Material.CHEST, box().getType());
    }

    @Test
    void anotherPluginCancelsASpawnOrADespawn() {
        // Registered under the plugin. The server's stop unregisters all handlers, so this
        // listener does not reach the next test.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onSpawn(SpawnChestEvent event) {
                event.setCancelled(event.getChest().getConfigName().equals("example"));
            }

            @EventHandler
            public void onDespawn(DespawnChestEvent event) {
                event.setCancelled(true);
            }
        }, Main.instance);
        run("rc spawn example", "rc spawn box", "rc despawn box");
        assertFalse(Main.dropOnMap.containsKey("example"));
        assertEquals(Material.CHEST, box().getType());
    }
}
