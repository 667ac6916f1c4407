package com.EvraTra.starBucks.util;

import com.EvraTra.starBucks.StarBucks;
import com.EvraTra.starBucks.data.StarBuckDataManager;

public class StarPriceCalculator {
    private final StarBucks plugin;

    private final double basePrice;
    private final double minPrice;
    private final double maxPrice;
    private final double smoothingFactor;
    private final double taxRate;
    private final double spreadRate;
    private final double volumeNormalization;

    private final StarBuckDataManager starBuckDataManager;

    private double currentPrice;

    public StarPriceCalculator(StarBucks plugin, StarBuckDataManager starBuckDataManager) {
        this.plugin = plugin;

        // Config is read once here, so later config changes need a new calculator.
        this.basePrice = plugin.getConfig().getDouble("economy.star.base-price");
        this.minPrice = plugin.getConfig().getDouble("economy.star.min-price");
        this.maxPrice = plugin.getConfig().getDouble("economy.star.max-price");
        this.smoothingFactor = plugin.getConfig().getDouble("economy.star.smoothing-factor");
        this.taxRate = plugin.getConfig().getDouble("economy.star.tax");
        this.spreadRate = plugin.getConfig().getDouble("economy.star.spread");
        this.volumeNormalization = plugin.getConfig().getDouble("economy.star.volume-normalization");
        this.starBuckDataManager = starBuckDataManager;

        // Initialize current price from where we left off
        this.currentPrice = starBuckDataManager.get().getCurrentPrice();
    }

    /**
     * @return the ideal market value for the CURRENT global supply and demand
     *
     * P_target = base_price / log(Supply + 1), times the volume factor
     */
    public double calculateTargetPrice() {
        int supply = starBuckDataManager.get().getTotalSupply();
        int recentVolume = starBuckDataManager.get().getRecentVolume();

        // With supply 0, log(1) would be zero and the division would blow up, so a fixed starting
        // price is used instead.
        if (supply == 0) {
            return plugin.getConfig().getDouble("economy.star.starting-price");
        }

        // Logarithmic supply curve
        double target = basePrice / Math.log(supply + 1);

        // Volume dampening: recent trading volume pulls the price down
        double volumeFactor = 1.0 / (1.0 + (recentVolume / volumeNormalization));

        target *= volumeFactor;

        // Math.clamp throws IllegalArgumentException when minPrice > maxPrice.
        return Math.clamp(target, minPrice, maxPrice);
    }

    /**
     * Moves price one step toward target.
     * Uses Exponential Moving Average (EMA).
     */
    public void updatePrice() {
        double targetPrice = calculateTargetPrice();
        // Example: current 10, target 20 and smoothing 0.2 give 12.
        currentPrice = currentPrice + (targetPrice - currentPrice) * smoothingFactor;
    }

    /**
     * Snap to target price.
     */
    public void snapToTarget() {
        this.currentPrice = calculateTargetPrice();
    }

    public void syncToData() {
        // The EMA price lives only in memory until this is called.
        starBuckDataManager.get().setCurrentPrice(currentPrice);
    }

    /**
     * Preview total cost to buy N stars.
     * Simulates progressive buys with price impact.
     */
    public double getBuyPrice(int amount) {
        double total = 0.0;
        int currentSupply = starBuckDataManager.get().getTotalSupply();

        // Each star bought lowers the simulated supply by one. Every step blends from the same
        // currentPrice, so steps do not compound. Recent volume is not applied here. An amount of
        // 0 or less returns 0.
        for (int i = 0; i < amount; i++) {
            int simulatedSupply = currentSupply - i;

            double stepTarget;
            if (simulatedSupply <= 0) {
                // Used when simulated supply reaches zero or below, where the log formula cannot
                // apply.
                stepTarget = maxPrice;
            } else {
                stepTarget = Math.clamp(basePrice / Math.log(simulatedSupply + 1), minPrice, maxPrice);
            }

            double stepPrice = currentPrice + (stepTarget - currentPrice) * smoothingFactor;
            total += stepPrice * (1 + spreadRate);
        }

        // Rounded to cents only after summing, so per-step fractions are kept.
        return Math.round(total * 100.0) / 100.0;
    }

    /**
     * Preview total value for selling N stars.
     * Same approach - simulate progressive supply increase.
     */
    public double getSellPrice(int amount) {
        double total = 0.0;
        int currentSupply = starBuckDataManager.get().getTotalSupply();

        for (int i = 0; i < amount; i++) {
            // Selling raises the simulated supply, so supply is always at least 1 here once
            // currentSupply is non-negative.
            int simulatedSupply = currentSupply + i;
            double stepTarget = Math.clamp(basePrice / Math.log(simulatedSupply + 1), minPrice, maxPrice);

            double stepPrice = currentPrice + (stepTarget - currentPrice) * smoothingFactor;
            // Tax is taken off each step, not off the total.
            total += stepPrice * (1 - taxRate);
        }

        return Math.round(total * 100.0) / 100.0;
    }

    public double getCurrentPrice() {
        return Math.round(currentPrice * 100.0) / 100.0;
    }

    /**
     * How much the price WILL move on the next updatePrice() call.
     * Positive = price rising, Negative = price falling.
     */
    public double getPriceDelta() {
        double targetPrice = calculateTargetPrice();
        double nextPrice = currentPrice + (targetPrice - currentPrice) * smoothingFactor;
        return nextPrice - currentPrice;
    }

    /**
     * How far is the current EMA from the true math target?
     * Positive = price is undervalued (sitting below the curve)
     * Negative = price is overheated (flying above the curve)
     */
    public double getPriceGap() {
        return calculateTargetPrice() - currentPrice;
    }

    /**
     * Predicts the price after N stars are traded, without changing any state.
     */
    public double simulatePriceAfter(int amount, boolean isBuy) {
        int currentSupply = starBuckDataManager.get().getTotalSupply();
        int currentVolume = starBuckDataManager.get().getRecentVolume();

        // Buying takes stars from supply and selling adds them. Volume grows in both cases, unlike
        // in getBuyPrice and getSellPrice.
        int simulatedSupply = isBuy ? (currentSupply - amount) : (currentSupply + amount);
        int simulatedVolume = currentVolume + amount;

        // This early return skips both the EMA step and the rounding.
        if (simulatedSupply <= 0) return maxPrice;

        // Same target formula as calculateTargetPrice
        double target = basePrice / Math.log(simulatedSupply + 1);
        double volumeFactor = 1.0 / (1.0 + (simulatedVolume / volumeNormalization));
        target *= volumeFactor;
        double simulated = Math.clamp(target, minPrice, maxPrice);

        // Apply the EMA (one step forward)
        double smoothed = currentPrice + (simulated - currentPrice) * smoothingFactor;
        return Math.round(smoothed * 100.0) / 100.0;
    }
}
