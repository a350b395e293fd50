package org.bukkit.configuration.file;

import java.io.File;

/** Stand-in for Bukkit's YamlConfiguration (see README). */
public class YamlConfiguration extends FileConfiguration {

	/** The file's YAML; what can't be read is printed and leaves the configuration empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (Exception e) {
			System.out.println("Cannot load " + file + ": " + e);
		}
		return config;
	}
}
