package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for Bukkit's FoodLevelChangeEvent (see README): uncancelled, the food level becomes the new one. */
public class FoodLevelChangeEvent extends EntityEvent {

	private final int foodLevel;

	public FoodLevelChangeEvent(Entity entity, int foodLevel) {
		super(entity);
		this.foodLevel = foodLevel;
	}

	/**
	 * No setFoodLevel, unlike Bukkit.
	 */
	public int getFoodLevel() {
		return foodLevel;
	}
}
