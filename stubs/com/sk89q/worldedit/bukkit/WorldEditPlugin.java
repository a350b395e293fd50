package com.sk89q.worldedit.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.bukkit.selections.Selection;

/** Stand-in for WorldEdit's Bukkit plugin (see README): each player's selected cuboid, which the console's select sets. */
public class WorldEditPlugin extends JavaPlugin {

	private final Map<String, Selection> selections = new HashMap<String, Selection>();

	public Selection getSelection(Player player) {
		return selections.get(player.getName());
	}

	public void select(Player player, Location corner1, Location corner2) {
		selections.put(player.getName(), new Selection(corner1, corner2));
	}
}
