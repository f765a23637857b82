/*
 * Handles /rview <player> for admins by checking that report data exists for the named player and
 * then opening ReportViewer's interface for them. The plugin's mysql flag decides the store: the
 * SQL handle when it is on, or a YAML file under the data folder's Reports directory when it is
 * off.
 */
package io.valvonix.Commands;

import io.valvonix.GUI.ReportViewer;
import io.valvonix.LiveReport;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DataCommand implements CommandExecutor {
	
	public DataCommand() {
		Bukkit.getPluginCommand("rview").setExecutor(this);
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
		if(!(sender instanceof Player)) {
			return true;
		}
		
		Player p = (Player)sender;
		if(!p.hasPermission("livereport.admin")) {
			p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder(LiveReport
					.getPlugin().fileManager.getString("NO_PERMISSION")));
			return true;
		}
		
		if(cmd.getLabel().equalsIgnoreCase("rview")) {
			if(args.length == 0) {
				p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder("&cInvalid Arguments, (/rview <player>)"));
				return true;
			}			
			// Bukkit.getOfflinePlayer by name returns an OfflinePlayer even for names that never
			// joined, so the data lookup below decides whether the player exists, not this call.
			final OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
			
			if(LiveReport.getPlugin().mysql) {
				
				
				// A null result from the SQL handle is treated as no stored report data for that
				// name.
				if(LiveReport.getPlugin().sqlHandle.getPlayer(player.getName()) != null) {
					p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder("&aGathering report data.."));
					ReportViewer.viewerInterface(p, player.getName());
					return true;
				} else {
					p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder("&cPlayer report data not found."));
					return true;
				}				
			} else {
				// The file name is built from the raw argument, so /rview Steve looks for
				// Reports/Steve.yml.
				File file = new File(LiveReport.getPlugin().getDataFolder() + "/Reports/", args[0] + ".yml");
				
				if(file.exists()) {
					p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder("&aGathering report data.."));
					ReportViewer.viewerInterface(p, player.getName());
				} else {
					p.sendMessage(LiveReport.getPlugin().fileManager.messageBuilder("&cPlayer report data not found."));
					return true;
				}
			}
			
			
			
			return true;
		}
		return false;
	}

}
