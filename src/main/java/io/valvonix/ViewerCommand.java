/*
 * Handles /rviewer <player> for holders of livereport.admin by opening LiveViewer on a player's
 * saved report, whether or not that player is online. The target is looked up as an OfflinePlayer
 * so reports of absent players can still be viewed, and the menu opens only when ConfigManager
 * finds a report file for that name. After opening, tempPlayer maps the viewer's name to the
 * target's name; LiveViewer reads that entry to know whose data the delete button removes, and
 * clears it when the menu closes.
 */
package io.valvonix;

import io.valvonix.DataManagers.ConfigManager;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;

public class ViewerCommand implements CommandExecutor {

    private LiveReport plugin = LiveReport.getPlugin(LiveReport.class);

    /**
     * Shared static map from viewer name to viewed target name; one viewer holds at most one
     * target, and a second /rviewer overwrites the first.
     */
    public static HashMap<String, String> tempPlayer = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players are allowed to execute this command!");
            return true;
        }

        Player p = (Player) sender;
        Configuration cfg = plugin.getConfig();
        ConfigManager configManager = new ConfigManager();

        if (cmd.getLabel().equalsIgnoreCase("rviewer")) {
            if (!p.hasPermission("livereport.admin")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.getString("LiveReportError")));
                return true;
            } else {
                if (args.length == 0) {
                    p.sendMessage(ChatColor.RED + "Invalid Arguments (/rviewer <Player>)");
                    return true;
                } else {
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    if (target != null) {
                        // Without a report file the viewer gets a message and no menu, so
                        // LiveViewer is only opened for names that have a report file.
                        if (configManager.getReportFile(target.getName()).exists()) {
                            if (target.isOnline()) {
                                p.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + "Opening LiveViewer for " + target.getName());
                                LiveViewer.createViewer(p, target);
                                tempPlayer.put(p.getName(), target.getName());
                                return true;
                            } else {
                                p.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + "Opening LiveViewer for " + target.getName());
                                LiveViewer.createViewer(p, target);
                                tempPlayer.put(p.getName(), target.getName());
                                return true;
                            }
                        } else {
                            p.sendMessage(ChatColor.RED + "No Report Data was found for " + target.getName());
                            return true;
                        }
                    }
                    return true;
                }
            }
        }

        return false;
    }
}
