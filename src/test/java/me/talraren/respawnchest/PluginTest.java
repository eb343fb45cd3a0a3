package me.talraren.respawnchest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a new plugins folder and enables the plugin there as the server does, with box.yml
 * (one location at 5 64 5, one sure drop of STONE) beside example.yml; tests run console lines and read what the
 * server prints.
 */
abstract class PluginTest {

    @TempDir
    File plugins;

    Server server;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /**
     * config.yml before the start, or null for a first start.
     */
    String config() {
        return "SPAWN_AFTER_SERVER_START: false\ndrops:\n- example\n- box\n";
    }

    @BeforeEach
    void start() throws Exception {
        Main.configDrop.clear();
        Main.dropOnMap.clear();
        Main.waitToRespawn.clear();
        file("").mkdirs();
        Files.copy(PluginTest.class.getResourceAsStream("/box.yml"), file("box.yml").toPath());
        if (config() != null) {
            Files.write(file("config.yml").toPath(), config().getBytes("UTF-8"));
        }
        server = new Server(plugins, new PrintStream(printed, true, "UTF-8"));
        server.load(PluginTest.class.getClassLoader());
        server.enable();
        run("op Steve");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            server.run(line);
        }
        return printed.toString();
    }

    String ticks(int count) {
        printed.reset();
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        return printed.toString();
    }

    File file(String name) {
        return new File(plugins, "RespawnChest/" + name);
    }

    /**
     * Sets a key of a file in the plugin's folder, then reloads the plugin.
     */
    String edit(String fileName, String key, Object value) throws IOException {
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file(fileName));
        configuration.set(key, value);
        configuration.save(file(fileName));
        return run("rc reload");
    }

    static void assertPrints(String printed, String... lines) {
        for (String line : lines) {
            assertTrue(printed.contains(line), () -> "no \"" + line + "\" in:\n" + printed);
        }
    }

    Block box() {
        return Bukkit.getWorld("world").getBlockAt(5, 64, 5);
    }
}
