package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerEggThrowEvent (see README): fired after an egg hits; a chicken hatches unless a handler says not. */
public class PlayerEggThrowEvent extends PlayerEvent {

	private boolean hatching;

	public PlayerEggThrowEvent(Player player, boolean hatching) {
		super(player);
		this.hatching = hatching;
	}

	public boolean isHatching() { return hatching; }
	public void setHatching(boolean hatching) { this.hatching = hatching; }
}
