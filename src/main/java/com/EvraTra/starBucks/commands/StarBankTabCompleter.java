/*
 * Suggests completions for the bank command's arguments: subcommand names at the first argument,
 * online player names after pay, and sim after admin. Only options that start with the last typed
 * word, ignoring case, are kept.
 */
package com.EvraTra.starBucks.commands;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class StarBankTabCompleter implements TabCompleter {

    // The subcommands that the usage line lists
    private static final List<String> SUBCOMMANDS = List.of("buy", "sell", "confirm", "rate", "balance", "pay", "ledger", "admin");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options;
        if (args.length == 1) {
            options = SUBCOMMANDS;
        } else if (args.length == 2 && args[0].equalsIgnoreCase("pay")) {
            options = Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
        } else if (args.length == 2 && args[0].equalsIgnoreCase("admin")) {
            options = List.of("sim");
        } else {
            // Any other position, such as a third argument or a second argument after buy, gets no
            // suggestions.
            return List.of();
        }

        // Only the last word is matched, and an empty word keeps every option; for example "Ba"
        // lowercases to "ba" and leaves only balance.
        String typed = args[args.length - 1].toLowerCase();
        return options.stream().filter(option -> option.toLowerCase().startsWith(typed)).toList();
    }
}
