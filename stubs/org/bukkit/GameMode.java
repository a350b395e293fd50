package org.bukkit;

/** Stand-in for Bukkit's GameMode (see README). */
public enum GameMode {
	SURVIVAL
}
