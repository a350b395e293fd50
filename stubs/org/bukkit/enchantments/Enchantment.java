package org.bukkit.enchantments;

/** Stand-in for Bukkit's Enchantment (see README): the bow's two. */
public enum Enchantment {
	ARROW_INFINITE, ARROW_FIRE
}
