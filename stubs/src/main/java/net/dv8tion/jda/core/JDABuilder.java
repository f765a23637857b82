// Stand-in for JDA 3's JDABuilder: Discord can't be reached from here, so a bot with a token is
// taken as logged in and its listeners are told it is ready.
package net.dv8tion.jda.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.login.LoginException;

import net.dv8tion.jda.core.events.ReadyEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class JDABuilder {

	private final List<Object> listeners = new ArrayList<>();
	private String token;

	public JDABuilder(AccountType accountType) {
	}

	public JDABuilder setToken(String token) {
		this.token = token;
		return this;
	}

	public JDABuilder addEventListener(Object... listeners) {
		this.listeners.addAll(Arrays.asList(listeners));
		return this;
	}

	public JDA buildAsync() throws LoginException {
		if (token == null || token.trim().isEmpty()) {
			throw new LoginException("The provided token is empty!");
		}
		JDA jda = new JDA();
		for (Object listener : listeners) {
			if (listener instanceof ListenerAdapter) {
				((ListenerAdapter) listener).onReady(new ReadyEvent());
			}
		}
		return jda;
	}
}
