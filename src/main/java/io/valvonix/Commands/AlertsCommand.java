/*
 * Toggles whether an admin gets staff alerts by adding or removing their UUID in the plugin's
 * shared staffAlerts map. The constructor binds itself to the alerts command, and onCommand does
 * the toggle for players holding livereport.admin.
 */
package io.valvonix.Commands;

import io.valvonix.LiveReport;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AlertsCommand implements CommandExecutor {
	
	public AlertsCommand() {
		Bukkit.getPluginCommand("alerts").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
		// Console and other non-player senders are ignored silently, because the alerts map is
		// keyed by player UUID.
		if(!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player)sender;
		if(!p.hasPermission("livereport.admin")) {
			p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder(LiveReport
					.getPlugin().fileManager.getString("NO_PERMISSION")));
			return true;
		}
		
		if(args.length == 0) {
			if(!LiveReport.getPlugin().staffAlerts.containsKey(p.getUniqueId())) {
				LiveReport.getPlugin().staffAlerts.put(p.getUniqueId(), p.getName());
				p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder(LiveReport
						.getPlugin().fileManager.getString("ALERTS_STATUS_ENABLED")));
				return true;
			} else {
				LiveReport.getPlugin().staffAlerts.remove(p.getUniqueId());
				p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder(LiveReport
						.getPlugin().fileManager.getString("ALERTS_STATUS_DISABLED")));
				return true;
			}
		}
		// Returning false when any argument is given lets Bukkit show the command's usage text.
		return false;
	}
	
}
