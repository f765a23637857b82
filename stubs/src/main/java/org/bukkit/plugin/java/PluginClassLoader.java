// Stand-in for Bukkit's PluginClassLoader: the class loader of one plug-in, which reads its
// plugin.yml, registers its commands and creates its main class.
package org.bukkit.plugin.java;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class PluginClassLoader extends URLClassLoader {

	final Server server;
	final PluginDescriptionFile description;
	private final JavaPlugin plugin;

	public PluginClassLoader(Server server, File file, ClassLoader parent) throws Exception {
		super(new URL[] {file.toURI().toURL()}, parent);
		this.server = server;
		YamlConfiguration yml = new YamlConfiguration();
		URL pluginYml = findResource("plugin.yml");
		if (pluginYml == null) {
			throw new IllegalArgumentException(file + " holds no plugin.yml");
		}
		yml.loadFromString(read(pluginYml));
		this.description = new PluginDescriptionFile(yml);
		ConfigurationSection commands = yml.getConfigurationSection("commands");
		if (commands != null) {
			for (String name : commands.getKeys(false)) {
				server.registerCommand(new PluginCommand(name, commands.getString(name + ".usage")));
			}
		}
		this.plugin = Class.forName(description.getMain(), true, this).asSubclass(JavaPlugin.class).newInstance();
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	/**
	 * The plug-in's own classes come first, so that each server run in one JVM (as tests do) gets
	 * its own copy of them and of their static state; the rest comes from the server.
	 */
	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				try {
					loaded = findClass(name);
				} catch (ClassNotFoundException e) {
					loaded = super.loadClass(name, false);
				}
			}
			if (resolve) {
				resolveClass(loaded);
			}
			return loaded;
		}
	}

	static String read(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
