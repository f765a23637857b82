// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {

	private final int rawSlot;
	private final ItemStack current;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, int rawSlot, ItemStack current) {
		super(view);
		this.rawSlot = rawSlot;
		this.current = current;
	}

	/** The slot in the whole view: the top inventory's slots first, then the player's own. */
	public int getRawSlot() {
		return rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
