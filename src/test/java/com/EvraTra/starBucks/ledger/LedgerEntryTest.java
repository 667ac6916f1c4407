/*
 * Checks that a LedgerEntry written as a line reads back to the same line, both for a sale with no
 * second player and for a payment whose note contains "|".
 */
package com.EvraTra.starBucks.ledger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class LedgerEntryTest {

    @Test
    void aLineWrittenReadsBackTheSame() {
        for (LedgerEntry entry : new LedgerEntry[] {
                new LedgerEntry(LedgerEntry.Type.SELL, UUID.randomUUID(), null, 380.0, 1, "1 stars @ 342.84 each"),
                new LedgerEntry(LedgerEntry.Type.PAY, UUID.randomUUID(), UUID.randomUUID(), 12.5, 0, "Bob|Alice")}) {
            // Serialized text is compared, not the entry objects.
            assertEquals(entry.serialize(), LedgerEntry.deserialize(entry.serialize()).serialize());
        }
    }
}
