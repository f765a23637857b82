// Stand-in for Bukkit's BukkitRunnable: a task on the server's tick scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private BukkitScheduler scheduler;

	/** Runs after delay ticks, then every period ticks until cancelled. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		scheduler = plugin.getServer().getScheduler();
		scheduler.schedule(this, delay, period);
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		runTaskTimer(plugin, delay, 0);
	}

	public void cancel() {
		scheduler.cancel(this);
	}
}
