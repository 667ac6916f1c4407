package com.EvraTra.starBucks.ledger;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

public class LedgerEntry {

    // Date format for saving
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String SEPARATOR = "|"; // Separate using a pipe: Time|Type|P1|P2|Amount|Qty|Details

    public enum Type { BUY, SELL, PAY }

    private final LocalDateTime timestamp;
    private final Type type;
    private final UUID primaryPlayer;
    private final UUID secondaryPlayer;
    private final double amount;
    private final int quantity;
    private final String details;

    public LedgerEntry(Type type, UUID primaryPlayer, UUID secondaryPlayer, double amount, int quantity, String details) {
        this(LocalDateTime.now(), type, primaryPlayer, secondaryPlayer, amount, quantity, details);
    }

    // Used when loading, so the stored time is kept
    private LedgerEntry(LocalDateTime timestamp, Type type, UUID primaryPlayer, UUID secondaryPlayer, double amount, int quantity, String details) {
        this.timestamp = timestamp;
        this.type = type;
        this.primaryPlayer = primaryPlayer;
        this.secondaryPlayer = secondaryPlayer;
        this.amount = amount;
        this.quantity = quantity;
        this.details = details;
    }

    // Helper to check if this log should be shown to a specific player
    public boolean involvesPlayer(UUID uuid) {
        // uuid must be non-null; a null secondaryPlayer just fails the second check.
        return uuid.equals(primaryPlayer) || uuid.equals(secondaryPlayer);
    }

    // --- SERIALIZATION (Save to disk) ---
    public String serialize() {
        // primaryPlayer must be non-null. A null secondary is written as "none". Details go last
        // and are not escaped, so a pipe inside them stays in the seventh field when loaded.
        return String.join(SEPARATOR,
                timestamp.format(FORMATTER),
                type.name(),
                primaryPlayer.toString(),
                (secondaryPlayer != null ? secondaryPlayer.toString() : "none"),
                String.valueOf(amount),
                String.valueOf(quantity),
                details
        );
    }

    // --- DESERIALIZATION (Load from disk) ---
    // Returns null if the line is corrupted
    public static LedgerEntry deserialize(String line) {
        try {
            // Limit 7 prevents details from breaking on extra pipes
            String[] parts = line.split("\\|", 7);

            // Fewer than seven parts, or any bad value, throws and ends up in the catch below.
            LocalDateTime time = LocalDateTime.parse(parts[0], FORMATTER);
            Type type = Type.valueOf(parts[1]);
            UUID primary = UUID.fromString(parts[2]);
            UUID secondary = parts[3].equals("none") ? null : UUID.fromString(parts[3]);
            double amount = Double.parseDouble(parts[4]);
            int quantity = Integer.parseInt(parts[5]);
            String details = parts[6];

            return new LedgerEntry(time, type, primary, secondary, amount, quantity, details);
        } catch (Exception e) {
            return null;
        }
    }

    // --- GETTERS (To help format the message) ---
    public LocalDateTime getTimestamp() { return timestamp; }
    public Type getType() { return type; }
    public UUID getPrimaryPlayer() { return primaryPlayer; }
    public UUID getSecondaryPlayer() { return secondaryPlayer; }
    public double getAmount() { return amount; }
    public int getQuantity() { return quantity; }
    public String getDetails() { return details; }

    // Turn the entry into a nice string, specific to the viewer
    public String format(UUID viewer) {
        // The display form drops the year and seconds, so entries from different years look alike.
        String time = timestamp.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"));

        switch (type) {
            case BUY:
                return String.format("§a[%s] §fBought §a%d stars §7for §f%.2f credits", time, quantity, amount);
            case SELL:
                return String.format("§a[%s] §fSold §a%d stars §7for §f%.2f credits", time, quantity, amount);
            case PAY:
                // If viewer is primary (sender), show "to..." otherwise "from..."
                String[] names = details.split("\\|"); // receiver|sender
                if (viewer.equals(primaryPlayer)) {
                    return String.format("§a[%s] §fPaid §a%.2f credits §7to §f%s", time, amount, names[0]);
                } else {
                    // With no pipe in details, the last element is the whole string.
                    return String.format("§a[%s] §fReceived §a%.2f credits §7from §f%s", time, amount, names[names.length - 1]);
                }
            default:
                // Only reached if a new Type is added without a case here.
                return details;
        }
    }
}
