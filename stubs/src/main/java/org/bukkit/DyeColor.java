// Stand-in for Bukkit's DyeColor: the colours the plug-in uses, with their 1.12 data values.
package org.bukkit;

public enum DyeColor {
	LIME(5), SILVER(8), RED(14), BLACK(15);

	private final byte woolData;

	DyeColor(int woolData) {
		this.woolData = (byte) woolData;
	}

	public byte getWoolData() {
		return woolData;
	}

	public byte getDyeData() {
		return (byte) (15 - woolData);
	}
}
