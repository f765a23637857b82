// Stand-in for Bukkit's JavaPlugin: a plug-in's data folder (plugins/<name>/), logger and config.yml,
// usable from the main class's field initialisers.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private final PluginClassLoader loader;
	private final Logger logger;
	private final File dataFolder;
	private final File configFile;
	private FileConfiguration config;
	private boolean enabled;

	/** Only a PluginClassLoader may create a plug-in: it holds what the plug-in needs from the start. */
	public JavaPlugin() {
		loader = (PluginClassLoader) getClass().getClassLoader();
		logger = loader.server.createLogger(getName(), "[" + getName() + "] ");
		dataFolder = new File(loader.server.getFolder(), "plugins/" + getName());
		configFile = new File(dataFolder, "config.yml");
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		return clazz.cast(((PluginClassLoader) clazz.getClassLoader()).getPlugin());
	}

	public Server getServer() {
		return loader.server;
	}

	public PluginDescriptionFile getDescription() {
		return loader.description;
	}

	public String getName() {
		return getDescription().getName();
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Calls onEnable or onDisable when the state changes. */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml of the data folder, with the jar's config.yml as its defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		URL defaults = loader.findResource("config.yml");
		if (defaults != null) {
			YamlConfiguration defaultConfig = new YamlConfiguration();
			try {
				defaultConfig.loadFromString(PluginClassLoader.read(defaults));
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Cannot load the jar's config.yml", e);
			}
			config.setDefaults(defaultConfig);
		}
	}

	/** Copies the jar's config.yml into the data folder unless one is there. */
	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = loader.findResource("config.yml").openStream()) {
				Files.copy(in, configFile.toPath());
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Could not save config.yml to " + configFile, e);
			}
		}
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
