// Stand-in for Bukkit's ConsoleCommandSender: the console holds every permission.
package org.bukkit.command;

import org.bukkit.Server;

/**
 * Messages printed with a "[to console]" prefix, unlike Bukkit.
 */
public class ConsoleCommandSender implements CommandSender {

	private final Server server;

	public ConsoleCommandSender(Server server) {
		this.server = server;
	}

	public void sendMessage(String message) {
		server.print("[to console] " + message);
	}

	public boolean hasPermission(String name) {
		return true;
	}

	public String getName() {
		return "CONSOLE";
	}
}
