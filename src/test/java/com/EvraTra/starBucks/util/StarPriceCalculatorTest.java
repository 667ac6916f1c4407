/*
 * Builds the plug-in and its market data directly, without enabling them, then checks
 * StarPriceCalculator. At a supply of 20, after snapping to the target, ten stars bought cost more
 * per star than one, and one star sells for less than it buys. At extreme supplies the target
 * price is held to the configured bounds.
 */
package com.EvraTra.starBucks.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.EvraTra.starBucks.StarBucks;
import com.EvraTra.starBucks.data.StarBuckDataManager;

import java.io.File;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StarPriceCalculatorTest {

    @TempDir
    File plugins;

    @Test
    void bulkBuysCostMoreSellsPayLessAndTheTargetStaysInBounds() {
        new Server(plugins);
        StarBucks plugin = new StarBucks();
        // Writes the default config, so the min-price and max-price keys read below are present.
        plugin.saveDefaultConfig();
        StarBuckDataManager market = new StarBuckDataManager(plugin);
        market.load();
        market.get().setTotalSupply(20);
        StarPriceCalculator calculator = new StarPriceCalculator(plugin, market);
        // Moves the current price to the target for supply 20 before any quote is taken.
        calculator.snapToTarget();

        assertTrue(calculator.getBuyPrice(10) / 10 > calculator.getBuyPrice(1));
        assertTrue(calculator.getSellPrice(1) < calculator.getBuyPrice(1));

        market.get().setTotalSupply(1_000_000_000);
        // A billion stars push the target to the floor and one star to the ceiling; exact equality
        // means the configured bound itself is returned.
        assertEquals(plugin.getConfig().getDouble("economy.star.min-price"), calculator.calculateTargetPrice());
        market.get().setTotalSupply(1);
        assertEquals(plugin.getConfig().getDouble("economy.star.max-price"), calculator.calculateTargetPrice());
    }
}
