package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for Bukkit's EntityDamageEvent (see README): uncancelled, the damage is taken off the health. */
public class EntityDamageEvent extends EntityEvent {

	private final double damage;

	public EntityDamageEvent(Entity entity, double damage) {
		super(entity);
		this.damage = damage;
	}

	/**
	 * No setDamage, unlike Bukkit.
	 */
	public double getDamage() {
		return damage;
	}
}
