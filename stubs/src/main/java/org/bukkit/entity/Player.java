// Stand-in for the Bukkit server API, written from StarBucks' own calls: not the real server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    /**
     * Starts false; Bukkit reads op from the server's ops list.
     */
    private boolean op;

    public Player(String name) { super(name); }

    /** As on an offline-mode server: from the name, so it is the same after a restart. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public PlayerInventory getInventory() { return inventory; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
}
