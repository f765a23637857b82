/*
 * Writes report rows to the MySQL reports table through the connection inherited from SQLHandle,
 * and reads a reported player back through the inherited getPlayer. The constructor only hands the
 * login details up, so the connection has to be open before either write runs. Both writes print
 * and log an SQLException at SEVERE instead of throwing it, so a caller gets no sign that a row
 * was not written.
 */
package io.valvonix.DataManagers;

import io.valvonix.Manager.SQLHandle;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * The MySQL access of the older classes, on the same table as SQLHandle.
 */
public class SQLSupport extends SQLHandle {

	public SQLSupport(String host, String user, String password, String database) {
		super(host, user, password, database);
	}

	public String getReportedPlayer(String player) {
		return getPlayer(player);
	}

	/**
	 * Inserts a new row with a count of 1.
	 */
	public void addSQLReport(String player, String reporters, String reasons, String date) {
		// The placeholders carry the name, both lists and the date as data. The count starts at
		// the literal 1 here rather than coming from a parameter.
		try (PreparedStatement statement = connection.prepareStatement(
				"INSERT INTO reports (player, counter, reporters, reasons, initiated) VALUES (?, 1, ?, ?, ?)")) {
			statement.setString(1, player);
			statement.setString(2, reporters);
			statement.setString(3, reasons);
			statement.setString(4, date);
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			Bukkit.getServer().getLogger().log(Level.SEVERE, "[LiveReport] (MySQL) There was an error while creating a report!");
		}
	}

	public void removeSQLReport(String player) {
		// This deletes every row whose player column equals the name. A name with no rows deletes
		// nothing and raises no error.
		try (PreparedStatement statement = connection.prepareStatement("DELETE FROM reports WHERE player = ?")) {
			statement.setString(1, player);
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			Bukkit.getServer().getLogger().log(Level.SEVERE, "[LiveReport] (MySQL) There was an error while deleting a report!");
		}
	}
}
