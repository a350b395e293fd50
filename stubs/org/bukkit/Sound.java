package org.bukkit;

/** Stand-in for Bukkit's Sound (see README): the sounds the plugin plays; they only print. */
public enum Sound {
	PISTON_RETRACT, CHICKEN_EGG_POP
}
