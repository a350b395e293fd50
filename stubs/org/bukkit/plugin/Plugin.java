package org.bukkit.plugin;

/** Stand-in for Bukkit's Plugin (see README). */
public interface Plugin {

	String getName();
}
