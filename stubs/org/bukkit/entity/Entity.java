package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** Stand-in for Bukkit's Entity (see README): a place and a velocity. */
public class Entity {

	protected Location location;
	private Vector velocity = new Vector(0, 0, 0);

	public Entity(Location location) {
		this.location = location.clone();
	}

	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public Vector getVelocity() { return velocity.clone(); }

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	/**
	 * Fires no PlayerTeleportEvent and always succeeds, unlike a Bukkit server.
	 */
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}
}
