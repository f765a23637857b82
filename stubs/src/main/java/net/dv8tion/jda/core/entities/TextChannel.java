// Stand-in for JDA 3's TextChannel: a message sent to it is printed as "[discord ID] text".
package net.dv8tion.jda.core.entities;

import org.bukkit.Bukkit;

import net.dv8tion.jda.core.requests.RestAction;

public class TextChannel {

	private final long id;

	public TextChannel(long id) {
		this.id = id;
	}

	public RestAction sendMessage(final String text) {
		return new RestAction(() -> Bukkit.getServer().print("[discord " + id + "] " + text));
	}
}
