// Stand-in for the game server's API, not the real one: runs tasks when the server's ticks reach them.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        BukkitTask scheduled = new BukkitTask(task, tick + Math.max(1, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    /** Lets ticks pass; the tasks that fall due run in order of due tick, then of scheduling. */
    public void advance(long ticks) {
        long end = tick + ticks;
        while (true) {
            BukkitTask next = null;
            for (BukkitTask task : tasks) {
                if (!task.cancelled && task.dueTick <= end && (next == null || task.dueTick < next.dueTick)) {
                    next = task;
                }
            }
            if (next == null) {
                break;
            }
            tasks.remove(next);
            tick = next.dueTick;
            next.runnable.run();
        }
        tasks.removeIf(task -> task.cancelled);
        tick = end;
    }
}
