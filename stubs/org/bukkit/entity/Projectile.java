package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.util.Vector;

/**
 * Stand-in for Bukkit's Projectile (see README): thrown from the shooter's eyes; each tick it moves by
 * its velocity, and in a non-air block it hits from its last free place and is gone.
 */
public class Projectile extends Entity {

	private final Player shooter;
	private int ticks;

	public Projectile(Player shooter) {
		super(shooter.getEyeLocation());
		this.shooter = shooter;
		setVelocity(shooter.getEyeLocation().getDirection().multiply(1.5));
	}

	public Player getShooter() {
		return shooter;
	}

	/** Puts the projectile in flight, unless its ProjectileLaunchEvent is cancelled. */
	public void launch() {
		if (!Bukkit.getPluginManager().callEvent(new ProjectileLaunchEvent(this)).isCancelled()) {
			getWorld().projectiles.add(this);
		}
	}

	public void tick() {
		// No gravity or drag, unlike Minecraft, so the velocity never changes.
		Vector v = getVelocity();
		int steps = Math.max(1, (int) Math.ceil(v.length() * 10));
		for (int i = 0; i < steps; i++) {
			Location next = getLocation().add(v.getX() / steps, v.getY() / steps, v.getZ() / steps);
			if (next.getBlock().getType() != Material.AIR) {
				getWorld().projectiles.remove(this);
				System.out.println("[world] " + getClass().getSimpleName() + " hits " + next.getBlock());
				hit();
				return;
			}
			location = next;
		}
		if (++ticks >= 200) {
			getWorld().projectiles.remove(this);
		}
	}

	protected void hit() {
		Bukkit.getPluginManager().callEvent(new ProjectileHitEvent(this));
	}
}
