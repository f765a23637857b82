// Stand-in for Bukkit's ConfigurationOptions: with copyDefaults, the defaults count as values
// of the configuration when its keys are listed and when it is saved.
package org.bukkit.configuration;

public class ConfigurationOptions {

	private boolean copyDefaults;

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public ConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
