package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's FileConfiguration (see README): a section loaded from and saved to YAML through SnakeYAML. */
public abstract class FileConfiguration extends ConfigurationSection {

	public FileConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	public void load(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			load(reader);
		}
	}

	/** Replaces what this holds with the YAML read; keys become strings, as Bukkit's paths are. */
	public void load(Reader reader) throws IOException {
		map.clear();
		Object data = new Yaml().load(reader);
		if (data instanceof Map) {
			map.putAll(withStringKeys((Map<?, ?>) data));
		}
	}

	private static Map<String, Object> withStringKeys(Map<?, ?> data) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> e : data.entrySet()) {
			copy.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? withStringKeys((Map<?, ?>) e.getValue()) : e.getValue());
		}
		return copy;
	}

	/**
	 * Unlike Bukkit's save, which first makes any missing parent folders, this writes straight to
	 * the path, so the folder must already exist.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(map).getBytes(StandardCharsets.UTF_8));
	}
}
