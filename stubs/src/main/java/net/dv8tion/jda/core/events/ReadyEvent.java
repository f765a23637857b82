// Stand-in for JDA 3's ReadyEvent: the bot has logged in.
package net.dv8tion.jda.core.events;

public class ReadyEvent {
}
