/*
 * Starts a report for /report and /chatreport, which share this executor and differ only in which
 * ReportInterface menu opens. After checking that the target is online and the reporter has no
 * cooldown, it opens the menu and records the chosen target in the plugin's report map under the
 * reporter's UUID. Cooldowns live in CooldownManager's static map keyed by player name, so a
 * reporter on cooldown gets the COOLDOWN_ERROR message instead.
 */
package io.valvonix.Commands;

import io.valvonix.GUI.ReportInterface;
import io.valvonix.LiveReport;
import io.valvonix.Manager.CooldownManager;
import io.valvonix.Utils.TimeFormat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReportCommand implements CommandExecutor {
	
	public ReportCommand() {
		Bukkit.getPluginCommand("report").setExecutor(this);
		Bukkit.getPluginCommand("chatreport").setExecutor(this);
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
		if(!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player)sender;
		if(cmd.getLabel().equalsIgnoreCase("report")) {
			if(args.length == 0) {
				p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder("&cInvalid Arguments, (/report <player>)"));
				return true;
			}
						
			// The online check runs first, so the getPlayer lookup below is expected to find a
			// player for the same name.
			if(!Bukkit.getOfflinePlayer(args[0]).isOnline()) {
				p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder(LiveReport.getPlugin().fileManager.getMessagesConfig().getString("INVALID_PLAYER_ERROR")));
				return true;
			}
			
			final Player report = Bukkit.getServer().getPlayer(args[0]);
			
			// The menu opens and the target is stored within the same command call, so the map
			// entry is in place before any click on the menu can be handled.
			if(!CooldownManager.cooldown.containsKey(p.getName())) {
				ReportInterface.reportInterface(p);
				LiveReport.getPlugin().report.put(p.getUniqueId(), report);
				return true;
			} else {
				String cooldownMessage = LiveReport.getPlugin().fileManager.getString("COOLDOWN_ERROR");
				// replaceAll treats %time% as a regex, which matches literally because it has no
				// special characters; TimeFormat formats the stored cooldown value.
				cooldownMessage = cooldownMessage.replaceAll("%time%", TimeFormat.toString(CooldownManager.cooldown.get(p.getName())));
				p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder(cooldownMessage));
				return true;
			}
		}
		else if(cmd.getLabel().equalsIgnoreCase("chatreport"))
		{
			if(args.length == 0) {
				p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder("&cInvalid Arguments, (/chatreport <player>)"));
				return true;
			}
			
			if(!Bukkit.getOfflinePlayer(args[0]).isOnline()) {
				p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder(LiveReport.getPlugin().fileManager.getMessagesConfig().getString("INVALID_PLAYER_ERROR")));
				return true;
			}
			
			final Player report = Bukkit.getServer().getPlayer(args[0]);
			
			if(!CooldownManager.cooldown.containsKey(p.getName())) {
				ReportInterface.chatreportInterface(p);
				LiveReport.getPlugin().report.put(p.getUniqueId(), report);
				return true;
			} else {
				String cooldownMessage = LiveReport.getPlugin().fileManager.getString("COOLDOWN_ERROR");
				cooldownMessage = cooldownMessage.replaceAll("%time%", TimeFormat.toString(CooldownManager.cooldown.get(p.getName())));
				p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder(cooldownMessage));
				return true;
			}			
		}
		
		return false;
	}

}
