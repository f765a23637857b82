/*
 * Logs "Discord bot connected." through the plug-in's logger when JDA fires its ready event, which
 * DiscordTest waits for at start.
 */
package io.valvonix.Manager;

import io.valvonix.LiveReport;

import net.dv8tion.jda.core.events.ReadyEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class DiscordListener extends ListenerAdapter {

	private final LiveReport plugin;

	public DiscordListener(LiveReport plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReady(ReadyEvent event) {
		plugin.getLogger().info("Discord bot connected.");
	}
}
