package org.bukkit;

/** Stand-in for Bukkit's Material (see README): the blocks and items the plugin and the console use; the id is the order, air 0. */
public enum Material {
	AIR, STONE, SNOW_BLOCK, WATER, STATIONARY_WATER, LAVA, STATIONARY_LAVA, TNT, SIGN_POST, WALL_SIGN, STAINED_CLAY, BED,
	DIAMOND_SPADE, BOW, ARROW, SNOW_BALL;

	@Deprecated
	public int getId() {
		// Not Bukkit's ids.
		return ordinal();
	}
}
