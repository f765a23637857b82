/*
 * Tracks report cooldowns per player in a static map shared by every instance. addCooldown puts
 * the player in the map, starts a task that counts the remaining seconds into the map once a
 * second, and starts a second task that removes the entry after COOLDOWN_TIME seconds.
 */
package io.valvonix.Manager;

import io.valvonix.LiveReport;

import java.util.HashMap;

import org.bukkit.scheduler.BukkitRunnable;

public class CooldownManager {

	private String username;
	/**
	 * Keyed by player name. A present key means the player is on cooldown, and the value is the
	 * seconds left. Example: COOLDOWN_TIME 30 gives 0, then 29 after the first second.
	 */
	public static HashMap<String, Integer> cooldown = new HashMap<>();
	
	public CooldownManager(String pUsername) {
		setUsername(pUsername);
	}
	
	private void setUsername(String pUsername) {
		this.username = pUsername;
	}
	
	public void addCooldown() {
		// Cooldown for user reports.
		cooldown.put(username, 0);
		new BukkitRunnable() {
			int time = LiveReport.getPlugin().getConfig().getInt("COOLDOWN_TIME");

			@Override
			public void run() {
				time--;
				if (cooldown.containsKey(username)) {
					cooldown.put(username, time);
				}
				if (time <= 0) {
					cancel();
				}
			}

		}.runTaskTimer(LiveReport.getPlugin(), 20L, 20L);

		new BukkitRunnable() {
			@Override
			public void run() {
				cooldown.remove(username);
			}
		}.runTaskLater(LiveReport.getPlugin(), LiveReport.getPlugin().getConfig().getInt("COOLDOWN_TIME") * 20);
	}
}
