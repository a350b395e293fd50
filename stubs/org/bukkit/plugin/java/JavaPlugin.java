package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in for Bukkit's JavaPlugin (see README): a plugin's description, data folder, commands and packaged resources. */
public abstract class JavaPlugin implements Plugin {

	private PluginDescriptionFile description;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** Called by the stand-in server as it loads the plugin: the data folder is plugins/<name> in the server's folder. */
	public final void init(PluginDescriptionFile description, File serverFolder) {
		this.description = description;
		this.dataFolder = new File(serverFolder, "plugins/" + getName());
		ConfigurationSection section = description.getConfigurationSection("commands");
		if (section != null) {
			for (String name : section.getKeys(false)) {
				String usage = section.getString(name + ".usage");
				commands.put(name, new PluginCommand(usage == null ? "" : usage));
			}
		}
	}

	public void onEnable() {}
	public void onDisable() {}

	@Override
	public String getName() { return description.getName(); }
	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }

	/** A command that plugin.yml declares, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Copies a resource packaged with the plugin into the data folder, not over an existing file unless replace. */
	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		// Returns silently; Bukkit logs a warning here.
		if (out.exists() && !replace) {
			return;
		}
		out.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalArgumentException("The plugin holds no resource " + path);
			}
			Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			// Bukkit logs this rather than throwing.
			throw new IllegalStateException("Could not save " + path, e);
		}
	}
}
