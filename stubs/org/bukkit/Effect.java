package org.bukkit;

/** Stand-in for Bukkit's Effect (see README): the effects the plugin plays; they only print. */
public enum Effect {
	STEP_SOUND, SMOKE
}
