/*
 * Runs a spleef minigame as a Bukkit plugin. On enable it makes sure the settings and arena files
 * exist, registers two listeners and the tsm command, rebuilds Arena objects from arenas.yml into
 * the arenas map, and starts a repeating timer task. On disable it sends every player in each
 * arena back to its main lobby, restores the blocks they broke, and writes all arenas back to
 * arenas.yml. The listeners, the command and the timer are each built with this plugin instance.
 * deleteArena reads the arena name from the deleteArena field, so callers must set that field
 * first.
 */
package plugins.aljedthelegit.thespleefminigame;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import plugins.aljedthelegit.thespleefminigame.listeners.PlayerListener;
import plugins.aljedthelegit.thespleefminigame.listeners.SignListener;
import plugins.aljedthelegit.thespleefminigame.utils.ArenaTimerScheduler;
import plugins.aljedthelegit.thespleefminigame.utils.GameType;
import plugins.aljedthelegit.thespleefminigame.utils.SignWall;

public class TSMPlugin extends JavaPlugin {

	/**
	 * Assigned in checkFiles; onDisable reads its Save-Inventory flag.
	 */
	public File settingsFile;
	public FileConfiguration settingsConfig;

	public File arenasFile;
	public FileConfiguration arenasConfig;

	/**
	 * Keyed by the arena's name, which is also its key under the Arenas section of arenas.yml.
	 */
	public Map<String, Arena> arenas = new HashMap<String, Arena>();

	/**
	 * Expected value of Settings-Version in settings.properties; any other value causes the file
	 * to be replaced.
	 */
	private static int SETTINGS_VERSION = 1;

	/**
	 * Name of the arena that deleteArena() removes; it must be set before that call.
	 */
	public String deleteArena;

	/**********************
	 * ON ENABLE & DISABLE functions
	 * 
	 * ********************
	 */

	@Override
	public void onEnable() {

		// Must run first, because loadArenas uses the arenasFile and arenasConfig fields that
		// checkFiles assigns.
		checkFiles();

		// Register listeners
		Bukkit.getPluginManager().registerEvents(new PlayerListener(TSMPlugin.this), TSMPlugin.this);
		Bukkit.getPluginManager().registerEvents(new SignListener(TSMPlugin.this), TSMPlugin.this);
		// Register commands
		this.getCommand("tsm").setExecutor(new TSMCommand(TSMPlugin.this));
		// Load Arenas
		loadArenas();

		// No delay and a period of 20 ticks, which is once per second at the normal 20 ticks per
		// second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(TSMPlugin.this, new ArenaTimerScheduler(TSMPlugin.this), 0, 20);

	}

	@Override
	public void onDisable() {

		for (String arenaName : arenas.keySet()) {
			Arena arena = arenas.get(arenaName);

			// Each arena player is looked up by the name stored in the arena.
			for (String names : arena.getPlayers()) {
				Player p = Bukkit.getPlayer(names);

				// Empty out inventory
				p.getInventory().clear();
				p.updateInventory();

				// Give saved items
				if (settingsConfig.getBoolean("Save-Inventory") == true) {
					p.getInventory().setArmorContents(arena.getPlayerArmor().get(p.getName()));
					p.getInventory().setContents(arena.getPlayerInventory().get(p.getName()));
					p.updateInventory();
				}

				// Teleport to main lobby
				p.teleport(arena.getMainLobby());
				// Setting a fresh scoreboard removes whatever scoreboard the arena had shown.
				p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());

			}

			// Replace all blocks broke
			for (Location locs : arena.getBlockList().keySet()) {
				locs.getBlock().setType(arena.getBlockList().get(locs).getType());
				locs.getBlock().setData(arena.getBlockList().get(locs).getData().getData());
			}

		}

		// Runs after the restore loop, once every arena has been handled.
		saveArenas();

	}

	/**********************
	 * CUSTOM functions
	 * 
	 * ********************
	 */

	public WorldEditPlugin getWorldEdit() {
		Plugin worldEdit = Bukkit.getPluginManager().getPlugin("WorldEdit");
		// Returns null when WorldEdit is not loaded, or when the plugin under that name is not a
		// WorldEditPlugin.
		return worldEdit instanceof WorldEditPlugin ? (WorldEditPlugin) worldEdit : null;
	}

	/**
	 * Writes each arena under Arenas.<name>. using whole block coordinates, so fractions and
	 * facing are dropped; for example X 10.7 is saved as 10, and X -0.5 is saved as -1.
	 */
	private void saveArenas() {
		for (String arenaName : arenas.keySet()) {
			Arena arena = arenas.get(arenaName);

			String path = "Arenas." + arenaName + ".";

			arenasConfig.set(path + "GameType", arena.getGameType().name());
			if (arena.getMainLobby() != null) {
				arenasConfig.set(path + "MainLobby.World", arena.getMainLobby().getWorld().getName());
				arenasConfig.set(path + "MainLobby.X", arena.getMainLobby().getBlockX());
				arenasConfig.set(path + "MainLobby.Y", arena.getMainLobby().getBlockY());
				arenasConfig.set(path + "MainLobby.Z", arena.getMainLobby().getBlockZ());
			}
			if (arena.getLobby() != null) {
				arenasConfig.set(path + "Lobby.World", arena.getLobby().getWorld().getName());
				arenasConfig.set(path + "Lobby.X", arena.getLobby().getBlockX());
				arenasConfig.set(path + "Lobby.Y", arena.getLobby().getBlockY());
				arenasConfig.set(path + "Lobby.Z", arena.getLobby().getBlockZ());
			}
			if (arena.getSpawn() != null) {
				arenasConfig.set(path + "Spawn.World", arena.getSpawn().getWorld().getName());
				arenasConfig.set(path + "Spawn.X", arena.getSpawn().getBlockX());
				arenasConfig.set(path + "Spawn.Y", arena.getSpawn().getBlockY());
				arenasConfig.set(path + "Spawn.Z", arena.getSpawn().getBlockZ());
			}
			if (arena.getLoc1() != null) {
				arenasConfig.set(path + "Loc1.World", arena.getLoc1().getWorld().getName());
				arenasConfig.set(path + "Loc1.X", arena.getLoc1().getBlockX());
				arenasConfig.set(path + "Loc1.Y", arena.getLoc1().getBlockY());
				arenasConfig.set(path + "Loc1.Z", arena.getLoc1().getBlockZ());
			}
			if (arena.getLoc2() != null) {
				arenasConfig.set(path + "Loc2.World", arena.getLoc2().getWorld().getName());
				arenasConfig.set(path + "Loc2.X", arena.getLoc2().getBlockX());
				arenasConfig.set(path + "Loc2.Y", arena.getLoc2().getBlockY());
				arenasConfig.set(path + "Loc2.Z", arena.getLoc2().getBlockZ());
			}

			// This only skips the sign walls, because they are the last part written for an arena.
			if (arena.getSignWalls() == null || arena.getSignWalls().isEmpty()) {
				continue;
			}

			// Each sign wall's map key becomes its section name, for example
			// Arenas.Main.SignWalls.0.X.
			for (Integer i : arena.getSignWalls().keySet()) {
				Location loc = arena.getSignWalls().get(i).getClickSign();
				arenasConfig.set(path + "SignWalls." + i + ".World", loc.getWorld().getName());
				arenasConfig.set(path + "SignWalls." + i + ".X", loc.getBlockX());
				arenasConfig.set(path + "SignWalls." + i + ".Y", loc.getBlockY());
				arenasConfig.set(path + "SignWalls." + i + ".Z", loc.getBlockZ());
			}

		}

		// One save writes all arenas; an IOException is printed and not rethrown.
		try {
			arenasConfig.save(arenasFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadArenas() {

		try {
			// If the load fails, the error is printed and the loop below runs on whatever
			// arenasConfig already holds.
			arenasConfig.load(arenasFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (arenasConfig.getConfigurationSection("Arenas") != null) {

			for (String arenaName : arenasConfig.getConfigurationSection("Arenas").getKeys(false)) {

				String path = "Arenas." + arenaName + ".";

				// GameType.valueOf throws if the stored name matches no constant, which stops
				// loading the remaining arenas.
				Arena arena = new Arena(TSMPlugin.this, arenaName, GameType.valueOf(arenasConfig.getString(path + "GameType")));

				if (arenasConfig.getConfigurationSection(path + "MainLobby") != null) {

					String path2 = path + "MainLobby.";
					// The world is looked up by name, so it must already be loaded; the
					// coordinates come back as whole numbers, placing the location at the block's
					// corner.
					Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"),
							arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
					arena.setMainLobby(loc);
				}
				if (arenasConfig.getConfigurationSection(path + "Lobby") != null) {

					String path2 = path + "Lobby.";
					Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"),
							arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
					arena.setLobby(loc);
				}
				if (arenasConfig.getConfigurationSection(path + "Spawn") != null) {

					String path2 = path + "Spawn.";
					Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"),
							arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
					arena.setSpawn(loc);
				}
				if (arenasConfig.getConfigurationSection(path + "Loc1") != null) {

					String path2 = path + "Loc1.";
					Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"),
							arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
					arena.setLoc1(loc);
				}
				if (arenasConfig.getConfigurationSection(path + "Loc2") != null) {

					String path2 = path + "Loc2.";
					Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"),
							arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
					arena.setLoc2(loc);
				}

				if (arenasConfig.getConfigurationSection(path + "SignWalls") != null) {

					// Sign walls are renumbered from 0 in key order, so saved keys 2 and 5 load as
					// 0 and 1.
					int i = 0;

					for (String num : arenasConfig.getConfigurationSection(path + "SignWalls").getKeys(false)) {

						String path2 = path + "SignWalls." + num + ".";
						Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"),
								arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
						arena.getSignWalls().put(i, new SignWall(loc, arena));
						i++;
					}

				}

				// An entry with the same name replaces the earlier one in the map.
				arenas.put(arenaName, arena);

			}

		}

	}

	private void checkFiles() {

		settingsFile = new File(getDataFolder(), "settings.properties");
		if (!settingsFile.exists()) {
			// Copies the bundled default only when no copy exists yet, so a user's edits are kept.
			saveResource("settings.properties", false);
		}

		// The properties file is parsed as YAML, so keys are read as YAML entries.
		settingsConfig = YamlConfiguration.loadConfiguration(settingsFile);

		// A missing key reads as 0, so a file without Settings-Version also counts as outdated.
		// The old file is renamed first so that saveResource with replace=false can write the
		// default copy, which is then read back so the plugin runs on it.
		if (settingsConfig.getInt("Settings-Version") != SETTINGS_VERSION) {
			moveFile(settingsFile);
			saveResource("settings.properties", false);
			settingsConfig = YamlConfiguration.loadConfiguration(settingsFile);
		}

		arenasFile = new File(getDataFolder(), "arenas.yml");

		if (!arenasFile.exists()) {
			saveResource("arenas.yml", false);
		}

		arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);

	}

	private boolean moveFile(File file) {

		System.out.println("[TSM]: Moving outdated file " + file.getName());
		// The first free name is used, for example settings.properties.outdated#0, or #1 when #0
		// already exists.
		File outdatedFile = new File(getDataFolder(), getNextName(file.getName(), 0));
		return file.renameTo(outdatedFile);

	}

	private String getNextName(String name, int n) {

		// Tries suffix n and recurses with n + 1 until it finds a file name that does not exist.
		File outdatedFile = new File(getDataFolder(), name + ".outdated#" + n);
		if (!outdatedFile.exists()) {
			return outdatedFile.getName();
		}

		return getNextName(name, n + 1);

	}

	/**
	 * Edits only arenasConfig and arenasFile, using the name held in the deleteArena field.
	 */
	public void deleteArena() {

		// Does nothing when there is no Arenas section or no entry for the named arena.
		if (arenasConfig.getConfigurationSection("").contains("Arenas")
				&& arenasConfig.getConfigurationSection("Arenas").contains(deleteArena)) {

			// Making sure arena isn't the last one.
			int arenaCount = 0;
			for (@SuppressWarnings("unused")
			String key : arenasConfig.getConfigurationSection("Arenas").getKeys(false)) {
				arenaCount++;
			}

			// With three arenas, only the named key is cleared and two remain; when this is the
			// only arena, the whole Arenas section is cleared, leaving no empty section behind.
			if (arenaCount != 1) {
				// Fine to delete
				arenasConfig.set("Arenas." + deleteArena, null);
				try {
					arenasConfig.save(arenasFile);
				} catch (IOException e) {

					e.printStackTrace();
				}
			} else {
				// Is last arena - must delete root
				arenasConfig.set("Arenas", null);
				try {
					arenasConfig.save(arenasFile);
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

		}

	}

}
