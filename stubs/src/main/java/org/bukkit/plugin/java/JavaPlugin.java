// Stand-in for the Bukkit server API, written from StarBucks' own calls: not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

/** A plug-in as its own plugin.yml describes it, with its data folder in the server's plugins folder. */
public abstract class JavaPlugin {
    private final Map<String, Object> description = new Yaml().load(resource("plugin.yml"));
    private final String name = (String) description.get("name");
    private final File dataFolder = new File(Bukkit.getServer().getPluginsFolder(), name);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private FileConfiguration config;

    @SuppressWarnings("unchecked")
    protected JavaPlugin() {
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put(command, new PluginCommand()));
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) { Bukkit.getServer().print("[" + name + "] " + record.getMessage()); }
            @Override
            public void flush() {}
            @Override
            public void close() {}
        });
    }

    public void onEnable() {}
    public void onDisable() {}

    public FileConfiguration getConfig() {
        if (config == null) {
            // Reads only the data folder's config.yml and takes no defaults from the plug-in's own
            // config.yml, unlike Bukkit, which sets those as defaults, so a key missing from the
            // file has no fallback here.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    /** Copies the plug-in's own config.yml into its data folder when that has none. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = resource("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public Server getServer() { return Bukkit.getServer(); }
    /**
     * Looks up the exact name only, unlike Bukkit, which lowercases it and also tries the name
     * with the plug-in's prefix.
     */
    public PluginCommand getCommand(String name) { return commands.get(name); }

    private InputStream resource(String path) { return getClass().getClassLoader().getResourceAsStream(path); }
}
