// Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;

	/**
	 * A missing name, version or main gives null here, while Bukkit rejects such a plugin.yml with
	 * InvalidDescriptionException.
	 */
	public PluginDescriptionFile(YamlConfiguration yml) {
		this.name = yml.getString("name");
		this.version = yml.getString("version");
		this.main = yml.getString("main");
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}
}
