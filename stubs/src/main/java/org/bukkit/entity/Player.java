// Stand-in for Bukkit's Player: an online player of the stand-in server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements HumanEntity, OfflinePlayer {

	private final Server server;
	private final String name;
	private final UUID uuid;
	private final boolean op;
	/** The player's own inventory, on top while nothing else is open. */
	private final Inventory crafting = new Inventory(5, "container.crafting");
	private Inventory open;

	public Player(Server server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.uuid = Server.offlineUUID(name);
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isOnline() {
		return server.getPlayer(name) == this;
	}

	/**
	 * Every permission follows the op flag here, whereas Bukkit also grants permissions whose
	 * default is true to non-ops and can deny ops some.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	public Location getLocation() {
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print("[sound " + name + "] " + sound);
	}

	public InventoryView getOpenInventory() {
		return new InventoryView(this, open == null ? crafting : open);
	}

	/** Closes what was open first, then shows the new inventory slot by slot. */
	public void openInventory(Inventory inventory) {
		closeInventory();
		open = inventory;
		server.print("[open " + name + "] " + inventory.getTitle());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				server.print("  " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	public void closeInventory() {
		if (open != null) {
			server.print("[close " + name + "] " + open.getTitle());
			server.getPluginManager().callEvent(new InventoryCloseEvent(getOpenInventory()));
			open = null;
		}
	}
}
