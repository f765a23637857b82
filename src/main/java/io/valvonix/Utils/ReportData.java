/*
 * Reads one reported player's report record, choosing once per instance between the plugin's SQL
 * handler and a per-player YAML file under Reports. Every getter branches on the same flag, so
 * both backends answer the same queries.
 */
package io.valvonix.Utils;

import io.valvonix.LiveReport;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ReportData {
	private String username;
	/**
	 * Field initializers run before the constructor body, so the flag is already set when the
	 * constructor tests it.
	 */
	private boolean mysql = LiveReport.getPlugin().getConfig().getBoolean("MySQL_SUPPORT");
	private File reportFile;
	private FileConfiguration config;
	
	public ReportData(String username) {
		setUsername(username);
		if (!mysql) {
			// Only created when MySQL is off; in MySQL mode config stays null, and the getters
			// never reach it.
			reportFile = new File(LiveReport.getPlugin().getDataFolder() + "/Reports/", username + ".yml");
			config = YamlConfiguration.loadConfiguration(reportFile);
		}
	}

	private void setUsername(String username) {
		this.username = username;
	}
	
	public int getReportCount() {
		if (mysql) {
			return LiveReport.getPlugin().sqlHandle.getCounter(username);
		} else {
			// A missing key gives 0 from getInt.
			return config.getInt("(REPORTS)");
		}
	}
	
	public Object getReporters() {
		if (mysql) {
			return LiveReport.getPlugin().sqlHandle.getReporters(username);
		} else {
			return config.getStringList("(ReportedBy)");
		}
	}
	
	public String getUUID() {
		if (mysql) {
			return LiveReport.getPlugin().sqlHandle.getPlayerUUID(username);
		} else {
			return config.getString("(UUID)");
		}
	}
	
	public String getDate() {
		if (mysql) {
			return LiveReport.getPlugin().sqlHandle.getDate(username);
		} else {
			return config.getString("(INITIATED)");
		}
	}
	
	public Object getReasons() {
		if (mysql) {
			return LiveReport.getPlugin().sqlHandle.getReasons(username);
		} else {
			return config.getStringList("(REASONS)");
		}
	}
}
