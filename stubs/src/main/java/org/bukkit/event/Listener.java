// Stand-in for the Bukkit server API, written from StarBucks' own calls: not the real server.
package org.bukkit.event;

public interface Listener {
}
