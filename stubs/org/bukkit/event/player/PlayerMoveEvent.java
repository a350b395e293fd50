package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerMoveEvent (see README): uncancelled, the player moves to getTo(). */
public class PlayerMoveEvent extends PlayerEvent {

	private final Location to;

	public PlayerMoveEvent(Player player, Location to) {
		super(player);
		this.to = to;
	}

	/**
	 * No getFrom or setTo here.
	 */
	public Location getTo() {
		return to;
	}
}
