/*
 * Checks how a drop entry becomes an item in three ways: by chance and amount in randomizeItem, by
 * how a spawn fills box's chest from its drops list, and by where a name that is no Material finds
 * its item. Tests rewrite box.yml's drops with edit, which reloads the plugin, and read the chest
 * at 5 64 5 after rc spawn box.
 */
package me.talraren.respawnchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.aimandev.interfaces.legendaryitems.IRPGItem;
import api.aimandev.utils.ADUtils;
import api.aimandev.utils.ItemHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

import me.talraren.respawnchest.chest.Drop;
import me.talraren.respawnchest.chest.RespawnChest;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DropTest extends PluginTest {

    @AfterEach
    void unregisterItemHelper() {
        // The item helper is static in ADUtils, so it is cleared after each test to keep it from
        // reaching the next.
        ADUtils.setItemHelper(null);
    }

    /**
     * Builds one drops entry in the form a Drop is made from, and in the form edit saves into
     * box.yml under a chosen name.
     */
    static LinkedHashMap<String, Object> drop(String material, int chance, int maxAmount) {
        LinkedHashMap<String, Object> drop = new LinkedHashMap<>();
        drop.put("material", material);
        drop.put("chance", chance);
        drop.put("maxAmount", maxAmount);
        return drop;
    }

    @Test
    void aDropFallsByItsChanceWithAnAmountUpToMaxAmount() {
        RespawnChest chest = (RespawnChest) Main.configDrop.get("box");
        Set<Integer> amounts = new TreeSet<>();
        // Chance 0 must give null every round and chance 100 an item every round. Over 500 draws
        // every amount from 1 to 4 shows up and no other does, so amounts run from 1 to maxAmount.
        for (int i = 0; i < 500; i++) {
            assertNull(chest.randomizeItem(new Drop(drop("STONE", 0, 4))));
            amounts.add(chest.randomizeItem(new Drop(drop("STONE", 100, 4))).getAmount());
        }
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3, 4)), amounts);
    }

    @Test
    void aChestIsNeverEmptyUnlessChanceSpawnEmptyChest() throws IOException {
        // A chance-1 drop still leaves the chest filled, and an empty drops list still spawns,
        // empty. The chance -1 drop leaves the chest empty only with CHANCE_SPAWN_EMPTY_CHEST on.
        edit("box.yml", "drops", Collections.singletonList(Collections.singletonMap("rare", drop("STONE", 1, 1))));
        run("rc spawn box");
        assertFalse(RespawnChest.chestIsEmpty((Chest) box().getState()));
        edit("box.yml", "drops", Collections.emptyList());
        assertPrints(run("rc spawn box"), "§aChest spawned!");
        assertTrue(RespawnChest.chestIsEmpty((Chest) box().getState()));
        edit("config.yml", "CHANCE_SPAWN_EMPTY_CHEST", true);
        edit("box.yml", "drops", Collections.singletonList(Collections.singletonMap("none", drop("STONE", -1, 1))));
        run("rc spawn box");
        assertTrue(RespawnChest.chestIsEmpty((Chest) box().getState()));
    }

    @Test
    void aDropThatIsNoVanillaMaterialComesFromARegisteredItemHelper() throws IOException {
        // Without a helper, an unknown name gives AIR. With a helper, a name it lacks still gives
        // AIR, and a name it has gives its standard material.
        assertEquals(Material.AIR, new Drop(drop("Excalibur", 50, 2)).getDrop().getType());
        ADUtils.setItemHelper(new ItemHelper() {
            @Override
            public boolean hasItem(String name) {
                return name.equals("Excalibur");
            }

            @Override
            public IRPGItem getItem(String name) {
                return new IRPGItem() {
                    @Override
                    public Material getStandartMaterial() {
                        return Material.DIAMOND_SWORD;
                    }

                    @Override
                    public ItemStack getItem(Material material) {
                        return new ItemStack(material);
                    }
                };
            }
        });
        assertEquals(Material.AIR, new Drop(drop("Nothing", 50, 2)).getDrop().getType());
        edit("box.yml", "drops", Collections.singletonList(Collections.singletonMap("sword", drop("Excalibur", 100, 2))));
        run("rc spawn box");
        assertEquals(Material.DIAMOND_SWORD, ((Chest) box().getState()).getInventory().getItem(0).getType());
    }
}
