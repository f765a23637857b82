// Stand-in for Bukkit's Sound: the sound the plug-in plays.
package org.bukkit;

public enum Sound {
	ENTITY_ARROW_HIT_PLAYER
}
