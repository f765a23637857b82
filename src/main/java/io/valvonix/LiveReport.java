/*
 * Plugin entry point that wires everything together. onLoad may start a Discord bot through JDA.
 * onEnable sets the static instance, registers listeners, commands and the admin permission, sets
 * up messages and config, enrols online admins for staff alerts, and creates the SQL reports table
 * when MySQL is on. Commands and menus reach shared state through getPlugin(), including the
 * report, staffAlerts, cooldown and reported-player maps held here.
 */
package io.valvonix;

import io.valvonix.Commands.AlertsCommand;
import io.valvonix.Commands.DataCommand;
import io.valvonix.Commands.ReloadCommand;
import io.valvonix.Commands.ReportCommand;
import io.valvonix.GUI.ReportInterface;
import io.valvonix.GUI.ReportViewer;
import io.valvonix.Manager.CooldownManager;
import io.valvonix.Manager.DiscordListener;
import io.valvonix.Manager.FileManager;
import io.valvonix.Manager.LivePermissions;
import io.valvonix.Manager.SQLHandle;
import io.valvonix.Utils.MetricsLite;
import io.valvonix.Utils.Updater;

import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

import javax.security.auth.login.LoginException;

import net.dv8tion.jda.core.AccountType;
import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.JDABuilder;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class LiveReport extends JavaPlugin {
	
	/**
	 * Set in onEnable, so getPlugin() returns null before that, including during onLoad.
	 */
	private static LiveReport plugin;
	
	public static LiveReport getPlugin() {
		return plugin;
	}
	/**
	 * These config values are read when the plugin object is constructed, before onEnable calls
	 * saveDefaultConfig and reloadConfig, and later reloads do not update them.
	 */
	public boolean mysql = getConfig().getBoolean("MySQL_SUPPORT");
	
	public boolean discord = getConfig().getBoolean("DISCORD_IMPLEMENTATION");
	
	public FileManager fileManager;
	
	public SQLHandle sqlHandle;
	
	/**
	 * Maps a reporter's UUID to the player they chose to report, filled by ReportCommand.
	 */
	public HashMap<UUID, Player> report = new HashMap<UUID, Player>();
	
	public HashMap<UUID, String> staffAlerts = new HashMap<UUID, String>();
	
	/**
	 * Same map object as CooldownManager.cooldown, not a copy, so a change made through either is
	 * seen by both.
	 */
	public HashMap<String, Integer> Cooldown = CooldownManager.cooldown;
	
	public HashMap<Player, String> sounds = new HashMap<Player, String>();
	
	public HashMap<String, String> REPORTED_PLAYER = new HashMap<String, String>();
	
	public JDA jda;
	
	public long channelid = getConfig().getLong("DISCORD_CHANNEL_ID");
	
	private String token = getConfig().getString("DISCORD_TOKEN");
	
	public String getPREFIX() {
		return fileManager.getString("PREFIX");
	}
	
	public HashMap<String, String> getReportedPlayers() {
		return REPORTED_PLAYER;
	}
	
	public String getReportedPlayer(String player) {
		return REPORTED_PLAYER.get(player);
	}
	
	public void removeReportedPlayer(String player) {
		REPORTED_PLAYER.remove(player);
	}
	
	public void onLoad() {
		Updater.getInstance().checkUpdate(this, "55896");
		if(discord) {
			try {
				// buildAsync returns without waiting for the login to finish; on a LoginException
				// the error is logged and jda stays null, which onDisable checks.
				jda = new JDABuilder(AccountType.BOT).setToken(token).addEventListener(new DiscordListener(this)).buildAsync();
			} catch (LoginException e) {
				e.printStackTrace();
				getLogger().log(Level.SEVERE, "[LR] An error occured while setting up JDA(Discord BOT)");
			}
		}
		
	}
			
	@Override
	public void onEnable() {
		// Must run first, because adminSetup below reaches staffAlerts through getPlugin().
		plugin = this;
		new MetricsLite(this);
		Updater.getInstance().start();		
		registerListeners();
		registerCommands();
		registerPermissions();
		fileManager = new FileManager();
		fileManager.createMessages();
		fileManager.messagesSetup();
		saveDefaultConfig();
		reloadConfig();
		adminSetup();
		sqlSetup();
	}
	
	@Override
	public void onDisable() {
		if(discord && jda != null) {
			if(getServer().getPluginManager().isPluginEnabled("JDA-Spigot")) {
				jda.shutdown();
			}
		}
	}
	
	private void registerListeners() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new ReportInterface(), this);
		pm.registerEvents(new ReportViewer(), this);
	}
	
	private void registerCommands() {
		new ReportCommand();
		new AlertsCommand();
		new DataCommand();
		new ReloadCommand();
		
	}
	
	private void registerPermissions() {
		PluginManager pm = getServer().getPluginManager();
		pm.addPermission(LivePermissions.LIVE_ADMIN);
	}
	
	private void adminSetup() {
		if(!Bukkit.getServer().getPluginManager().isPluginEnabled("JDA-Spigot")) {
			getLogger().log(Level.INFO, "Discord API (JDA-Spigot): Not Found");
		} else {
			getLogger().log(Level.INFO, "Discord API (JDA-Spigot): Found");
		}
		// Admins already online when the plugin enables, such as after a server reload, start with
		// alerts on, the same state /alerts would toggle on.
		for(Player p : Bukkit.getServer().getOnlinePlayers()) {
			if(p.hasPermission("livereport.admin")) {
				getPlugin().staffAlerts.put(p.getUniqueId(), p.getName());
			}
		}
	}
	private void sqlSetup() {
		if(mysql) {
			this.sqlHandle = new SQLHandle(getConfig().getString("MySQL.ip"), 
					getConfig().getString("MySQL.username"), 
					getConfig().getString("MySQL.password"), 
					getConfig().getString("MySQL.name"));
			sqlHandle.createReports();			
		}
	}
}
