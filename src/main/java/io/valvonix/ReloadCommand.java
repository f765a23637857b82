/*
 * Handles the livereload command: senders lacking livereport.admin get the configured
 * LiveReportError text with & colour codes translated, and others trigger the plugin's config
 * reload and get a confirmation.
 */
package io.valvonix;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

    public LiveReport plugin = LiveReport.getPlugin(LiveReport.class);

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (cmd.getLabel().equalsIgnoreCase("livereload")) {
            if (!sender.hasPermission("livereport.admin")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LiveReportError")));
                return true;
            }
            plugin.reloadConfig();
            sender.sendMessage(plugin.getPREFIX() + ChatColor.YELLOW + ChatColor.BOLD + " You have successfully reloaded LiveReport's Config file.");
            return true;
        }

        // Returning false for any other label tells Bukkit the command was not handled, so it
        // shows the command's usage.
        return false;
    }
}
