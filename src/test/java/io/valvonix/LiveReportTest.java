/*
 * Drives the plug-in with console actions (join, slash commands, menu clicks, drops, close, quit,
 * wait) and checks the printed lines and the YAML files under plugins/LiveReport. Steve joins as
 * an op, so he gets alerts and may view reports. Alex is a plain player who files them. Config
 * overrides go through config() and must be written before start(), which loads the plug-in.
 */
package io.valvonix;

import static io.valvonix.TestServer.assertLine;
import static io.valvonix.TestServer.assertNoLine;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reports kept in YAML files, through the stand-in server. */
class LiveReportTest {

	/**
	 * JUnit gives every test an empty folder, so report files and config overrides never carry
	 * over from one test to the next.
	 */
	@TempDir
	File folder;

	/**
	 * Both players join after start, so the plug-in sees their join events.
	 */
	private TestServer startWithSteveAndAlex() throws Exception {
		TestServer server = new TestServer(folder);
		server.start();
		server.run("join Steve op", "join Alex");
		return server;
	}

	@Test
	void startWritesTheFilesRegistersThePermissionAndListsOnlineStaff() throws Exception {
		TestServer server = new TestServer(folder);
		// Steve is online before the plug-in enables. His first /alerts answering "disabled" shows
		// that enabling counted him as staff with alerts already on.
		server.run("join Steve op");
		server.start();

		// Both files are written from the jar's defaults because the folder starts empty.
		assertEquals("&cNo permission.", server.yaml("MESSAGES.yml").getString("NO_PERMISSION"));
		assertEquals(30, server.yaml("config.yml").getInt("COOLDOWN_TIME"));
		assertNotNull(server.console.getServer().getPluginManager().getPermission("livereport.admin"));
		assertLine(server.run("Steve /alerts"), "[to Steve] &b&lLiveReport &7&l>&r &e&lAlerts have been &c&ldisabled");
	}

	@Test
	void reportOpensTheMenuAndRecordsTheClickedReason() throws Exception {
		TestServer server = startWithSteveAndAlex();

		List<String> menu = server.run("Alex /report Steve");
		assertLine(menu, "[open Alex] &c&lReport a cheater");
		// The server prints each menu item as "slot: MATERIAL \"name\" lore".
		assertLine(menu, "  12: END_CRYSTAL \"&eJesus\" &7Report for cheating");

		// Slot 0 is KillAura. One click alerts the staff member, thanks the reporter, plays a
		// sound, cancels the click and creates Reports/Steve.yml with a count of 1 and one-entry
		// lists.
		List<String> click = server.run("click Alex 0");
		assertLine(click, "[to Steve] &b&lLiveReport &7&l>&r &eAlex &7reported &eSteve &7for &e&eKillAura");
		assertLine(click, "[to Alex] &b&lLiveReport &7&l>&r &aWe have successfully received your report.");
		assertLine(click, "[sound Alex] ENTITY_ARROW_HIT_PLAYER");
		assertLine(click, "[click Alex 0] cancelled");
		YamlConfiguration report = server.yaml("Reports/Steve.yml");
		assertEquals(1, report.getInt("(REPORTS)"));
		assertEquals(Arrays.asList("KillAura"), report.getStringList("(REASONS)"));
		assertEquals(Arrays.asList("Alex"), report.getStringList("(ReportedBy)"));
		assertEquals("5627dd98-e6be-3c21-b8a8-e92344183641", report.getString("(UUID)"));
	}

	@Test
	void chatReportUsesTheChatMenu() throws Exception {
		TestServer server = startWithSteveAndAlex();

		// /chatreport opens a different menu, where slot 0 is Spam and slot 1 is Swearing.
		assertLine(server.run("Alex /chatreport Steve"), "  0: PAPER \"&eSpam\"");
		assertLine(server.run("click Alex 1"), "&7for &e&eSwearing");
		assertEquals(Arrays.asList("Swearing"), server.yaml("Reports/Steve.yml").getStringList("(REASONS)"));
	}

	@Test
	void aReasonNamedWithADollarSignIsReportedAsWritten() throws Exception {
		// In the replacement text of String.replaceAll, a '$' is read as a group reference. This
		// reason checks that its name reaches the alert unchanged.
		TestServer server = new TestServer(folder).config("CHAT_ITEMS.Advertising.name", "&eSelling ranks for $5");
		server.start();

		List<String> click = server.run("join Steve op", "join Alex", "Alex /chatreport Steve", "click Alex 2");
		assertLine(click, "&eAlex &7reported &eSteve &7for &e&eSelling ranks for $5");
		assertLine(click, "[to Alex] &b&lLiveReport &7&l>&r &aWe have successfully received your report.");
		// The cooldown now blocks Alex, which shows the report went all the way through.
		assertLine(server.run("Alex /report Steve"), "&cYou must wait");
	}

	@Test
	void secondReportAppendsAndCounts() throws Exception {
		TestServer server = startWithSteveAndAlex();
		// Bob is a second reporter, and both menus write to the same file. Slot 1 of the report
		// menu is Speed and slot 2 of the chat menu is Advertising, so the count reaches 2 and
		// both lists keep the order of the clicks.
		server.run("join Bob", "Alex /report Steve", "click Alex 1", "Bob /chatreport Steve", "click Bob 2");

		YamlConfiguration report = server.yaml("Reports/Steve.yml");
		assertEquals(2, report.getInt("(REPORTS)"));
		assertEquals(Arrays.asList("Speed", "Advertising"), report.getStringList("(REASONS)"));
		assertEquals(Arrays.asList("Alex", "Bob"), report.getStringList("(ReportedBy)"));
	}

	@Test
	void reportErrors() throws Exception {
		TestServer server = startWithSteveAndAlex();

		// A missing name gives each command's own usage text inside the plug-in's message rather
		// than the server's usage.
		assertLine(server.run("Alex /report"), "[to Alex] &b&lLiveReport &7&l>&r &cInvalid Arguments, (/report <player>)");
		assertLine(server.run("Alex /chatreport"), "&cInvalid Arguments, (/chatreport <player>)");
		// Bob never joined in this test, so he counts as offline for both commands.
		assertLine(server.run("Alex /report Bob"), "&cYou can only report players that are online!");
		assertLine(server.run("Alex /chatreport Bob"), "&cYou can only report players that are online!");
	}

	@Test
	void cooldownBlocksShowsTheTimeLeftAndEnds() throws Exception {
		// The cooldown is 100 seconds. After 5 seconds 95 are left, and 95 / 60 = 1 with 95 % 60 =
		// 35 gives "1m 35s". Then 70 more seconds leave 25, shown as "25s", and 25 more end the
		// cooldown, so the menu opens.
		TestServer server = new TestServer(folder).config("COOLDOWN_TIME", 100);
		server.start();
		server.run("join Steve op", "join Alex", "Alex /report Steve", "click Alex 0", "wait 5");

		// The cooldown covers /chatreport as well as the /report that started it.
		assertLine(server.run("Alex /chatreport Steve"), "&cYou must wait 1m 35s to submit another report.");
		assertLine(server.run("wait 70", "Alex /report Steve"), "&cYou must wait 25s to submit another report.");
		assertLine(server.run("wait 25", "Alex /report Steve"), "[open Alex] &c&lReport a cheater");
	}

	@Test
	void alertsToggleForStaffOnlyAndOffMeansNoAlert() throws Exception {
		TestServer server = startWithSteveAndAlex();

		// With Steve's alerts off, a report sends him nothing. A second toggle turns them back on,
		// and a non-op cannot toggle at all.
		assertLine(server.run("Steve /alerts"), "&e&lAlerts have been &c&ldisabled&a&l.");
		assertNoLine(server.run("Alex /report Steve", "click Alex 0"), "[to Steve]");
		assertLine(server.run("Steve /alerts"), "&e&lAlerts have been &a&lenabled&a&l.");
		assertLine(server.run("Alex /alerts"), "[to Alex] &b&lLiveReport &7&l>&r &cNo permission.");
	}

	@Test
	void viewerShowsTheStoredReport() throws Exception {
		TestServer server = startWithSteveAndAlex();
		// Slot 7 of the report menu is Reach.
		server.run("Alex /report Steve", "click Alex 7");

		List<String> view = server.run("Steve /rview Steve");
		assertLine(view, "[open Steve] &a&lReport viewer");
		assertLine(view, "  11: PAPER \"&aReasons:\" &7- Reach");
		// The item lore is printed joined by " | ". The initiated date changes from run to run, so
		// only the text before it is checked.
		assertLine(view, "  13: SKULL_ITEM \"&aSteve\" &aUUID: &75627dd98-e6be-3c21-b8a8-e92344183641 | &aReports: &71 | &aInitiated: &7");
		assertLine(view, "  15: BOOK \"&aReported by:\" &7Alex");
	}

	@Test
	void viewerErrors() throws Exception {
		TestServer server = startWithSteveAndAlex();

		assertLine(server.run("Steve /rview"), "&cInvalid Arguments, (/rview <player>)");
		// A name with no report file gives "not found", and a non-op is refused before any lookup.
		assertLine(server.run("Steve /rview Nobody"), "&cPlayer report data not found.");
		assertLine(server.run("Alex /rview Steve"), "&cNo permission.");
	}

	@Test
	void reloadPicksUpAChangedMessage() throws Exception {
		TestServer server = startWithSteveAndAlex();
		File messages = server.file("MESSAGES.yml");
		String text = new String(Files.readAllBytes(messages.toPath()), StandardCharsets.UTF_8);
		// Only the file on disk changes. The plug-in keeps the old text until it reloads.
		Files.write(messages.toPath(), text.replace("&cNo permission.", "&cStaff only.").getBytes(StandardCharsets.UTF_8));

		// Alex's refusal still uses the old text, which shows that changing the file alone reloads
		// nothing.
		assertLine(server.run("Alex /livereload"), "&cNo permission.");
		assertLine(server.run("console /livereload"), "[to console] &b&lLiveReport &7&l>&r &aReloaded all of LiveReports files.");
		assertLine(server.run("Alex /alerts"), "&cStaff only.");
	}

	@Test
	void menusCancelClicksAndDropsAndForgetThePendingTarget() throws Exception {
		TestServer server = startWithSteveAndAlex();
		// The plug-in's public field "report", read by reflection, holds the pending target while
		// a menu is open. The same map object is checked after close and after quit.
		Map<?, ?> pending = (Map<?, ?>) server.field("report");

		// Slot 20 holds no reason, yet the click is still cancelled.
		assertLine(server.run("Alex /report Steve", "click Alex 20"), "[click Alex 20] cancelled");
		Player alex = server.console.getServer().getPlayer("Alex");
		// An event on slot 30 carrying an iron sword is fired directly. The open menu must cancel
		// it and write no report.
		InventoryClickEvent ownRow = new InventoryClickEvent(alex.getOpenInventory(), 30, new ItemStack(Material.IRON_SWORD));
		server.console.getServer().getPluginManager().callEvent(ownRow);
		assertTrue(ownRow.isCancelled());
		assertFalse(server.file("Reports/Steve.yml").exists());
		// Drops are cancelled while a menu is open. Closing it empties the pending map, and after
		// that drops go through.
		assertLine(server.run("drop Alex IRON_SWORD"), "[drop Alex IRON_SWORD] cancelled");
		server.run("close Alex");
		assertTrue(pending.isEmpty());
		assertLine(server.run("drop Alex IRON_SWORD"), "[drop Alex IRON_SWORD] allowed");

		// The chat menu blocks drops too. On quit the server closes the inventory before the quit
		// event, and the pending map ends empty again.
		assertLine(server.run("Alex /chatreport Steve", "click Alex 5", "drop Alex PAPER"), "[drop Alex PAPER] cancelled");
		server.run("quit Alex");
		assertTrue(pending.isEmpty());

		// Steve reports himself and then opens the viewer. Clicks and drops there are cancelled
		// just as in the report menus.
		server.run("Steve /report Steve", "click Steve 0", "Steve /rview Steve");
		assertLine(server.run("click Steve 13", "drop Steve PAPER"), "[click Steve 13] cancelled");
		assertLine(server.run("drop Steve PAPER"), "[drop Steve PAPER] cancelled");
	}
}
