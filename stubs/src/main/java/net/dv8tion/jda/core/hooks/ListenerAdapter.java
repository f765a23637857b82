// Stand-in for JDA 3's ListenerAdapter.
package net.dv8tion.jda.core.hooks;

import net.dv8tion.jda.core.events.ReadyEvent;

public abstract class ListenerAdapter {

	public void onReady(ReadyEvent event) {
	}
}
