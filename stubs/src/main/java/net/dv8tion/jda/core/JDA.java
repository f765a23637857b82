// Stand-in for JDA 3's JDA: a logged-in bot, whose messages the stand-in server prints.
package net.dv8tion.jda.core;

import org.bukkit.Bukkit;

import net.dv8tion.jda.core.entities.TextChannel;

public class JDA {

	public TextChannel getTextChannelById(long id) {
		return new TextChannel(id);
	}

	public void shutdown() {
		Bukkit.getServer().print("[discord] shutdown");
	}
}
