/*
 * Enables the plug-in with the Discord keys set in config.yml. One test checks that a clicked
 * report reaches the configured channel and that disabling shuts the bot down. The other checks
 * that a bad token is logged while startup still goes on.
 */
package io.valvonix;

import static io.valvonix.TestServer.assertLine;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reports posted to Discord through the bot that onLoad builds. */
class DiscordTest {

	@TempDir
	File folder;

	private TestServer discordServer(String token) throws Exception {
		return new TestServer(folder).config("DISCORD_IMPLEMENTATION", true).config("DISCORD_TOKEN", token)
				.config("DISCORD_CHANNEL_ID", 123456789012345678L);
	}

	@Test
	void reportIsPostedToTheChannel() throws Exception {
		TestServer server = discordServer("bot-token");
		assertLine(server.start(), "[INFO] [LiveReport] Discord bot connected.");

		// In the report menu, slot 3 is the Flight reason.
		List<String> click = server.run("join Steve op", "join Alex", "Alex /report Steve", "click Alex 3");
		// The date and time change on every run, so they are matched as digit patterns in the form
		// dd-MM-yyyy HH:mm:ss.
		assertTrue(click.stream().anyMatch(line -> line.matches(
				"\\[discord 123456789012345678\\] \\[LiveReport Discord\\] \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d: Alex reported Steve for Flight")), click::toString);
		assertLine(server.stop(), "[discord] shutdown");
	}

	@Test
	void emptyTokenIsLoggedAndThePluginStillEnables() throws Exception {
		// An empty token makes JDABuilder.buildAsync throw a LoginException. The plug-in must
		// catch it, or the later "Found" line would not appear.
		List<String> start = discordServer("").start();

		assertLine(start, "[SEVERE] [LiveReport] [LR] An error occured while setting up JDA(Discord BOT)");
		assertLine(start, "[INFO] [LiveReport] Discord API (JDA-Spigot): Found");
	}
}
