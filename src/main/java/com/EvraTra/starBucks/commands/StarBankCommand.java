/*
 * Runs a player-facing star exchange under one command: players buy and sell Nether Star items for
 * a credit balance, pay each other, and view rates, balance and recent history, while operators
 * see pricing internals. onCommand routes each subcommand to a handler. Buy and sell orders of
 * more than one star are parked in a per-player pending map and only run through executeBuy or
 * executeSell after a confirm. Each executed trade debits or credits the balance, updates the
 * bank's stored supply and recent volume, asks the price calculator to reprice, and writes a
 * ledger entry.
 */
package com.EvraTra.starBucks.commands;

import com.EvraTra.starBucks.StarBucks;
import com.EvraTra.starBucks.data.PlayerData;
import com.EvraTra.starBucks.data.PlayerDataManager;
import com.EvraTra.starBucks.data.StarBuckDataManager;
import com.EvraTra.starBucks.ledger.LedgerEntry;
import com.EvraTra.starBucks.ledger.LedgerManager;
import com.EvraTra.starBucks.util.StarPriceCalculator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StarBankCommand implements CommandExecutor {

    private final StarBucks plugin;
    private final PlayerDataManager playerDataManager;
    private final StarBuckDataManager starBuckDataManager;
    private final StarPriceCalculator priceCalculator;
    private final LedgerManager ledgerManager;
    /**
     * Holds at most one order per player UUID, so a new buy or sell order replaces any earlier
     * unconfirmed one. Entries are removed on confirm, on a failed confirm, or by the delayed
     * expiry task.
     */
    private final Map<UUID, PendingTransaction> pendingTransactions = new HashMap<>();

    public StarBankCommand(StarBucks plugin, PlayerDataManager playerDataManager, StarBuckDataManager starBuckDataManager, StarPriceCalculator priceCalculator, LedgerManager ledgerManager) {
        this.plugin = plugin;
        this.playerDataManager = playerDataManager;
        this.starBuckDataManager = starBuckDataManager;
        this.priceCalculator = priceCalculator;
        this.ledgerManager = ledgerManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Everything below needs an inventory and a UUID, so console and command-block senders are
        // turned away here.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        if (args.length == 0) {
            sendUsage(player);
            return true;
        }

        // The subcommand match ignores case, and both "bal" and "balance" reach the same handler.
        // Any unknown word falls through to the usage line.
        switch (args[0].toLowerCase()) {
            case "buy" -> handleBuy(player, args);
            case "sell" -> handleSell(player, args);
            case "confirm" -> handleConfirm(player);
            case "rate" -> handleRate(player);
            case "bal", "balance" -> handleBal(player);
            case "pay" -> handlePay(player, args);
            case "ledger" -> handleLedger(player);
            case "admin" -> handleAdmin(player, args);
            default -> sendUsage(player);
        }

        // Returning true on every path keeps Bukkit from printing the command's registered usage
        // text on top of the messages already sent.
        return true;
    }

    // -------------------------
    // BUY
    // -------------------------
    private void handleBuy(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage("§aUsage: /starbank buy <amount>");
            return;
        }

        int amount;
        try {
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            player.sendMessage("§aInvalid amount.");
            return;
        }

        if (amount <= 0) {
            player.sendMessage("§aAmount must be greater than zero.");
            return;
        }

        // Supply is checked before the player data is loaded, so a too-large order fails without
        // touching player state.
        int supply = starBuckDataManager.get().getTotalSupply();
        if (amount > supply) {
            player.sendMessage("§aThe bank only has " + supply + " Nether Star(s) available.");
            return;
        }

        PlayerData data = playerDataManager.get(player.getUniqueId());
        if (data == null) {
            player.sendMessage("§aYour data could not be loaded. Try rejoining.");
            return;
        }

        // The quote for the whole amount comes from the calculator, not from the unit price times
        // the amount, because bulk orders are priced differently per star.
        double cost = priceCalculator.getBuyPrice(amount);
        if (data.getBalance() < cost) {
            player.sendMessage(String.format("§aInsufficient balance. You need %.2f credits but have %.2f.", cost, data.getBalance()));
            return;
        }

        // Only fully empty storage slots count. Partly filled Nether Star stacks are ignored, so a
        // buyer may be asked for more room than the items actually need.
        int freeSlots = (int) Arrays.stream(player.getInventory().getStorageContents())
                .filter(i -> i == null || i.getType() == Material.AIR)
                .count();
        // Each slot holds one stack of up to 64, so the quotient is rounded up: 64 stars need 1
        // slot and 65 need 2.
        int stacksNeeded = (int) Math.ceil(amount / 64.0);
        if (freeSlots < stacksNeeded) {
            player.sendMessage("§aNot enough inventory space. Free up " + stacksNeeded + " slot(s) first.");
            return;
        }

        // A single-star order skips the confirmation screen and trades at once at the quoted cost.
        if (amount == 1) {
            executeBuy(player, amount, cost);
            return;
        }

        double singleStarCost = priceCalculator.getBuyPrice(1);
        double effectivePerStar = cost / amount;
        // The impact is how far the average price lies above the one-star price, as a percentage.
        // For example, 10 stars costing 1050 with a single star at 100 gives 105 per star and an
        // impact of 5.00%.
        double impact = ((effectivePerStar - singleStarCost) / singleStarCost) * 100;
        String bar = "§a§m                                        ";

        player.sendMessage("");
        player.sendMessage("§a        ★ §fOrder Confirmation §a★");
        player.sendMessage(bar);
        player.sendMessage(String.format("§a  Order          §f%d Nether Stars (buy)", amount));
        player.sendMessage(String.format("§a  Spot Price     §f%.2f §7credits / star", singleStarCost));
        player.sendMessage(String.format("§a  Effective Price §f%.2f §7credits / star", effectivePerStar));
        player.sendMessage(String.format("§a  Price Impact   §c+%.2f%% §7(bulk orders shift the market", impact));
        player.sendMessage("§a                  §7against you as each star is filled)");
        player.sendMessage(String.format("§a  Total Cost     §f%.2f §7credits", cost));
        player.sendMessage(bar);
        player.sendMessage("§aType §f/starbank confirm §ato proceed. §7Expires in 30 seconds.");
        player.sendMessage("");

        // The stored total is the price the confirm step will charge, even if the market moves
        // before the player confirms.
        pendingTransactions.put(player.getUniqueId(), new PendingTransaction(PendingTransaction.TransactionType.BUY, amount, cost));
        // The delayed task looks the order up again instead of capturing it. That way, if the
        // player has placed a newer order in the meantime and it has not yet expired, the newer
        // order is left in place.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            PendingTransaction pending = pendingTransactions.get(player.getUniqueId());
            if (pending != null && pending.isExpired()) {
                pendingTransactions.remove(player.getUniqueId());
                player.sendMessage("§aYour pending buy order for §f" + amount + " stars §ahas expired.");
            }
        }, 601L); // one tick after the 30-second window, so the order has expired
    }

    // -------------------------
    // SELL
    // -------------------------
    private void handleSell(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage("§aUsage: /starbank sell <amount>");
            return;
        }

        int amount;
        try {
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            player.sendMessage("§aInvalid amount.");
            return;
        }

        if (amount <= 0) {
            player.sendMessage("§aAmount must be greater than zero.");
            return;
        }

        // Counts every Nether Star across all storage slots, so stars spread over several partial
        // stacks still add up toward the order.
        int starsHeld = Arrays.stream(player.getInventory().getStorageContents())
                .filter(i -> i != null && i.getType() == Material.NETHER_STAR)
                .mapToInt(ItemStack::getAmount)
                .sum();
        if (starsHeld < amount) {
            player.sendMessage("§aYou only have " + starsHeld + " Nether Star(s).");
            return;
        }

        PlayerData data = playerDataManager.get(player.getUniqueId());
        if (data == null) {
            player.sendMessage("§aYour data could not be loaded. Try rejoining.");
            return;
        }

        // The sell quote covers the whole amount. The one-star figure below is only used to show
        // the per-star difference.
        double payout = priceCalculator.getSellPrice(amount);

        if (amount == 1) {
            executeSell(player, amount, payout);
            return;
        }

        double singleStarPayout = priceCalculator.getSellPrice(1);
        double effectivePerStar = payout / amount;
        // Mirrors the buy impact, but in the other direction. For example, 10 stars paying 950
        // with a single star at 100 gives 95 each, so (100 - 95) / 100 * 100 = 5.00%, shown with a
        // minus sign.
        double impact = ((singleStarPayout - effectivePerStar) / singleStarPayout) * 100;
        String bar = "§a§m                                        ";

        player.sendMessage("");
        player.sendMessage("§a        ★ §fOrder Confirmation §a★");
        player.sendMessage(bar);
        player.sendMessage(String.format("§a  Order          §f%d Nether Stars (sell)", amount));
        player.sendMessage(String.format("§a  Spot Price     §f%.2f §7credits / star", singleStarPayout));
        player.sendMessage(String.format("§a  Effective Price §f%.2f §7credits / star", effectivePerStar));
        player.sendMessage(String.format("§a  Price Impact   §c-%.2f%% §7(bulk orders shift the market", impact));
        player.sendMessage("§a                  §7against you as each star is filled)");
        player.sendMessage(String.format("§a  Total Payout   §f%.2f §7credits", payout));
        player.sendMessage(bar);
        player.sendMessage("§aType §f/starbank confirm §ato proceed. §7Expires in 30 seconds.");
        player.sendMessage("");

        pendingTransactions.put(player.getUniqueId(), new PendingTransaction(PendingTransaction.TransactionType.SELL, amount, payout));
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            PendingTransaction pending = pendingTransactions.get(player.getUniqueId());
            if (pending != null && pending.isExpired()) {
                pendingTransactions.remove(player.getUniqueId());
                player.sendMessage("§aYour pending sell order for §f" + amount + " stars §ahas expired.");
            }
        }, 601L); // one tick after the 30-second window, so the order has expired
    }

    // -------------------------
    // CONFIRM
    // -------------------------
    private void handleConfirm(Player player) {
        PendingTransaction pending = pendingTransactions.get(player.getUniqueId());

        // An expired entry that the delayed task has not yet cleared is removed here as well, and
        // it is reported as if no order existed.
        if (pending == null || pending.isExpired()) {
            pendingTransactions.remove(player.getUniqueId());
            player.sendMessage("§aNo pending transaction found. Place an order first.");
            return;
        }

        // The order is removed before it runs. A second confirm therefore finds nothing, even if
        // the execution below rejects the trade.
        pendingTransactions.remove(player.getUniqueId());

        if (pending.getType() == PendingTransaction.TransactionType.BUY) {
            executeBuy(player, pending.getAmount(), pending.getTotalPrice());
        } else {
            executeSell(player, pending.getAmount(), pending.getTotalPrice());
        }
    }

    // -------------------------
    // EXECUTE BUY
    // -------------------------
    private void executeBuy(Player player, int amount, double cost) {
        // Supply, balance and inventory space are all checked again because they can change
        // between placing the order and confirming it.
        PlayerData data = playerDataManager.get(player.getUniqueId());
        if (data == null) {
            player.sendMessage("§aYour data could not be loaded. Try rejoining.");
            return;
        }

        int supply = starBuckDataManager.get().getTotalSupply();

        if (amount > supply) {
            player.sendMessage("§aThe bank no longer has enough stars. Order cancelled.");
            return;
        }

        if (data.getBalance() < cost) {
            player.sendMessage(String.format("§aInsufficient balance. You need %.2f credits but have %.2f.", cost, data.getBalance()));
            return;
        }

        int freeSlots = (int) Arrays.stream(player.getInventory().getStorageContents())
                .filter(i -> i == null || i.getType() == Material.AIR)
                .count();
        int stacksNeeded = (int) Math.ceil(amount / 64.0);
        if (freeSlots < stacksNeeded) {
            player.sendMessage("§aNot enough inventory space. Free up " + stacksNeeded + " slot(s) first.");
            return;
        }

        // The balance is taken first and saved right away, before the bank state and the items
        // change.
        data.addBalance(-cost);
        playerDataManager.save(player.getUniqueId());

        double volumeDecay = plugin.getConfig().getDouble("economy.star.volume-decay");
        // Older volume is scaled by the configured decay and cut to an int before this trade is
        // added. For example, with a volume of 15, a decay of 0.9 and a purchase of 10, 13.5
        // becomes 13 and the new volume is 23.
        int decayedVolume = (int) (starBuckDataManager.get().getRecentVolume() * volumeDecay);

        // Supply is reduced from the value read before the balance change. updatePrice is called
        // only after the new supply and volume are saved, so it works from the post-trade figures.
        starBuckDataManager.get().setTotalSupply(supply - amount);
        starBuckDataManager.get().setRecentVolume(decayedVolume + amount);
        starBuckDataManager.save();
        priceCalculator.updatePrice();

        // The earlier free-slot check is meant to make room for the whole amount when the items
        // are handed over here.
        player.getInventory().addItem(new ItemStack(Material.NETHER_STAR, amount));

        // The "each" figure in the details is the current price read after updatePrice. It is not
        // the average the player paid, which is the cost divided by the amount.
        ledgerManager.log(new LedgerEntry(
                LedgerEntry.Type.BUY, player.getUniqueId(), null, cost, amount,
                String.format("%d stars @ %.2f each", amount, priceCalculator.getCurrentPrice())
        ));

        player.sendMessage(String.format("§aBought §f%d Nether Star(s) §afor §f%.2f credits§a. New balance: §f%.2f", amount, cost, data.getBalance()));
    }

    // -------------------------
    // EXECUTE SELL
    // -------------------------
    private void executeSell(Player player, int amount, double payout) {
        PlayerData data = playerDataManager.get(player.getUniqueId());
        if (data == null) {
            player.sendMessage("§aYour data could not be loaded. Try rejoining.");
            return;
        }

        // The star count is taken again because the player may have dropped or moved stars since
        // the order was quoted.
        int starsHeld = Arrays.stream(player.getInventory().getStorageContents())
                .filter(i -> i != null && i.getType() == Material.NETHER_STAR)
                .mapToInt(ItemStack::getAmount)
                .sum();

        if (starsHeld < amount) {
            player.sendMessage("§aYou no longer have enough stars. Order cancelled.");
            return;
        }

        // Supply is read before the removal loop and written back as supply plus the amount sold.
        int supply = starBuckDataManager.get().getTotalSupply();
        int toRemove = amount;
        // The loop walks the slots in order and lowers each star stack until the amount is
        // covered. For example, selling 70 from stacks of 64 and 10 takes all 64 from the first
        // stack and 6 from the second, leaving 4.
        for (ItemStack item : player.getInventory().getStorageContents()) {
            if (toRemove <= 0) break;
            if (item != null && item.getType() == Material.NETHER_STAR) {
                int take = Math.min(toRemove, item.getAmount());
                item.setAmount(item.getAmount() - take);
                toRemove -= take;
            }
        }

        // The payout is the total quoted at order time, or the one just computed for a single
        // star.
        data.addBalance(payout);
        playerDataManager.save(player.getUniqueId());

        double volumeDecay = plugin.getConfig().getDouble("economy.star.volume-decay");
        int decayedVolume = (int) (starBuckDataManager.get().getRecentVolume() * volumeDecay);

        // Sales decay the recent volume in the same way buys do, so volume measures trade activity
        // in both directions rather than net flow.
        starBuckDataManager.get().setTotalSupply(supply + amount);
        starBuckDataManager.get().setRecentVolume(decayedVolume + amount);
        starBuckDataManager.save();
        priceCalculator.updatePrice();

        // As with buys, the per-star figure in the details is the repriced current price, not the
        // payout divided by the amount.
        ledgerManager.log(new LedgerEntry(
                LedgerEntry.Type.SELL, player.getUniqueId(), null, payout, amount,
                String.format("%d stars @ %.2f each", amount, priceCalculator.getCurrentPrice())
        ));

        player.sendMessage(String.format("§aSold §f%d Nether Star(s) §afor §f%.2f credits§a. New balance: §f%.2f", amount, payout, data.getBalance()));
    }

    // -------------------------
    // PAY
    // -------------------------
    private void handlePay(Player player, String[] args) {
        if (args.length < 3) {
            player.sendMessage("§aUsage: /starbank pay <player> <amount>");
            return;
        }

        // An exact name match against online players only, so offline players cannot be paid.
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            player.sendMessage("§aPlayer not found or not online.");
            return;
        }

        // The recipient is checked before the amount is parsed, so a self-payment is refused even
        // when the amount is invalid.
        if (target.equals(player)) {
            player.sendMessage("§aYou cannot pay yourself.");
            return;
        }

        double amount;
        try {
            amount = Double.parseDouble(args[2]);
        } catch (NumberFormatException e) {
            player.sendMessage("§aInvalid amount.");
            return;
        }

        // NaN would slip past both comparisons below and corrupt balances
        if (Double.isNaN(amount) || amount <= 0) {
            player.sendMessage("§aAmount must be greater than zero.");
            return;
        }

        // Both records must be loaded before any balance moves, so the transfer either runs on
        // both sides or not at all.
        PlayerData senderData = playerDataManager.get(player.getUniqueId());
        PlayerData targetData = playerDataManager.get(target.getUniqueId());

        if (senderData == null || targetData == null) {
            player.sendMessage("§aPlayer data could not be loaded.");
            return;
        }

        // The transfer may use the whole balance but never more, so the sender's balance cannot go
        // below zero through a payment.
        if (senderData.getBalance() < amount) {
            player.sendMessage(String.format("§aInsufficient balance. You have %.2f credits.", senderData.getBalance()));
            return;
        }

        // The debit and the credit are made in memory first, and then each player's record is
        // saved.
        senderData.addBalance(-amount);
        targetData.addBalance(amount);
        playerDataManager.save(player.getUniqueId());
        playerDataManager.save(target.getUniqueId());

        // A payment moves no stars, so the star count is 0. The details hold the recipient name
        // and the sender name joined by "|".
        ledgerManager.log(new LedgerEntry(
                LedgerEntry.Type.PAY, player.getUniqueId(), target.getUniqueId(), amount, 0, target.getName() + "|" + player.getName()
        ));

        player.sendMessage(String.format("§aPaid §f%.2f credits §ato §f%s§a. New balance: §f%.2f", amount, target.getName(), senderData.getBalance()));
        target.sendMessage(String.format("§aYou received §f%.2f credits §afrom §f%s§a.", amount, player.getName()));
    }

    // -------------------------
    // LEDGER
    // -------------------------
    private void handleLedger(Player player) {
        // Asks the ledger for this player's history, capped at 5 entries. Each entry is formatted
        // relative to this player's UUID, so it can read from their side of the trade.
        List<LedgerEntry> history = ledgerManager.getPlayerHistory(player.getUniqueId(), 5);
        String bar = "§a§m                                        ";

        player.sendMessage("");
        player.sendMessage("§a        ★ §fYour Transaction History §a★");
        player.sendMessage(bar);

        if (history.isEmpty()) {
            player.sendMessage("§aNo transactions found.");
        } else {
            for (LedgerEntry entry : history) {
                player.sendMessage(entry.format(player.getUniqueId()));
            }
        }

        player.sendMessage(bar);
        player.sendMessage("");
    }

    // -------------------------
    // RATE
    // -------------------------
    private void handleRate(Player player) {
        double price      = priceCalculator.getCurrentPrice();
        double buyPrice   = priceCalculator.getBuyPrice(1);
        double sellPrice  = priceCalculator.getSellPrice(1);
        int supply        = starBuckDataManager.get().getTotalSupply();
        int volume        = starBuckDataManager.get().getRecentVolume();
        // Spread and tax are read from config as fractions and shown as percentages. For example,
        // 0.05 is displayed as 5.0%.
        double spreadPercent = plugin.getConfig().getDouble("economy.star.spread") * 100;
        double taxPercent    = plugin.getConfig().getDouble("economy.star.tax") * 100;

        double targetPrice = priceCalculator.calculateTargetPrice();
        // The trend only compares the calculator's target price with the current price: a higher
        // target is shown as bullish, a lower one as bearish, and an equal one as stable.
        String direction = targetPrice > price ? "§a▲ Bullish" : targetPrice < price ? "§c▼ Bearish" : "§e● Stable";

        String bar = "§a§m                                        ";

        player.sendMessage("");
        player.sendMessage("§a        ★ §fStarBank Market Rates §a★");
        player.sendMessage(bar);
        player.sendMessage(String.format("§a  Total Supply   §f%d §7Nether Stars", supply));
        player.sendMessage(String.format("§a  Market Price   §f%.2f §7credits / star", price));
        player.sendMessage(String.format("§a  Buy Price      §f%.2f §7credits / star  §8(+%.1f%% spread)", buyPrice, spreadPercent));
        player.sendMessage(String.format("§a  Sell Price     §f%.2f §7credits / star  §8(-%.1f%% tax)", sellPrice, taxPercent));
        player.sendMessage(String.format("§a  Market Trend   %s  §8(%d stars traded)", direction, volume));
        player.sendMessage(bar);
        player.sendMessage("");
    }

    // -------------------------
    // ADMIN
    // -------------------------
    private void handleAdmin(Player player, String[] args) {
        // Operator status is the only gate here. Nothing in this class checks a permission node.
        if (!player.isOp()) {
            player.sendMessage("§cYou don't have permission to use this command.");
            return;
        }

        // Defaults to a one-star simulation. Only "admin sim <n>" changes it, so "admin" alone or
        // "admin sim" without a number still shows the one-star result.
        int simAmount = 1;
        if (args.length >= 3 && args[1].equalsIgnoreCase("sim")) {
            try {
                // Zero and negative inputs are raised to 1, so the simulation always covers at
                // least one star.
                simAmount = Math.max(1, Integer.parseInt(args[2]));
            } catch (NumberFormatException e) {
                player.sendMessage("§cInvalid amount. Usage: /starbank admin sim <amount>");
                return;
            }
        }

        double currentPrice = priceCalculator.getCurrentPrice();
        double targetPrice  = priceCalculator.calculateTargetPrice();
        double gap          = priceCalculator.getPriceGap();
        double delta        = priceCalculator.getPriceDelta();
        // Simulates the same amount once as a buy and once as a sell, for side-by-side display
        // only. Nothing here writes supply, volume or the current price.
        double simBuy       = priceCalculator.simulatePriceAfter(simAmount, true);
        double simSell      = priceCalculator.simulatePriceAfter(simAmount, false);

        // Green is used for a positive gap or delta, red for a negative one, and yellow when it is
        // exactly zero.
        String gapColor   = gap > 0 ? "§a" : gap < 0 ? "§c" : "§e";
        String deltaColor = delta > 0 ? "§a" : delta < 0 ? "§c" : "§e";
        String bar = "§4§m                                        ";

        player.sendMessage("");
        player.sendMessage("§4        ☆ §cStarBank Admin Panel §4☆");
        player.sendMessage(bar);
        player.sendMessage(String.format("§c  Current Price   §f%.2f §7credits / star", currentPrice));
        player.sendMessage(String.format("§c  Target Price    §f%.2f §7credits / star", targetPrice));
        player.sendMessage(String.format("§c  Price Gap       %s%.2f §7(target - current)", gapColor, gap));
        player.sendMessage(String.format("§c  Next Tick Delta %s%.2f §7(smoothed step toward target)", deltaColor, delta));
        player.sendMessage(bar);
        player.sendMessage(String.format("§c  Sim Amount      §f%d §7Nether Star(s)", simAmount));
        player.sendMessage(String.format("§c  After Buy       §f%.2f §7credits / star", simBuy));
        player.sendMessage(String.format("§c  After Sell      §f%.2f §7credits / star", simSell));
        player.sendMessage(bar);
        player.sendMessage("§8  Tip: /starbank admin sim <amount> to simulate larger trades");
        player.sendMessage("");
    }

    // -------------------------
    // BAL
    // -------------------------
    private void handleBal(Player player) {
        // Read-only, so it just reports a missing record instead of creating one.
        PlayerData data = playerDataManager.get(player.getUniqueId());
        if (data == null) {
            player.sendMessage("§aYour data could not be loaded. Try rejoining.");
            return;
        }
        player.sendMessage(String.format("§aYour balance: §f%.2f §7credits", data.getBalance()));
    }

    /**
     * Lists the top-level subcommands. The "bal" alias is left out.
     */
    private void sendUsage(Player player) {
        player.sendMessage("§aUsage: /starbank <buy|sell|confirm|rate|balance|pay|ledger|admin>");
    }
}
