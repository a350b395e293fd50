package org.bukkit.event;

/** Stand-in for Bukkit's Event (see README): every event here can be cancelled by a handler. */
public abstract class Event {

	/**
	 * Bukkit cancels only Cancellable events.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
