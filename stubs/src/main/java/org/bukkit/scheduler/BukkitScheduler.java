// Stand-in for the Bukkit server API, written from StarBucks' own calls: not the real server.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    // The server's one main thread: plug-in code, console lines and tasks all run here
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();

    /** Runs the task on the main thread after ticks x 50 ms. */
    public Future<?> runTaskLater(JavaPlugin plugin, Runnable task, long ticks) {
        return mainThread.schedule(task, ticks * 50, TimeUnit.MILLISECONDS);
    }

    public void shutdown() { mainThread.shutdownNow(); }
}
