// Stand-in for the game server's API, not the real one: a task that the scheduler will run.
package org.bukkit.scheduler;

public class BukkitTask {

    final Runnable runnable;
    final long dueTick;
    boolean cancelled;

    BukkitTask(Runnable runnable, long dueTick) {
        this.runnable = runnable;
        this.dueTick = dueTick;
    }

    public void cancel() {
        cancelled = true;
    }
}
