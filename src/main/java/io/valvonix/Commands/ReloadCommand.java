/*
 * Reloads the plugin's config and message files on /livereload for any sender holding
 * livereport.admin, console included, since no Player check is made.
 */
package io.valvonix.Commands;

import io.valvonix.LiveReport;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {
	
	public ReloadCommand() {
		Bukkit.getPluginCommand("livereload").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
		if(cmd.getLabel().equalsIgnoreCase("livereload")) {
			if(!sender.hasPermission("livereport.admin")) {
				sender.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder(LiveReport
						.getPlugin().fileManager.getString("NO_PERMISSION")));
				return true;
			}
			// LiveReport read its mysql, discord and Discord fields when it was constructed, so
			// this reload does not change them.
			LiveReport.getPlugin().reloadConfig();
			LiveReport.getPlugin().fileManager.reloadMessages();
			sender.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder("&aReloaded all of LiveReports files."));
			return true;
		}
		return false;
	}
	
}
