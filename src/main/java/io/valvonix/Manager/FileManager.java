/*
 * Manages MESSAGES.yml and writes one YAML report file per reported player name under the Reports
 * folder. createMessages must run before getString, messageBuilder, reloadMessages or
 * messagesSetup, because it sets the static file and config they read. messagesSetup then writes
 * the default messages into the file. sendReportNotification sends a filled-in alert to staff who
 * have alerts on, confirms to the reporter, and starts the reporter's cooldown.
 */
package io.valvonix.Manager;

import io.valvonix.LiveReport;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class FileManager {
	/**
	 * Static, so every FileManager instance shares the one loaded file and config.
	 */
	private static File fileMessages;
	private static FileConfiguration messagesConfig;

	public void createMessages() {
		if (!LiveReport.getPlugin().getDataFolder().exists()) {
			// The data folder must exist before MESSAGES.yml can be created inside it.
			LiveReport.getPlugin().getDataFolder().mkdir();
		}
		fileMessages = new File(LiveReport.getPlugin().getDataFolder(), "MESSAGES.yml");
		if (!fileMessages.exists()) {
			try {
				// The new file is empty and loads as an empty config, which messagesSetup then
				// fills with defaults.
				fileMessages.createNewFile();
			} catch (IOException e) {
				LiveReport.getPlugin().getLogger()
						.log(Level.SEVERE, "[LiveReport] (YML) There was an error while creating the messages config!");
			}
		}
		messagesConfig = YamlConfiguration.loadConfiguration(fileMessages);
	}

	public FileConfiguration getMessagesConfig() {
		return messagesConfig;
	}

	public String getString(String pString) {
		// Turns & color codes into Minecraft color codes. Example: "&cNo permission." shows in
		// red.
		return ChatColor.translateAlternateColorCodes('&', messagesConfig.getString(pString));
	}

	public String getStringFromConfig(String pString) {
		return ChatColor.translateAlternateColorCodes('&', LiveReport.getPlugin().getConfig().getString(pString));
	}

	public String messageBuilder(String pMessage) {
		pMessage = ChatColor.translateAlternateColorCodes('&', pMessage);
		// Example: "&aDone" becomes the colored PREFIX, a reset, a space, then green "Done". The
		// reset stops the prefix's colors and bold from carrying into the message.
		return getString("PREFIX") + ChatColor.RESET + " " + pMessage;
	}

	// Saves Messages File
	private void saveMessages() {
		if (fileMessages.exists()) {
			try {
				messagesConfig.save(fileMessages);
			} catch (IOException e) {
				LiveReport.getPlugin().getLogger().log(Level.SEVERE,
						"[LiveReport] (FileManager) There was an error while saving the messages config!");
			}
		}
	}

	/**
	 * Rereads the file from disk into a new config object. Defaults added earlier belonged to the
	 * old object, so only what the file holds is kept.
	 */
	public void reloadMessages() {
		messagesConfig = YamlConfiguration.loadConfiguration(fileMessages);
	}

	public void messagesSetup() {
		getMessagesConfig().addDefault("PREFIX", "&b&lLiveReport &7&l>");
		getMessagesConfig().addDefault("NO_PERMISSION", "&cNo permission.");
		getMessagesConfig().addDefault("COOLDOWN_ERROR", "&cYou must wait %time% to submit another report.");
		getMessagesConfig().addDefault("REPORT_SELF_ERROR", "&cYou can't report yourself silly!");
		getMessagesConfig().addDefault("INVALID_PLAYER_ERROR", "&cYou can only report players that are online!");
		getMessagesConfig().addDefault("STAFF_REPORT_NOTIFICATION", "&e%reporter% &7reported &e%cheater% &7for &e%reason%");
		getMessagesConfig().addDefault("PLAYER_SUCCESSFUL_REPORT", "&aWe have successfully received your report.");
		getMessagesConfig().addDefault("ALERTS_STATUS_ENABLED", "&e&lAlerts have been &a&lenabled&a&l.");
		getMessagesConfig().addDefault("ALERTS_STATUS_DISABLED", "&e&lAlerts have been &c&ldisabled&a&l.");
		// copyDefaults writes missing keys into the values so the save below puts them in the
		// file. Keys already present in the file keep their edited text.
		getMessagesConfig().options().copyDefaults(true);
		saveMessages();
	}

	public void createReport(String pReporter, String pCheater, String pCheaterUUID, String pReason) {

		// One file per reported player name, for example Reports/Steve.yml, so repeated reports of
		// a name gather in one file.
		File reportFile = new File(LiveReport.getPlugin().getDataFolder() + "/Reports/", pCheater + ".yml");
		// Loading a file that does not exist gives an empty config, which the new-report branch
		// below fills.
		FileConfiguration reportConfig = YamlConfiguration.loadConfiguration(reportFile);
		if (!reportFile.exists()) {
			Date date = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			
			// This will create a new report if no report has been created yet.
			final List<String> reportedBy = new ArrayList<>();
			reportedBy.add(pReporter);
			
			final List<String> reasons = new ArrayList<>();
			reasons.add(pReason);
			
			// A new report file starts with a count of 1 for this first report.
			int counter = 1;
			
			reportConfig.set("(PLAYER)", pCheater);
			reportConfig.set("(UUID)", pCheaterUUID);
			reportConfig.set("(REPORTS)", counter);
			reportConfig.set("(REASONS)", reasons);
			reportConfig.set("(ReportedBy)", reportedBy);
			reportConfig.set("(INITIATED)", simpleDateFormat.format(date));
			try {
				reportConfig.save(reportFile);
			} catch (IOException e) {
				LiveReport.getPlugin().getLogger().log(Level.SEVERE,
						"[LiveReport] (YML) There was an error while creating a report file!");
			}
		} else {
			// This will create a new counter and add the new player to the list in the report file.
			int counter = reportConfig.getInt("(REPORTS)");
			// Example: a file with (REPORTS) 2 becomes 3, and this reporter and reason are
			// appended to the existing lists.
			counter++;
			
			List<String> players = reportConfig.getStringList("(ReportedBy)");
			players.add(pReporter);
			
			List<String> reasons = reportConfig.getStringList("(REASONS)");
			// Color codes are stripped from reasons appended to an existing report.
			reasons.add(ChatColor.stripColor(pReason));
			
			reportConfig.set("(REPORTS)", counter);
			reportConfig.set("(ReportedBy)", players);
			reportConfig.set("(REASONS)", reasons);
			try {
				reportConfig.save(reportFile);
			} catch (IOException e) {
				LiveReport.getPlugin().getLogger().log(Level.SEVERE,
						"[LiveReport] (YML) There was an error while creating a report file!");
			}
		}
	}

	public void sendReportNotification(Player pPlayer, String pCheater, String pReason) {
		// Created up front, but the cooldown is only started after staff and the reporter have
		// been messaged.
		CooldownManager cooldownManager = new CooldownManager(pPlayer.getName());
		for (Player staff : Bukkit.getServer().getOnlinePlayers()) {
			if (staff.hasPermission("livereport.admin")) {
				// Staff need both the admin permission and an entry in staffAlerts to receive the
				// alert.
				if (LiveReport.getPlugin().staffAlerts.containsKey(staff.getUniqueId())) {
					// The raw template goes through messageBuilder, so it gets the prefix and
					// color translation.
					String message = LiveReport.getPlugin().fileManager.messageBuilder(
							LiveReport.getPlugin().fileManager.getMessagesConfig().getString("STAFF_REPORT_NOTIFICATION"));
					message = message.replaceAll("%reporter%", pPlayer.getName());
					message = message.replaceAll("%cheater%", pCheater);
					// The reason is colored as well, so & codes typed in a reason show as colors
					// in staff chat.
					message = message.replace("%reason%", ChatColor.translateAlternateColorCodes('&', pReason));
					
					staff.sendMessage(message);
				}
			}
		}
		
		pPlayer.sendMessage(LiveReport.getPlugin().fileManager
				.messageBuilder(LiveReport.getPlugin().fileManager.getString("PLAYER_SUCCESSFUL_REPORT")));
		// Each notified report puts the reporter on cooldown from this point.
		cooldownManager.addCooldown();
		pPlayer.playSound(pPlayer.getLocation(), Sound.ENTITY_ARROW_HIT_PLAYER, 2.0F, 0.5F);
	}
}
