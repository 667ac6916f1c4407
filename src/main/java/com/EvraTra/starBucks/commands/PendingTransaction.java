/*
 * Immutable buy or sell request holding an amount and a total price, valid for 30 seconds from
 * construction.
 */
package com.EvraTra.starBucks.commands;

public class PendingTransaction {
    public enum TransactionType { BUY, SELL }

    public PendingTransaction(TransactionType type, int amount, double totalPrice) {
        this.type = type;
        this.amount = amount;
        this.totalPrice = totalPrice;
        this.expiresAt = System.currentTimeMillis() + 30_000L; // 30 second window
    }

    private final TransactionType type;
    private final int amount;
    private final double totalPrice;
    private final long expiresAt;

    public boolean isExpired() {
        // The comparison is strict, so a request made at 1000 ms is still valid at exactly 31000
        // ms and expired from 31001 ms.
        return System.currentTimeMillis() > this.expiresAt;
    }

    public TransactionType getType() { return type; }
    public int getAmount() { return amount; }
    public double getTotalPrice() { return totalPrice; }
}
