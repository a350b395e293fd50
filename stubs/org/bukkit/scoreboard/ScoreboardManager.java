package org.bukkit.scoreboard;

/** Stand-in for Bukkit's ScoreboardManager (see README). */
public class ScoreboardManager {

	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
