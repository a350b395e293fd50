package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

/** Stand-in for Bukkit's ProjectileLaunchEvent (see README). */
public class ProjectileLaunchEvent extends EntityEvent {

	public ProjectileLaunchEvent(Projectile projectile) {
		super(projectile);
	}
}
