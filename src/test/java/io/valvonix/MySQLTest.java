/*
 * Runs the plug-in against a live MySQL or MariaDB server named by the livereport.mysql.* system
 * properties. Before each test, the reports table is dropped over JDBC. The plug-in is then
 * enabled with the same settings and must log its connect line, and three players join. The tests
 * check that reports in the database reach the viewer and that an unknown name has no data.
 */
package io.valvonix;

import static io.valvonix.TestServer.assertLine;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reports kept in MariaDB, whose address and account the livereport.mysql.* settings give. */
class MySQLTest {

	@TempDir
	File folder;

	private TestServer server;

	@BeforeEach
	void startOnAnEmptyDatabase() throws Exception {
		String ip = System.getProperty("livereport.mysql.ip");
		String username = System.getProperty("livereport.mysql.username");
		String password = System.getProperty("livereport.mysql.password");
		String name = System.getProperty("livereport.mysql.name");
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + ip + "/" + name, username, password);
				Statement statement = connection.createStatement()) {
			// Dropping the table removes rows from earlier runs that would change the counts. The
			// plug-in then starts with no reports table.
			statement.executeUpdate("DROP TABLE IF EXISTS reports");
		}
		// The same four values go into config.yml, so the plug-in connects to the database that
		// was just emptied.
		server = new TestServer(folder).config("MySQL_SUPPORT", true).config("MySQL.ip", ip).config("MySQL.username", username)
				.config("MySQL.password", password).config("MySQL.name", name);
		assertLine(server.start(), "[INFO] [LiveReport] Successfully connected to MySQL Database...");
		server.run("join Steve op", "join Alex", "join Bob");
	}

	@Test
	void reportsAreStoredCountedAndViewed() throws Exception {
		// Two reporters name Steve through the two menus, each choosing slot 0. That gives
		// KillAura and Spam, and the count reaches 2.
		server.run("Alex /report Steve", "click Alex 0", "Bob /chatreport Steve", "click Bob 0");

		List<String> view = server.run("Steve /rview Steve");
		// Rows are read back in insertion order and joined into the viewer's lore.
		assertLine(view, "  11: PAPER \"&aReasons:\" &7- KillAura | &7- Spam");
		assertLine(view, "&aUUID: &75627dd98-e6be-3c21-b8a8-e92344183641 | &aReports: &72 | &aInitiated: &7");
		assertLine(view, "  15: BOOK \"&aReported by:\" &7Alex | &7Bob");
	}

	@Test
	void unknownNameHasNoData() {
		// An empty database has no row for this name, so the viewer refuses it.
		assertLine(server.run("Steve /rview Nobody"), "[to Steve] &b&lLiveReport &7&l>&r &cPlayer report data not found.");
	}
}
