// Stand-in for Bukkit's HumanEntity: one who can have an inventory open.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {

	InventoryView getOpenInventory();

	void openInventory(Inventory inventory);

	void closeInventory();
}
