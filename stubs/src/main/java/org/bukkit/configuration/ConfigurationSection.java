// Stand-in for Bukkit's ConfigurationSection (MemorySection): values by dotted path, where a
// missing value falls back to the root's defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	private final Map<String, Object> map = new LinkedHashMap<>();
	private final Configuration root;
	private final String path;

	/** The root section, which is the Configuration itself. */
	protected ConfigurationSection() {
		this.root = (Configuration) this;
		this.path = "";
	}

	private ConfigurationSection(Configuration root, String path) {
		this.root = root;
		this.path = path;
	}

	private String fullPath(String relative) {
		return path.isEmpty() ? relative : path + "." + relative;
	}

	/** This section's counterpart among the root's defaults, or null. */
	private ConfigurationSection defaultSection() {
		Configuration defaults = root.getDefaults();
		if (defaults == null || path.isEmpty()) {
			return defaults;
		}
		Object section = defaults.get(path);
		return section instanceof ConfigurationSection ? (ConfigurationSection) section : null;
	}

	public Object get(String path) {
		ConfigurationSection defaults = defaultSection();
		return get(path, defaults == null ? null : defaults.get(path));
	}

	/**
	 * An empty path finds nothing here, whereas Bukkit returns the section itself for it.
	 */
	public Object get(String path, Object def) {
		int dot = path.indexOf('.');
		Object value = map.get(dot < 0 ? path : path.substring(0, dot));
		if (dot >= 0) {
			value = value instanceof ConfigurationSection ? ((ConfigurationSection) value).get(path.substring(dot + 1), null) : null;
		}
		return value != null ? value : def;
	}

	/** A null value removes the path. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) {
				map.remove(path);
			} else {
				map.put(path, value instanceof Map ? section(path, (Map<?, ?>) value) : value);
			}
			return;
		}
		String key = path.substring(0, dot);
		if (!(map.get(key) instanceof ConfigurationSection)) {
			map.put(key, new ConfigurationSection(root, fullPath(key)));
		}
		((ConfigurationSection) map.get(key)).set(path.substring(dot + 1), value);
	}

	private ConfigurationSection section(String key, Map<?, ?> values) {
		ConfigurationSection section = new ConfigurationSection(root, fullPath(key));
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			section.set(String.valueOf(entry.getKey()), entry.getValue());
		}
		return section;
	}

	/** The keys of this section, with the defaults' first when the root copies defaults. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		ConfigurationSection defaults = root.options().copyDefaults() ? defaultSection() : null;
		if (defaults != null) {
			keys.addAll(defaults.getKeys(false));
		}
		keys.addAll(map.keySet());
		if (deep) {
			for (String key : new ArrayList<>(keys)) {
				Object value = get(key);
				if (value instanceof ConfigurationSection) {
					for (String child : ((ConfigurationSection) value).getKeys(true)) {
						keys.add(key + "." + child);
					}
				}
			}
		}
		return keys;
	}

	/** Nested maps of what getKeys(false) names, as a YAML file holds them. */
	protected Map<String, Object> toMap() {
		Map<String, Object> values = new LinkedHashMap<>();
		for (String key : getKeys(false)) {
			Object value = get(key);
			values.put(key, value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
		}
		return values;
	}

	/**
	 * When only the defaults hold the section, this stub returns the defaults' own section, where
	 * Bukkit creates an empty section in this configuration.
	 */
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	/** A new list the caller may change; empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Any non-null item becomes text here, while Bukkit keeps only strings and
				// primitive wrappers.
				if (item != null) {
					list.add(item.toString());
				}
			}
		}
		return list;
	}
}
