// Stand-in for the Paper API: a task run on the server's ticks, once or every period.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.StandInServer;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
    private long next, period;
    private boolean cancelled;

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        this.period = period;
        return runTaskLater(plugin, delay);
    }

    /** A delay of 0 runs on the next tick. */
    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        next = ((StandInServer) plugin.getServer()).schedule(this) + Math.max(delay, 1);
        return this;
    }

    public void cancel() { cancelled = true; }

    /** Called by the stand-in server each tick: runs when due; false once the task is done. */
    public boolean runAt(long tick) {
        if (!cancelled && tick == next) {
            run();
            next += period;
        }
        return !cancelled && tick < next;
    }
}
