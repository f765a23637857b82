// Stand-in for Bukkit's Server: a small in-memory server. It prints one line per outcome, with the
// section sign shown as '&', to the sink it is given (standard output in the console, a list in tests).
package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final File folder;
	private final Consumer<String> out;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final Logger logger = createLogger("Minecraft", "");
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);

	/** A server whose folder holds plugins/ and the plug-ins' data folders. */
	public Server(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		new File(folder, "plugins").mkdirs();
		Bukkit.setServer(this);
	}

	public File getFolder() {
		return folder;
	}

	public void print(String line) {
		out.accept(line.replace(ChatColor.COLOR_CHAR, '&'));
	}

	/** A logger printing "[LEVEL] prefix message", as the server's log does. */
	public Logger createLogger(String name, final String prefix) {
		return new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				Throwable thrown = record.getThrown();
				print("[" + record.getLevel() + "] " + prefix + record.getMessage() + (thrown == null ? "" : ": " + thrown));
			}
		};
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	/** The online player of that name, in any case, or null. */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/** The online player of that name, or one known by name alone, as an offline-mode server does. */
	public OfflinePlayer getOfflinePlayer(final String name) {
		Player player = getPlayer(name);
		if (player != null) {
			return player;
		}
		final UUID uuid = offlineUUID(name);
		return new OfflinePlayer() {
			public String getName() {
				return name;
			}

			public UUID getUniqueId() {
				return uuid;
			}

			public boolean isOnline() {
				return getPlayer(name) != null;
			}
		};
	}

	public static UUID offlineUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** An op holds every permission, any other player none. */
	public Player join(String name, boolean op) {
		Player player = new Player(this, name, op);
		players.put(name.toLowerCase(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** Closes what the player has open, then tells the plug-ins, as a server does on disconnect. */
	public void quit(Player player) {
		player.closeInventory();
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName().toLowerCase());
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}

	public int broadcastMessage(String message) {
		print("[broadcast] " + message);
		return players.size();
	}

	public void registerCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs "label args..." for the sender; a false result sends the command's usage. */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		boolean handled;
		try {
			handled = command.execute(sender, words[0], args);
		} catch (RuntimeException e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Unhandled exception executing command '" + words[0] + "'", e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return;
		}
		if (!handled && !command.getUsage().isEmpty()) {
			for (String line : command.getUsage().replace("<command>", words[0]).split("\n")) {
				sender.sendMessage(line);
			}
		}
	}
}
