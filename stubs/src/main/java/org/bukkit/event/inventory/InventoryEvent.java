// Stand-in for Bukkit's InventoryEvent: an event about what a player has open.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {

	protected final InventoryView view;

	protected InventoryEvent(InventoryView view) {
		this.view = view;
	}

	/** The top inventory of the view. */
	public Inventory getInventory() {
		return view.getTopInventory();
	}
}
