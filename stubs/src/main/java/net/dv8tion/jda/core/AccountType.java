// Stand-in for JDA 3's AccountType.
package net.dv8tion.jda.core;

public enum AccountType {
	BOT, CLIENT
}
