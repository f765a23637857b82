package io.valvonix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Console;

/**
 * The stand-in server in-process, in a folder of the test's, with the plug-in of target/classes,
 * driven by the console's actions.
 */
class TestServer {

	final Console console;
	private final File folder;
	private final List<String> lines = new ArrayList<>();

	TestServer(File folder) {
		this.folder = folder;
		this.console = new Console(folder, lines::add);
	}

	/** Sets a value of the plug-in's config.yml, over the jar's, before the plug-in starts. */
	TestServer config(String path, Object value) throws IOException {
		File file = file("config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file.exists() ? file : new File("target/classes/config.yml"));
		config.set(path, value);
		config.save(file);
		return this;
	}

	/** Loads and enables the plug-in; the lines it printed. */
	List<String> start() throws Exception {
		lines.clear();
		console.getServer().getPluginManager().loadPlugin(new File("target/classes"));
		console.getServer().getPluginManager().enablePlugins();
		return new ArrayList<>(lines);
	}

	List<String> stop() {
		lines.clear();
		console.getServer().getPluginManager().disablePlugins();
		return new ArrayList<>(lines);
	}

	/** The lines these actions printed. */
	List<String> run(String... actions) {
		lines.clear();
		for (String action : actions) {
			console.perform(action);
		}
		return new ArrayList<>(lines);
	}

	File file(String path) {
		return new File(folder, "plugins/LiveReport/" + path);
	}

	YamlConfiguration yaml(String path) {
		return YamlConfiguration.loadConfiguration(file(path));
	}

	/** A public field of the running LiveReport. */
	Object field(String name) throws ReflectiveOperationException {
		JavaPlugin plugin = console.getServer().getPluginManager().getPlugin("LiveReport");
		return plugin.getClass().getField(name).get(plugin);
	}

	static void assertLine(List<String> lines, String text) {
		assertTrue(lines.stream().anyMatch(line -> line.contains(text)), () -> "no line with \"" + text + "\" in " + lines);
	}

	static void assertNoLine(List<String> lines, String text) {
		assertFalse(lines.stream().anyMatch(line -> line.contains(text)), () -> "a line with \"" + text + "\" in " + lines);
	}
}
