// Stand-in for bStats' MetricsLite, which no registry serves here: it sends nothing.
package io.valvonix.Utils;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {

	public MetricsLite(JavaPlugin plugin) {
	}
}
