/*
 * Persists the single shared StarBuckData to data.yml in the plugin data folder. load must run
 * before get or save, because data stays null until then. save writes supply, price and volume as
 * YAML keys and logs an IO failure as severe instead of throwing it.
 */
package com.EvraTra.starBucks.data;

import com.EvraTra.starBucks.StarBucks;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class StarBuckDataManager {

    private final StarBucks plugin;
    private final File file;
    private StarBuckData data;

    public StarBuckDataManager(StarBucks plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "data.yml");
    }

    public void save() {
        YamlConfiguration config = new YamlConfiguration();

        config.set("supply", data.getTotalSupply());
        config.set("price", data.getCurrentPrice());
        config.set("volume", data.getRecentVolume());
        
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save global data: " + e.getMessage());
        }
    }

    public void load() {
        if (!file.exists()) {
            // If file doesn't exist, start from empty data
            data = new StarBuckData();
            save(); // This creates the file on disk
        }

        // A missing file is first written with zero values and then read back here, so both paths
        // build data the same way; missing keys read as 0.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        data = new StarBuckData();

        data.setTotalSupply(config.getInt("supply"));
        data.setCurrentPrice(config.getDouble("price"));
        data.setRecentVolume(config.getInt("volume"));
    }

    public StarBuckData get() {
        return data;
    }
}
