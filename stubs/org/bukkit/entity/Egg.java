package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.player.PlayerEggThrowEvent;

/** Stand-in for Bukkit's Egg (see README): after its hit, a PlayerEggThrowEvent tells whether a chicken hatches. */
public class Egg extends Projectile {

	public Egg(Player shooter) {
		super(shooter);
	}

	@Override
	protected void hit() {
		super.hit();
		// Hatching always starts true here; in Bukkit it starts true only by chance.
		if (Bukkit.getPluginManager().callEvent(new PlayerEggThrowEvent(getShooter(), true)).isHatching()) {
			System.out.println("[world] a chicken hatches at " + location);
		}
	}
}
