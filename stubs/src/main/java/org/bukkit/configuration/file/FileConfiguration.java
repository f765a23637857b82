// Stand-in for Bukkit's FileConfiguration: a configuration saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.Configuration;

public abstract class FileConfiguration extends Configuration {

	public abstract String saveToString();

	/** Creates the missing folders of the path first. */
	public void save(File file) throws IOException {
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null) {
			folder.mkdirs();
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
}
