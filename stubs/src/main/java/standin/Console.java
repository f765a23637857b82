// The host's part: starts the stand-in server in the folder it is started in, loads plugins/*.jar
// as Bukkit does and reads one action a line from standard input (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Console {

	private final Server server;

	public Console(File folder, Consumer<String> out) {
		server = new Server(folder, out);
	}

	public Server getServer() {
		return server;
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."), System.out::println);
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars) {
			console.server.getPluginManager().loadPlugin(jar);
		}
		console.server.getPluginManager().enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.trim().isEmpty()) {
					console.perform(line.trim());
				}
			} catch (NumberFormatException e) {
				console.server.print("[error] not a number in: " + line);
			}
		}
		console.server.getPluginManager().disablePlugins();
	}

	/**
	 * One action: join NAME [op], quit NAME, NAME /label args, console /label args, click NAME SLOT,
	 * close NAME, drop NAME MATERIAL, wait SECONDS.
	 */
	public void perform(String line) {
		String[] words = line.split("\\s+");
		if (words.length < 2) {
			server.print("[error] unknown action: " + line);
		} else if (words[0].equals("join")) {
			server.join(words[1], words.length > 2 && words[2].equals("op"));
		} else if (words[0].equals("wait")) {
			server.getScheduler().tick(Long.parseLong(words[1]) * 20);
		} else if (words[1].startsWith("/")) {
			CommandSender sender = words[0].equals("console") ? server.getConsoleSender() : server.getPlayer(words[0]);
			if (sender == null) {
				server.print("[error] " + words[0] + " is not online");
			} else {
				server.dispatchCommand(sender, line.substring(line.indexOf('/') + 1));
			}
		} else if (server.getPlayer(words[1]) == null) {
			server.print("[error] " + words[1] + " is not online");
		} else {
			Player player = server.getPlayer(words[1]);
			if (words[0].equals("quit")) {
				server.quit(player);
			} else if (words[0].equals("close")) {
				player.closeInventory();
			} else if (words[0].equals("click") && words.length > 2) {
				click(player, Integer.parseInt(words[2]));
			} else if (words[0].equals("drop") && words.length > 2 && Material.getMaterial(words[2].toUpperCase()) != null) {
				drop(player, Material.getMaterial(words[2].toUpperCase()));
			} else {
				server.print("[error] unknown action: " + line);
			}
		}
	}

	private void click(Player player, int slot) {
		InventoryView view = player.getOpenInventory();
		Inventory top = view.getTopInventory();
		InventoryClickEvent event = new InventoryClickEvent(view, slot, slot < top.getSize() ? top.getItem(slot) : null);
		server.getPluginManager().callEvent(event);
		server.print("[click " + player.getName() + " " + slot + "] " + (event.isCancelled() ? "cancelled" : "allowed"));
	}

	private void drop(Player player, Material material) {
		PlayerDropItemEvent event = new PlayerDropItemEvent(player, new Item(new ItemStack(material)));
		server.getPluginManager().callEvent(event);
		server.print("[drop " + player.getName() + " " + material + "] " + (event.isCancelled() ? "cancelled" : "allowed"));
	}
}
