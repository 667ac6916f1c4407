/*
 * Keeps an append-only text ledger, ledger.log, with one serialized LedgerEntry per line. The
 * constructor creates the file if it is absent. log opens the file for each entry, and
 * getPlayerHistory rereads the whole file, skipping lines that fail to parse and keeping entries
 * where the player is primary or secondary.
 */
package com.EvraTra.starBucks.ledger;

import com.EvraTra.starBucks.StarBucks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LedgerManager {

    private final StarBucks plugin;
    private final File ledgerFile;

    public LedgerManager(StarBucks plugin) {
        this.plugin = plugin;
        this.ledgerFile = new File(plugin.getDataFolder(), "ledger.log");

        if (!ledgerFile.exists()) {
            try {
                ledgerFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Failed to create ledger.log: " + e.getMessage());
            }
        }
    }

    public void log(LedgerEntry entry) {
        // The true flag opens the file in append mode; without it each write would replace the
        // whole ledger.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(ledgerFile, true))) {
            writer.write(entry.serialize());
            writer.newLine();
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to write to ledger: " + e.getMessage());
        }
    }

    /**
     * Scans the file and returns the last [limit] relevant logs.
     */
    public List<LedgerEntry> getPlayerHistory(UUID uuid, int limit) {
        List<LedgerEntry> results = new ArrayList<>();

        try (BufferedReader reader = new BufferedReader(new FileReader(ledgerFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                LedgerEntry entry = LedgerEntry.deserialize(line);
                if (entry != null && entry.involvesPlayer(uuid)) {
                    results.add(entry);
                }
            }
        } catch (IOException e) {
            // After a read failure, the method still returns the entries collected before it.
            plugin.getLogger().severe("Failed to read ledger: " + e.getMessage());
        }

        // Return only the last X entries
        int from = Math.max(0, results.size() - limit);
        // The result is a view of the newest limit matches in file order; for example, with 5
        // matches and limit 3, from is 2 and entries 2 to 4 are returned.
        return results.subList(from, results.size());
    }
}
