/*
 * Drives the plug-in end to end through a Server built over the plugins folder. Each test feeds it
 * console-style lines such as "join Alice" or "Alice /starbank sell 1" through run, and asserts on
 * the text that comes back. Prices are read out of that text with value, so tests compare each
 * quote with the balance that follows instead of with fixed numbers. restart stops and rebuilds
 * the server over the same folder, which is how saved supply, price and balances are checked.
 */
package com.EvraTra.starBucks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job through the plug-in as the stand-in server loads it: plugin.yml, onEnable, the registered executor
class StarBucksTest {

    /**
     * JUnit gives each test a new empty directory, so a data.yml or ledger.log written in one test
     * never reaches another.
     */
    @TempDir
    File plugins;
    private Server server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        server = new Server(plugins);
        // The text enable returns must include the start-up message, so every test fails here
        // first if enabling does not complete.
        assertTrue(server.enable(getClass().getClassLoader()).contains("StarBucks plugin loaded."));
    }

    @AfterEach
    void stop() {
        // Also stops the server that restart left running.
        server.stop();
    }

    /**
     * Returns what stopping printed, so callers can check the shutdown message; start then builds
     * a new Server over the same folder, so only what was written to disk survives.
     */
    private String restart() throws ReflectiveOperationException {
        String stopped = server.stop();
        start();
        return stopped;
    }

    /**
     * Lines run in order and their output is joined, so later lines see the effects of earlier
     * ones, such as a join before a command.
     */
    private String run(String... lines) {
        StringBuilder printed = new StringBuilder();
        for (String line : lines) {
            printed.append(server.run(line));
        }
        return printed.toString();
    }

    // The number printed after a label, such as "Sell Price     380.00"
    private static double value(String printed, String label) {
        // The label is used as a regex and the first match wins: in "Sell Price     380.00" the
        // group is 380.00, and at least one space must follow the label.
        Matcher matcher = Pattern.compile(label + " +(-?[\\d.]+)").matcher(printed);
        // A missing label fails with the searched text in the message.
        assertTrue(matcher.find(), label + " in " + printed);
        return Double.parseDouble(matcher.group(1));
    }

    @Test
    void enableLoadsAndPricesTheMarketAndDisableSavesIt() throws ReflectiveOperationException {
        // A fresh folder starts with no stars in the bank.
        assertEquals(0, value(run("join Alice", "Alice /starbank rate"), "Total Supply"));
        // The rate is read after the sale, so the price saved on disable can be compared with it.
        String rate = run("give Alice NETHER_STAR 1", "Alice /starbank sell 1", "Alice /starbank rate");

        assertTrue(restart().contains("StarBucks plugin offline."));
        YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(plugins, "StarBucks/data.yml"));
        assertEquals(1, data.getInt("supply"));
        // The tolerance covers the two-decimal rounding of the printed Market Price.
        assertEquals(value(rate, "Market Price"), data.getDouble("price"), 0.005);
        // After the restart the loaded supply is the one in use.
        assertEquals(1, value(run("join Alice", "Alice /starbank rate"), "Total Supply"));
    }

    @Test
    void balanceIsLoadedOnJoinAndKeptAcrossQuitAndRestart() throws ReflectiveOperationException {
        String balance = run("join Alice", "give Alice NETHER_STAR 5", "Alice /starbank sell 1", "Alice /starbank bal");
        assertTrue(value(balance, "Your balance:") > 0);

        run("quit Alice");
        restart();
        // The balance line printed before the restart must be the last text after rejoining, so
        // the amount comes back exactly, to two decimals.
        assertTrue(run("join Alice", "Alice /starbank bal").endsWith(balance.substring(balance.lastIndexOf("[Alice] Your"))));
        // balance prints the same as bal.
        assertEquals(value(balance, "Your balance:"), value(run("Alice /starbank balance"), "Your balance:"));
    }

    @Test
    void sellingOneGoesThroughAndMoreWaitsForConfirm() {
        run("join Alice", "give Alice NETHER_STAR 3");
        double quote = value(run("Alice /starbank rate"), "Sell Price");
        // A one-star sale completes at once and, from a zero balance, pays exactly the quoted Sell
        // Price.
        assertEquals(quote, value(run("Alice /starbank sell 1"), "New balance:"));

        // A sale of two stars only quotes; both stars stay in the inventory until confirm.
        double total = value(run("Alice /starbank sell 2"), "Total Payout");
        assertTrue(run("inv Alice").contains("NETHER_STAR x2"));
        assertEquals(quote + total, value(run("Alice /starbank confirm"), "New balance:"), 0.001);
        // Once all three stars are sold, the inventory prints as empty.
        assertEquals("[Alice] \n", run("inv Alice"));
        assertEquals(3, value(run("Alice /starbank rate"), "Total Supply"));

        assertTrue(run("give Alice NETHER_STAR 1", "Alice /starbank sell 2").contains("You only have 1 Nether Star(s)."));
    }

    @Test
    void buyingChargesTheQuoteUnlessTheBankOrTheBalanceFallsShort() {
        // Alice sells 6 of her 10 stars, so the bank holds 6 and she keeps 4; Bob has nothing.
        run("join Alice", "join Bob", "give Alice NETHER_STAR 10", "Alice /starbank sell 6", "Alice /starbank confirm");
        double balance = value(run("Alice /starbank bal"), "Your balance:");
        double cost = value(run("Alice /starbank rate"), "Buy Price");

        // A one-star buy is immediate: the quoted Buy Price is charged and her stars go from 4 to
        // 5.
        assertEquals(balance - cost, value(run("Alice /starbank buy 1"), "New balance:"), 0.001);
        assertTrue(run("inv Alice").contains("NETHER_STAR x5"));
        double total = value(run("Alice /starbank buy 2"), "Total Cost");
        assertEquals(balance - cost - total, value(run("Alice /starbank confirm"), "New balance:"), 0.001);
        assertTrue(run("inv Alice").contains("NETHER_STAR x7"));

        // The bank now holds 6 - 1 - 2 = 3, so a request for 4 is refused.
        assertTrue(run("Alice /starbank buy 4").contains("The bank only has 3 Nether Star(s) available."));
        // Bob never sold, so his zero balance cannot cover a star.
        assertTrue(run("Bob /starbank buy 1").contains("Insufficient balance."));
    }

    @Test
    void confirmNeedsAnOrderThatHasNotExpired() throws InterruptedException {
        run("join Alice", "give Alice NETHER_STAR 2");
        assertTrue(run("Alice /starbank confirm").contains("No pending transaction found."));

        run("Alice /starbank sell 2");
        // Sleeps past the order's lifetime, so this test alone takes over half a minute.
        Thread.sleep(31_000);
        String printed = run("Alice /starbank confirm");
        // The expiry notice and the no-pending message come from the same confirm, and the stars
        // were never taken.
        assertTrue(printed.contains("Your pending sell order for 2 stars has expired."));
        assertTrue(printed.contains("No pending transaction found."));
        assertTrue(run("inv Alice").contains("NETHER_STAR x2"));
    }

    @Test
    void payMovesCreditsBetweenOnlinePlayersOnly() {
        run("join Alice", "join Bob", "give Alice NETHER_STAR 1", "Alice /starbank sell 1");
        double balance = value(run("Alice /starbank bal"), "Your balance:");
        String paid = run("Alice /starbank pay Bob 10");
        assertEquals(balance - 10, value(paid, "New balance:"), 0.001);
        // The payer's output also carries the notice sent to Bob.
        assertTrue(paid.contains("[Bob] You received 10.00 credits from Alice."));
        assertEquals(10, value(run("Bob /starbank bal"), "Your balance:"));

        assertTrue(run("Alice /starbank pay Alice 1").contains("You cannot pay yourself."));
        assertTrue(run("Alice /starbank pay Carol 1").contains("Player not found or not online."));
        assertTrue(run("Alice /starbank pay Bob").contains("Usage: /starbank pay <player> <amount>"));
        assertTrue(run("Alice /starbank pay Bob ten").contains("Invalid amount."));
        // NaN gets past the number parsing that rejects "ten" and is refused by the
        // greater-than-zero check instead.
        assertTrue(run("Alice /starbank pay Bob NaN").contains("Amount must be greater than zero."));
        // Bob holds exactly 10.00, so 10.01 is one cent over.
        assertTrue(run("Bob /starbank pay Alice 10.01").contains("Insufficient balance. You have 10.00 credits."));
    }

    @Test
    void ledgerShowsTheNewestFiveOfEachPlayersOwnEntries() throws IOException {
        run("join Alice", "join Bob", "give Alice NETHER_STAR 5");
        assertTrue(run("Bob /starbank ledger").contains("No transactions found."));
        for (int i = 0; i < 5; i++) {
            run("Alice /starbank sell 1");
        }
        // An unreadable line appended to the log must be skipped, and the writes and reads after
        // it must still work.
        Files.writeString(new File(plugins, "StarBucks/ledger.log").toPath(), "corrupt|line\n", StandardOpenOption.APPEND);
        run("Alice /starbank pay Bob 10");

        String alice = run("Alice /starbank ledger");
        // Alice has six entries, five sales and the payment; only the newest five show, so the
        // first sale drops out and four remain. Splitting gives one more piece than there are
        // matches.
        assertEquals(4, alice.split("Sold 1 stars").length - 1);
        assertTrue(alice.contains("Paid 10.00 credits to Bob"));
        String bob = run("Bob /starbank ledger");
        assertTrue(bob.contains("Received 10.00 credits from Alice"));
        // Each player sees only entries about themselves.
        assertFalse(bob.contains("Sold"));
    }

    @Test
    void adminPanelIsForOperatorsOnly() {
        run("join Alice");
        assertTrue(run("Alice /starbank admin").contains("You don't have permission to use this command."));

        run("op Alice");
        String panel = run("Alice /starbank admin");
        assertTrue(panel.contains("StarBank Admin Panel") && panel.contains("Target Price"));
        // Sim Amount starts at 1; sim sets it and refuses a non-number.
        assertEquals(1, value(panel, "Sim Amount"));
        assertEquals(5, value(run("Alice /starbank admin sim 5"), "Sim Amount"));
        assertTrue(run("Alice /starbank admin sim five").contains("Invalid amount."));
    }

    @Test
    void usageForNoOrAnUnknownArgumentAndRefusalForTheConsole() {
        run("join Alice");
        String usage = "[Alice] Usage: /starbank <buy|sell|confirm|rate|balance|pay|ledger|admin>\n";
        // No argument and an unknown subcommand give the same one-line usage.
        assertEquals(usage, run("Alice /starbank"));
        assertEquals(usage, run("Alice /starbank loan"));
        // A line with no player name runs as the console.
        assertEquals("[CONSOLE] Only players can use this command.\n", run("/starbank rate"));
    }

    @Test
    void tabCompletesSubcommandsOnlinePlayersAndSim() {
        run("join Alice", "join Bob");
        // The prefix is matched without regard to case: B gives buy and balance, in that order.
        assertEquals("[Alice] buy balance\n", run("tab Alice /starbank B"));
        assertEquals("[Alice] Bob\n", run("tab Alice /starbank pay b"));
        // The trailing space makes an empty last argument, so every admin option is offered, here
        // only sim.
        assertEquals("[Alice] sim\n", run("tab Alice /starbank admin "));
        // rate takes no argument, so nothing is offered.
        assertEquals("[Alice] \n", run("tab Alice /starbank rate "));
    }
}
