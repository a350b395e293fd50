package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;

/** Stand-in for Bukkit's Objective (see README): a display name, a slot and a score for each entry. */
public class Objective {

	private String displayName;
	private DisplaySlot displaySlot;
	final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public DisplaySlot getDisplaySlot() { return displaySlot; }
	public void setDisplaySlot(DisplaySlot displaySlot) { this.displaySlot = displaySlot; }

	public Score getScore(String entry) {
		return new Score(this, entry);
	}

	/** The entries from the highest score down, one a line with its score, as the sidebar shows them. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(ChatColor.stripColor(displayName));
		scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
				.forEach(e -> sb.append("\n  ").append(ChatColor.stripColor(e.getKey())).append(" = ").append(e.getValue()));
		return sb.toString();
	}
}
