package io.valvonix.Commands;

import io.valvonix.GUI.AlertsGUI;
import io.valvonix.LiveReport;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Serves as the /livealerts executor and as an event listener. Join and quit keep the plugin's
 * alerts staff list in step with the staff who are online.
 */
public class LiveAlerts implements CommandExecutor, Listener {

    //Getting the LiveReport plugin instance
    private LiveReport plugin = LiveReport.getPlugin(LiveReport.class);

    //Checking for staff to join server and getting them on the staff list
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        final Player p = e.getPlayer();
        // Permission is checked only at join, so a player given livereport.admin mid-session is
        // not added until they rejoin.
        if (p.hasPermission("livereport.admin")) {
            plugin.staffAlerts.put(p.getUniqueId(), p.getName());
        }
    }

    //Checking for staff to leave the server and getting them off the staff list
    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        final Player p = e.getPlayer();
        if (p.hasPermission("livereport.admin")) {
            plugin.staffAlerts.remove(p.getUniqueId());
        }
    }

    //Creating command manager
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {

        //Checking if sender is a player, if not, returns
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players are allowed to execute this command!");
            return true;
        }

        //Creating player variable
        final Player p = (Player) sender;
        //Getting config file instance
        plugin.getConfig();

        //Checking for /livealerts command
        if (cmd.getLabel().equalsIgnoreCase("livealerts")) {

            //If player doesn't have permission, return a color message
            if(!p.hasPermission("livereport.admin")){
                p.sendMessage(ChatColor.RED + "You don't have enough permissions!");
                return true;
            }
            //Open the GUI
            AlertsGUI.alertsGUI(p);
            // Returning true tells Bukkit the command was handled, so no usage text is shown.
            return true;
        }
        // A false result makes Bukkit print the command's usage message.
        return false;
    }
}
