// Stand-in for Bukkit's Material (1.12 names): the materials the plug-in and its config.yml name.
package org.bukkit;

public enum Material {
	AIR, BARRIER, BEACON, BOOK, BOW, CHAINMAIL_BOOTS, COMPASS, DIAMOND_ORE, DIAMOND_SWORD, END_CRYSTAL, EYE_OF_ENDER,
	FEATHER, FLINT_AND_STEEL, GLOWSTONE, GOLDEN_APPLE, GOLDEN_CARROT, IRON_SWORD, LEAVES, NOTE_BLOCK, PAPER, SIGN,
	SKULL_ITEM, STAINED_GLASS_PANE, SUGAR, WOOL;

	/** The material of that exact name, or null. */
	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
