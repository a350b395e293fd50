package org.bukkit.entity;

/** Stand-in for Bukkit's Snowball (see README). */
public class Snowball extends Projectile {

	public Snowball(Player shooter) {
		super(shooter);
	}
}
