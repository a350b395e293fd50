package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's BukkitScheduler (see README): repeating tasks on the server's ticks, 20 a second. */
public class BukkitScheduler {

	private static class Task {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(Plugin plugin, Runnable runnable, long next, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	/** The task runs after delay ticks, then every period ticks. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, tick + delay, period));
		// An id repeats after cancelTasks; Bukkit's task ids are unique.
		return tasks.size();
	}

	public void cancelTasks(Plugin plugin) {
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.plugin == plugin) {
				tasks.remove(t);
			}
		}
	}

	/** One tick: runs each task that is due; what a task throws is printed. */
	public void tick() {
		tick++;
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.next < tick) {
				t.next += t.period;
				try {
					t.runnable.run();
				} catch (RuntimeException e) {
					System.out.println("[Server] A task of " + t.plugin.getName() + " threw:");
					e.printStackTrace(System.out);
				}
			}
		}
	}
}
