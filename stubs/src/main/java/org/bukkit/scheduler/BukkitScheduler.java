// Stand-in for Bukkit's BukkitScheduler: tasks run on ticks of a clock that the server moves on
// (20 ticks a second), so a wait of the console or a test passes no real time.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

public class BukkitScheduler {

	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	/** A period of 0 or less runs the task once. */
	public void schedule(Runnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, currentTick + Math.max(1, delay), period));
	}

	public void cancel(Runnable runnable) {
		for (Task task : tasks) {
			if (task.runnable == runnable) {
				task.next = -1;
			}
		}
	}

	/** Moves the clock on, running each task whose tick comes, in the order they were scheduled. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.next == currentTick) {
					task.next = task.period > 0 ? currentTick + task.period : -1;
					task.runnable.run();
				}
			}
			tasks.removeIf(task -> task.next < 0);
		}
	}
}
