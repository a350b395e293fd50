package org.bukkit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** Stand-in for Bukkit's Bukkit (see README): the stand-in server's worlds, online players, plugins and scheduler. */
public final class Bukkit {

	public static final Map<String, World> worlds = new HashMap<String, World>();
	public static final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private static PluginManager pluginManager;
	private static BukkitScheduler scheduler;

	/** The console as a command sender: it is no player and has every permission. */
	public static final CommandSender console = new CommandSender() {
		@Override
		public String getName() { return "console"; }

		@Override
		public void sendMessage(String message) {
			System.out.println("[console] " + ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String permission) { return true; }
	};

	static {
		reset();
	}

	private Bukkit() {}

	/** A new, empty server. */
	public static void reset() {
		worlds.clear();
		players.clear();
		pluginManager = new PluginManager();
		scheduler = new BukkitScheduler();
	}

	public static PluginManager getPluginManager() { return pluginManager; }
	public static BukkitScheduler getScheduler() { return scheduler; }
	/**
	 * A new manager each call here; Bukkit returns one shared manager.
	 */
	public static ScoreboardManager getScoreboardManager() { return new ScoreboardManager(); }
	public static Player getPlayer(String name) { return players.get(name); }
	public static World getWorld(String name) { return worlds.get(name); }

	/** Sends the message to every online player and the console. */
	public static int broadcastMessage(String message) {
		for (Player p : players.values()) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}
}
