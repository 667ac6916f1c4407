/*
 * Plugin entry point that saves the default config, builds the player and star-buck data managers,
 * loads stored star-buck data, and sets the starting price before registering the player listener
 * and the starbank command handlers. The command executor receives the same manager and price
 * calculator instances, so they share state. On disable, the calculator writes its state back into
 * the data, which is then saved.
 */
package com.EvraTra.starBucks;

import com.EvraTra.starBucks.commands.StarBankCommand;
import com.EvraTra.starBucks.commands.StarBankTabCompleter;
import com.EvraTra.starBucks.data.PlayerDataManager;
import com.EvraTra.starBucks.data.StarBuckDataManager;
import com.EvraTra.starBucks.ledger.LedgerManager;
import com.EvraTra.starBucks.listeners.PlayerListener;
import com.EvraTra.starBucks.util.StarPriceCalculator;

import org.bukkit.plugin.java.JavaPlugin;

public final class StarBucks extends JavaPlugin {

    private PlayerDataManager playerDataManager;
    private StarBuckDataManager starBuckDataManager;
    private StarPriceCalculator priceCalculator;


    @Override
    public void onEnable() {
        saveDefaultConfig();

        this.playerDataManager = new PlayerDataManager(this);
        this.starBuckDataManager = new StarBuckDataManager(this);
        this.starBuckDataManager.load();
        this.priceCalculator = new StarPriceCalculator(this, starBuckDataManager);

        // A stored price of exactly 0.0 counts as no price yet, so the calculator snaps straight
        // to its target instead of updating from zero.
        if (this.starBuckDataManager.get().getCurrentPrice() == 0.0) {
            this.priceCalculator.snapToTarget();
        } else {
            this.priceCalculator.updatePrice();
        }

        LedgerManager ledgerManager = new LedgerManager(this);

        getServer().getPluginManager().registerEvents(new PlayerListener(playerDataManager), this);
        // Needs starbank declared in the plugin descriptor, since Bukkit's getCommand returns null
        // for undeclared commands.
        getCommand("starbank").setExecutor(new StarBankCommand(this, playerDataManager, starBuckDataManager, priceCalculator, ledgerManager));
        getCommand("starbank").setTabCompleter(new StarBankTabCompleter());
        getLogger().info("StarBucks plugin loaded.");

    }

    @Override
    public void onDisable() {
        // Syncing must come before save so the written data holds the calculator's latest values.
        this.priceCalculator.syncToData();
        this.starBuckDataManager.save();
        getLogger().info("StarBucks plugin offline.");
    }
}
