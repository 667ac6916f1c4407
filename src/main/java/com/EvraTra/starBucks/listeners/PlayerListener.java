/*
 * Ties player data to the session: each join loads the player's saved balance and each quit saves
 * and drops it, so PlayerDataManager.get finds a player only between those two events.
 */
package com.EvraTra.starBucks.listeners;

import com.EvraTra.starBucks.data.PlayerDataManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final PlayerDataManager playerDataManager;

    public PlayerListener(PlayerDataManager playerDataManager) {
        this.playerDataManager = playerDataManager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        playerDataManager.load(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        playerDataManager.unload(event.getPlayer().getUniqueId());
    }
}
