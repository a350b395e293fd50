package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

/** Stand-in for Bukkit's ProjectileHitEvent (see README). */
public class ProjectileHitEvent extends EntityEvent {

	public ProjectileHitEvent(Projectile projectile) {
		super(projectile);
	}
}
