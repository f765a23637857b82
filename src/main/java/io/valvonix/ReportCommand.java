/*
 * Handles /report <player> for players holding livereport.admin. It checks, in order, the argument
 * count, that the named player is online, the reporter's cooldown, self-reports and whether
 * administrators may be reported. When every check passes it opens the LiveGUI menu for the
 * reporter and records the reported name in the plugin's reported-players map under the reporter's
 * name.
 */
package io.valvonix;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;

public class ReportCommand implements CommandExecutor {

    private LiveReport plugin = LiveReport.getPlugin(LiveReport.class);

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players are allowed to execute this command!");
            return true;
        }

        Player p = (Player) sender;
        Configuration cfg = plugin.getConfig();

        if (cmd.getLabel().equalsIgnoreCase("report")) {
            if (!p.hasPermission("livereport.admin")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.getString("LiveReportError")));
                return true;
            } else {
                if (args.length == 0) {
                    p.sendMessage(ChatColor.RED + "Invalid Arguments, (/report <Player>)");
                } else {
                    Player reportedPlayer = Bukkit.getPlayer(args[0]);
                    if (reportedPlayer != null) {
                        if (reportedPlayer.isOnline()) {
                            // Cooldown is keyed by reporter name; while an entry exists the
                            // reporter only receives CooldownMessage, with %cooldown% replaced by
                            // the stored value's toString text.
                            if (!plugin.Cooldown.containsKey(p.getName())) {

                                if (reportedPlayer == p) {
                                    p.sendMessage(ChatColor.RED + "You can't report yourself silly!");
                                    return true;
                                }
                                // Players holding the livereport permission count as
                                // administrators and are protected unless CanReportAdmins is true
                                // in the config.
                                if(reportedPlayer.hasPermission("livereport") && !plugin.getConfig().getBoolean("CanReportAdmins")) {
                                    p.sendMessage(ChatColor.RED + "You cant report administrators.");
                                    return true;
                                }

                                LiveGUI.createInventory(p);
                                // The first target wins: if the reporter already has an entry, it
                                // is kept rather than replaced by this one.
                                if(!plugin.getReportedPlayers().containsKey(p.getName())) {
                                    plugin.getReportedPlayers().put(p.getName(), reportedPlayer.getName());
                                }

                            } else {

                                final String message = ChatColor.translateAlternateColorCodes('&',
                                        plugin.getConfig().getString("CooldownMessage")
                                                .replace("%cooldown%", plugin.Cooldown.get(p.getName()).toString()));
                                p.sendMessage(message);
                            }
                        } else {
                            return true;
                        }
                    } else {
                        p.sendMessage(ChatColor.RED + "Invalid Player (Check if they're online!)");
                        return true;
                    }
                }
            }
            return true;
        }

        return false;
    }

}
