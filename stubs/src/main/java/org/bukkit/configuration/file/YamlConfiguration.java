// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Map<String, Object> values = toMap();
		return values.isEmpty() ? "" : new Yaml(options).dump(values);
	}

	public void loadFromString(String contents) {
		Object values = new Yaml(new SafeConstructor()).load(contents);
		// Contents whose top level is not a map are ignored here, where Bukkit throws
		// InvalidConfigurationException, and a YAMLException passes out unwrapped.
		if (values instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) values).entrySet()) {
				set(String.valueOf(entry.getKey()), entry.getValue());
			}
		}
	}

	/** An empty configuration when the file is missing; one that can't be read is logged. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (IOException | YAMLException e) {
				Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load " + file, e);
			}
		}
		return config;
	}
}
