package org.bukkit.potion;

/** Stand-in for Bukkit's PotionEffect (see README): the stand-in server gives no effects. */
public class PotionEffect {

	private final PotionEffectType type;

	public PotionEffect(PotionEffectType type) {
		this.type = type;
	}

	public PotionEffectType getType() {
		return type;
	}
}
