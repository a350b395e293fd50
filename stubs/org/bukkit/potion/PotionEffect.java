package org.bukkit.potion;

/** Stand-in for Bukkit's PotionEffect (see README): the stand-in server gives no effects. */
public class PotionEffect {

	public PotionEffectType getType() {
		return null;
	}
}
