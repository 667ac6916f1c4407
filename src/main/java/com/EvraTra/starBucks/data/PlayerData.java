/*
 * Holds one player's UUID and a credit balance that starts at zero; addBalance adds the delta, so
 * negative deltas subtract.
 */
package com.EvraTra.starBucks.data;

import java.util.UUID;

public class PlayerData {
    private final UUID playerUUID;
    private double balance;

    public PlayerData(UUID playerUUID) {
        this.playerUUID = playerUUID;
        this.balance = 0.0;
    }
    public UUID getPlayerUUID() { return playerUUID; }
    public double getBalance() { return balance; }
    public void addBalance(double delta) { this.balance += delta; }
}
