package org.bukkit.scoreboard;

/** Stand-in for Bukkit's DisplaySlot (see README). */
public enum DisplaySlot {
	SIDEBAR
}
