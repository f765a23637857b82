package io.valvonix.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's update API (one line of text: the newest version of a resource) and logs whether
 * a newer version is out. The system property livereport.updates replaces the API's address, up
 * to the resource id.
 */
public class Updater {

	private static final Updater instance = new Updater();

	private JavaPlugin plugin;

	private String newestVersion;

	public static Updater getInstance() {
		return instance;
	}

	/**
	 * Reads the newest version of the resource; when the API can't be reached it stays unknown.
	 */
	public void checkUpdate(JavaPlugin plugin, String resourceId) {
		this.plugin = plugin;
		newestVersion = null;
		String address = System.getProperty("livereport.updates", "https://api.spigotmc.org/legacy/update.php?resource=");
		try {
			URLConnection connection = new URL(address + resourceId).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
				String line = reader.readLine();
				newestVersion = line == null || line.trim().isEmpty() ? null : line.trim();
			}
		} catch (IOException e) {
			// The version stays unknown, which start() reports.
		}
	}

	public void start() {
		String version = plugin.getDescription().getVersion();
		if (newestVersion == null) {
			plugin.getLogger().warning("Could not check for updates.");
		} else if (newestVersion.equals(version)) {
			plugin.getLogger().info("You are running the newest version (" + version + ").");
		} else {
			plugin.getLogger().info("A newer version is out: " + newestVersion + " (you run " + version + ").");
		}
	}
}
