package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

/** Stand-in for Bukkit's PluginDescriptionFile (see README): a plugin.yml. */
public class PluginDescriptionFile extends YamlConfiguration {

	public String getName() { return getString("name"); }
	public String getMain() { return getString("main"); }
	public String getVersion() { return getString("version"); }
}
