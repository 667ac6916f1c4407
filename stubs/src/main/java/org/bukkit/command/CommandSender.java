// Stand-in for the Bukkit server API, written from StarBucks' own calls: not the real server.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }

    /** Printed as [NAME] text, colour codes left out. */
    public void sendMessage(String message) {
        // Bukkit would deliver colour codes, not strip them.
        Bukkit.getServer().print("[" + name + "] " + message.replaceAll("§.", ""));
    }
}
