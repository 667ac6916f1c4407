/*
 * Keeps each online player's balance in memory, backed by one YAML file per UUID in the plug-in's
 * playerdata folder. load reads the file into a new PlayerData, get returns the cached entry, and
 * unload writes it back and drops it. get gives null for a UUID that is not loaded, and save and
 * unload need the UUID to be loaded.
 */
package com.EvraTra.starBucks.data;

import com.EvraTra.starBucks.StarBucks;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {

    private final StarBucks plugin;
    private final File folder;
    private final Map<UUID, PlayerData> loaded = new HashMap<>();

    public PlayerDataManager(StarBucks plugin) {
        this.plugin = plugin;
        this.folder = new File(plugin.getDataFolder(), "playerdata");
    }

    public void load(UUID uuid) {
        // A player with no file yet starts from an empty balance
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file(uuid));

        PlayerData data = new PlayerData(uuid);
        data.addBalance(config.getDouble("balance"));
        // Loading a UUID that is already in the map replaces its entry, and any unsaved change is
        // lost.
        loaded.put(uuid, data);
    }

    public void save(UUID uuid) {
        YamlConfiguration config = new YamlConfiguration();

        // Only the balance is written, and the new configuration replaces the whole file.
        config.set("balance", loaded.get(uuid).getBalance());

        try {
            config.save(file(uuid));
        } catch (IOException e) {
            // The error is logged and not rethrown, so unload still drops the entry from memory.
            plugin.getLogger().severe("Failed to save player data: " + e.getMessage());
        }
    }

    public void unload(UUID uuid) {
        // Saving must come first, because save reads the balance from the map entry that the next
        // line removes.
        save(uuid);
        loaded.remove(uuid);
    }

    // Only players who are online have their data loaded
    public PlayerData get(UUID uuid) {
        return loaded.get(uuid);
    }

    private File file(UUID uuid) {
        return new File(folder, uuid + ".yml");
    }
}
