package org.bukkit.potion;

/** Stand-in for Bukkit's PotionEffectType (see README). */
public class PotionEffectType {
}
