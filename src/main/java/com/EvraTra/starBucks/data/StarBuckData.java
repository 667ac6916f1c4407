/*
 * Mutable holder for the shared star market state: total supply, current price, recent volume and
 * last update time. All four start at zero, and the setters store values without any checks.
 */
package com.EvraTra.starBucks.data;

public class StarBuckData {
    private int totalSupply = 0;
    private double currentPrice = 0.0;
    private int recentVolume = 0;
    /**
     * The manager's save and load never store this field, so it is zero again after each load.
     */
    private long lastUpdateTime = 0;

    public int getTotalSupply(){
        return totalSupply;
    }

    public void setTotalSupply (int totalSupply) {
        this.totalSupply = totalSupply;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice (double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getRecentVolume() {
        return recentVolume;
    }

    public void setRecentVolume (int recentVolume) {
        this.recentVolume = recentVolume;
    }

    public long getLastUpdateTime () {
        return lastUpdateTime;
    }

    public void setLastUpdateTime (long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
