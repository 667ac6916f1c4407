// Stand-in for the Minecraft server, written from StarBucks' own calls: not the real server.
// Run as: java -jar stubs/target/stand-in-server-1.0.jar target/StarBucks-1.0.jar
// It loads the plug-in as a server does, enables it, runs console lines from standard input
// until "stop" or the end of input, then disables it. The lines:
//   join NAME | quit NAME | op NAME | give NAME MATERIAL AMOUNT | inv NAME
//   NAME /starbank ... (a player's command) | /starbank ... (the console's) | tab NAME /starbank ...
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface implemented by the running server, this is a
 * concrete class that also loads the plug-in and feeds it console lines.
 */
public class Server {
    private final File pluginsFolder;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender("CONSOLE");
    private final StringBuffer unread = new StringBuffer();
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            server.run(line);
        }
        server.stop();
    }

    /** Loads the plug-in that plugin.yml names as main, and enables it. Returns what that printed. */
    public String enable(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        return onMainThread(plugin::onEnable);
    }

    public String stop() {
        String printed = onMainThread(plugin::onDisable);
        scheduler.shutdown();
        return printed;
    }

    /** Runs one console line. Returns all that was printed since the last line. */
    public String run(String line) {
        return onMainThread(() -> handle(line.split(" ", -1)));
    }

    public void print(String line) {
        System.out.println(line);
        unread.append(line).append('\n');
    }

    public File getPluginsFolder() { return pluginsFolder; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    /**
     * Matches the name with exact case, unlike Bukkit, whose getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) { return players.get(name); }
    public Collection<? extends Player> getOnlinePlayers() { return players.values(); }

    private String onMainThread(Runnable task) {
        try {
            scheduler.runTaskLater(plugin, task, 0).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        synchronized (unread) {
            String printed = unread.toString();
            unread.setLength(0);
            return printed;
        }
    }

    private void handle(String[] words) {
        try {
            Player player = words.length > 1 ? players.get(words[1]) : null;
            switch (words[0]) {
                case "join" -> {
                    players.put(words[1], new Player(words[1]));
                    print(words[1] + " joined the game");
                    pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
                }
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    players.remove(words[1]);
                    print(words[1] + " left the game");
                }
                case "op" -> {
                    player.setOp(true);
                    print("Made " + words[1] + " a server operator");
                }
                case "give" -> {
                    player.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
                    print("Gave " + words[3] + " " + words[2] + " to " + words[1]);
                }
                case "inv" -> print("[" + words[1] + "] " + Arrays.stream(player.getInventory().getStorageContents())
                        .filter(item -> item != null && item.getType() != Material.AIR)
                        .map(item -> item.getType() + " x" + item.getAmount())
                        .collect(Collectors.joining(", ")));
                case "tab" -> print("[" + words[1] + "] " + String.join(" ",
                        command(words[2]).tabComplete(player, words[2].substring(1), Arrays.copyOfRange(words, 3, words.length))));
                default -> {
                    int at = words[0].startsWith("/") ? 0 : 1;
                    CommandSender sender = at == 0 ? console : players.get(words[0]);
                    command(words[at]).execute(sender, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
                }
            }
        } catch (Exception e) {
            print("Error: " + e);
        }
    }

    private PluginCommand command(String word) {
        PluginCommand command = plugin.getCommand(word.substring(1));
        if (command == null) {
            throw new IllegalArgumentException("Unknown command " + word);
        }
        return command;
    }
}
