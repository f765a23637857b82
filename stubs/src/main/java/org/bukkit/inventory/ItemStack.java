// Stand-in for Bukkit's ItemStack: a material with its data value and a copy of its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	/** Amount and data value (a colour, a head's kind) are not kept: nothing reads them back. */
	public ItemStack(Material type, int amount, short damage) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	/** A copy: changes show only once given back through setItemMeta. */
	public ItemMeta getItemMeta() {
		if (meta != null) {
			return meta.clone();
		}
		return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** MATERIAL "name" lore | lore, as the console shows a slot. */
	@Override
	public String toString() {
		ItemMeta shown = getItemMeta();
		String lore = String.join(" | ", shown.getLore());
		return type + " \""
				+ (shown.hasDisplayName() ? shown.getDisplayName() : "") + "\"" + (lore.isEmpty() ? "" : " " + lore);
	}
}
