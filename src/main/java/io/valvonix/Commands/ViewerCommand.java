package io.valvonix.Commands;

import io.valvonix.DataManagers.ConfigManager;
import io.valvonix.DataManagers.SQLSupport;
import io.valvonix.GUI.LiveViewer;
import io.valvonix.LiveReport;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;

/**
 * Handles /rviewer <player>. It opens LiveViewer for a player who has report data, looked up in
 * MySQL or in the per-player YAML file depending on the MySQLSupport config flag.
 */
public class ViewerCommand implements CommandExecutor {

    //Getting the main class instance
    private LiveReport plugin = LiveReport.getPlugin(LiveReport.class);
    //Creating HashMap instance
    public static HashMap<String, String> tempPlayer = new HashMap<>();

    //Creating the Viewer command manager
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {

        //Checking if the sender is a player, if not, return
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players are allowed to execute this command!");
            return true;
        }
        //Setting variable to player class from sender
        final Player p = (Player) sender;
        //Getting config file instance
        Configuration cfg = plugin.getConfig();
        //Config Manager class instance
        ConfigManager configManager = new ConfigManager();

        //Checking for /rviewer
        if (cmd.getLabel().equalsIgnoreCase("rviewer")) {

            //If player doesn't have permission, return a color message, get the message from config
            if(!p.hasPermission("livereport.admin")){
                // The denial text comes from the LiveReportError config key, with & colour codes
                // translated.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.getString("LiveReportError")));
                return true;
            }
            //If arguments are empty, send player error
            if(args.length == 0) {
                // Only args[0] is used; any further arguments are ignored.
                p.sendMessage(ChatColor.RED + "Invalid Arguments (/rviewer <Player>)");
                return true;

            }
            //Getting target player by arguments
            OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);

            //If target doesn't equal null
            if (target != null) {

                //If MySQL mode is enabled
                if(plugin.getConfig().getBoolean("MySQLSupport")){

                    //MySQL class instance and define all MySQL credentials from config
                    SQLSupport mysql = new SQLSupport(plugin.getConfig().getString("MySQL.ip"), plugin.getConfig().getString("MySQL.username"), plugin.getConfig().getString("MySQL.password"), plugin.getConfig().getString("MySQL.name"));

                    //If player wasn't reported, send player error
                    if(mysql.getReportedPlayer(target.getName()) == null) {

                        //Send player error
                        p.sendMessage(ChatColor.RED + "[MySQL] No Report Data was found for " + target.getName());
                        // The lookup is by name, so a report stored under a different name for the
                        // same player is not found.
                        return true;
                    }
                    //If player is online, open the viewer
                    if (target.isOnline()) {

                        //Opening the LiveViewer GUI
                        p.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + "[MySQL] Opening LiveViewer for " + target.getName());
                        // The viewer opens first, and then tempPlayer records its target under the
                        // viewer's name.
                        LiveViewer.createViewer(p, target);
                        // There is one entry per viewer name, so opening another viewer replaces
                        // the previous target.
                        tempPlayer.put(p.getName(), target.getName());
                        return true;

                        //If player isn't online, open the viewer
                    } else {

                        //Opening the LiveViewer GUI
                        p.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + "[MySQL] Opening LiveViewer for " + target.getName());
                        // Online and offline targets get the same handling; online status only
                        // selects the branch.
                        LiveViewer.createViewer(p, target);
                        tempPlayer.put(p.getName(), target.getName());
                        return true;
                    }
                }else{

                    //If ReportedPlayer data wasn't created, return
                    if (!configManager.getReportFile(target.getName()).exists()) {
                        // Config mode treats the existence of ReportsData/<name>.yml as proof that
                        // report data exists.
                        p.sendMessage(ChatColor.RED + "[Config] No Report Data was found for " + target.getName());
                        return true;
                    }
                    //If target player is online, open the viewer
                    if (target.isOnline()) {

                        //Adding player message saying the viewer is opening, opening the LiveViewer GUI
                        p.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + "[Config] Opening LiveViewer for " + target.getName());
                        LiveViewer.createViewer(p, target);
                        tempPlayer.put(p.getName(), target.getName());
                        return true;
                    } else {

                        //Adding player message saying the viewer is opening, opening the LiveViewer GUI
                        p.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + "[Config]Opening LiveViewer for " + target.getName());
                        LiveViewer.createViewer(p, target);
                        tempPlayer.put(p.getName(), target.getName());
                        return true;
                    }
                }
            }
            // This is reached only when target is null; it still returns true so that no usage
            // text appears.
            return true;
        }
        // Any other label is left to Bukkit's usage handling.
        return false;
    }
}
