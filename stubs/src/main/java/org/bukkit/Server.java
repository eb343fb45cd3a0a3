// Stand-in for a Minecraft 1.12 server with the Bukkit API: one world of air, the players named on its console, the
// plugin jars named on its command line, a scheduler of 20 ticks a second. What the game would show is printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private static final long TICK_NANOS = 50_000_000L;

    private final File pluginsFolder;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "Server";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print(message);
        }
    };

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /**
     * Loads each plugin jar named, enables them, then runs console lines until "stop" or the end of input, and
     * disables them.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out);
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        }
        server.enable();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                server.print("Console: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime() + TICK_NANOS;
        while (true) {
            // Waits for a console line no longer than until the next tick is due. A timeout runs
            // one tick and moves the due time 50 ms on, so the clock keeps 20 ticks a second
            // however many lines arrive.
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == null) {
                server.tick();
                nextTick += TICK_NANOS;
            } else if (line.trim().equals("stop")) {
                break;
            } else {
                try {
                    server.run(line);
                } catch (RuntimeException e) {
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(server.out);
                }
            }
        }
        server.stop();
    }

    public void print(String line) {
        out.println(line);
    }

    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin plugin = JavaPlugin.load(this, loader, pluginsFolder);
        plugins.add(plugin);
        return plugin;
    }

    public void enable() {
        for (JavaPlugin plugin : plugins) {
            plugin.onEnable();
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            scheduler.cancelTasks(plugin);
        }
        HandlerList.unregisterAll();
    }

    public void tick() {
        // A tick only advances the scheduler; unlike a real server, no mob or block changes on its
        // own.
        scheduler.tick();
    }

    /**
     * One console line: "as", "move", "open", "click", "take" and "close" act for the player named next; anything
     * else is a command that the console runs.
     */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        if (!Arrays.asList("as", "move", "open", "click", "take", "close").contains(words[0])) {
            dispatchCommand(console, line.trim().replaceFirst("^/", ""));
            return;
        }
        Player player = player(words[1]);
        Inventory open = player.getOpenInventory();
        switch (words[0]) {
            case "as":
                dispatchCommand(player, line.trim().split(" +", 3)[2].replaceFirst("^/", ""));
                break;
            case "move":
                player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                player.setRotation(Float.parseFloat(words[5]), Float.parseFloat(words[6]));
                break;
            case "open":
                BlockState state = world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])).getState();
                if (state instanceof Chest) {
                    player.openInventory(((Chest) state).getInventory());
                }
                break;
            case "click":
                int slot = Integer.parseInt(words[2]);
                InventoryClickEvent event = new InventoryClickEvent(player, open, slot);
                pluginManager.callEvent(event);
                // An uncancelled click moves the whole stack straight into the player's inventory,
                // where the game would pick it up onto the cursor.
                if (!event.isCancelled() && event.getCurrentItem() != null) {
                    moveToPlayer(player, open, slot);
                }
                break;
            case "take":
                for (int i = 0; i < open.getSize(); i++) {
                    moveToPlayer(player, open, i);
                }
                break;
            default:
                player.closeInventory();
        }
    }

    private void moveToPlayer(Player player, Inventory inventory, int slot) {
        ItemStack item = inventory.getItem(slot);
        if (item != null) {
            inventory.setItem(slot, null);
            player.getInventory().addItem(item);
        }
    }

    /**
     * The player of that name, who joins at world 0 64 0, not op, when first named.
     */
    public Player player(String name) {
        return players.computeIfAbsent(name, key -> {
            print(key + " joined the game");
            return new Player(key, new Location(world, 0, 64, 0));
        });
    }

    /**
     * Runs a plugin's command by its name; the console also has "say <text>" and "op <player>".
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0].toLowerCase());
            if (command != null) {
                try {
                    return command.getExecutor().onCommand(sender, command, words[0], args);
                } catch (RuntimeException e) {
                    throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + plugin.getName(), e);
                }
            }
        }
        if (words[0].equals("say") && args.length > 0) {
            broadcastMessage("[" + sender.getName() + "] " + commandLine.substring(4));
        } else if (words[0].equals("op") && args.length == 1) {
            player(args[0]).setOp(true);
            sender.sendMessage("Made " + args[0] + " a server operator");
        } else {
            sender.sendMessage("Unknown command");
            return false;
        }
        return true;
    }

    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return players.size();
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
