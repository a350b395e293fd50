package org.bukkit.event.block;

/** Stand-in for Bukkit's Action (see README): the right-clicks the console makes. */
public enum Action {
	RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
