package org.bukkit.event.player;

import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerEggThrowEvent (see README): fired after an egg hits; a chicken hatches unless a handler says not. */
public class PlayerEggThrowEvent extends PlayerEvent {

	private final Egg egg;
	private boolean hatching;

	public PlayerEggThrowEvent(Player player, Egg egg, boolean hatching) {
		super(player);
		this.egg = egg;
		this.hatching = hatching;
	}

	public Egg getEgg() { return egg; }
	public boolean isHatching() { return hatching; }
	public void setHatching(boolean hatching) { this.hatching = hatching; }
}
