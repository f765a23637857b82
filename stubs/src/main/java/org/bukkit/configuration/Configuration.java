// Stand-in for Bukkit's Configuration (MemoryConfiguration): a root section with defaults.
package org.bukkit.configuration;

public class Configuration extends ConfigurationSection {

	private final ConfigurationOptions options = new ConfigurationOptions();
	private Configuration defaults;

	public void addDefault(String path, Object value) {
		if (defaults == null) {
			defaults = new Configuration();
		}
		defaults.set(path, value);
	}

	/**
	 * A null clears the defaults here, where Bukkit rejects it with an exception.
	 */
	public void setDefaults(Configuration defaults) {
		this.defaults = defaults;
	}

	public Configuration getDefaults() {
		return defaults;
	}

	public ConfigurationOptions options() {
		return options;
	}
}
