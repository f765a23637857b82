/*
 * Stores reports in a MySQL table named reports, one row per reported player name, over one
 * connection opened in the constructor. createReports creates the table if the database metadata
 * does not list it, and must run before the getters or createReport. Each getter selects one
 * column of the row for a player name and returns null when no row exists. createReport inserts a
 * new row, or reads the counter and lists through the getters and writes them back with the new
 * reporter and reason appended.
 */
package io.valvonix.Manager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import org.bukkit.Bukkit;

public class SQLHandle {

	/**
	 * Opened in the constructor and shared by every query below.
	 */
	protected Connection connection;

	public SQLHandle(String host, String user, String password, String database) {
		try {
			// Loads the MySQL driver class so DriverManager can find it for the jdbc:mysql URL.
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection("jdbc:mysql://" + host + "/" + database + "?user=" + user + "&"
					+ "password=" + password);
			Bukkit.getServer().getLogger().log(Level.INFO, "[LiveReport] Successfully connected to MySQL Database...");
		} catch (Exception e) {
			e.printStackTrace();
			Bukkit.getServer().getLogger().log(Level.SEVERE,
					"[LiveReport] There was an error while conneting to the MySQL database!");
		}
	}

	public void createReports() {
		try {
			if (!tableExist("reports")) {
				// Every column except counter is TEXT. The reporters and reasons columns hold the
				// comma-terminated lists that createReport builds.
				final String table = "CREATE TABLE reports (player TEXT, counter INTEGER, playerUUID TEXT, reporters TEXT, reasons TEXT, initiated TEXT)";

				PreparedStatement statement = connection.prepareStatement(table);
				statement.executeUpdate();

				statement.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Bukkit.getServer().getLogger().log(Level.SEVERE,
					"[LiveReport] There was an error while conneting to the MySQL database!");
		}

	}
	
	private boolean tableExist(String table) {
		boolean table_exists = false;
		// getTables treats the name as a pattern, so each returned name is compared exactly before
		// it counts as a match.
		try (ResultSet rs = connection.getMetaData().getTables(null, null, table, null)) {
			while (rs.next()) {
				String table_name = rs.getString("TABLE_NAME");
				if (table_name != null && table_name.equals(table)) {
				    table_exists = true;
				    break;
				}
			}
		} catch (SQLException e) {
			// On error the method returns false, so createReports would try to create the table.
			e.printStackTrace();
		}
		return table_exists;
	}
	
	public String getPlayer(String player) {
		// Also used as an existence check: createReport treats null as meaning no report exists
		// yet.
		try (PreparedStatement preparedStatement = connection.prepareStatement("SELECT player FROM reports WHERE player = ?")) {
			preparedStatement.setString(1, player);

			ResultSet resultSet = preparedStatement.executeQuery();

			if (!resultSet.next())
				// Username does not exist
				return null;

			return resultSet.getString("player");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the query throws; callers then get this message text instead of a
		// name.
		return "[LiveReport] ERROR fetching player name!";
	}

	public String getPlayerUUID(String player) {
		try (PreparedStatement preparedStatement = connection.prepareStatement("SELECT playerUUID FROM reports WHERE player = ?")) {
			preparedStatement.setString(1, player);

			ResultSet resultSet = preparedStatement.executeQuery();

			if (!resultSet.next())
				// Username does not exist
				return null;

			return resultSet.getString("playerUUID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "[LiveReport] ERROR fetching player uuid!";
	}

	/**
	 * Returns Integer so that null can mean no row or a failed query.
	 */
	public Integer getCounter(String player) {
		try (PreparedStatement preparedStatement = connection.prepareStatement("SELECT counter FROM reports WHERE player = ?")) {
			preparedStatement.setString(1, player);

			ResultSet resultSet = preparedStatement.executeQuery();

			if (!resultSet.next())
				// Username does not exist
				return null;

			return resultSet.getInt("counter");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the stored comma-terminated reporter names, for example "Alex,Sam,".
	 */
	public String getReporters(String player) {
		try (PreparedStatement preparedStatement = connection.prepareStatement("SELECT reporters FROM reports WHERE player = ?")) {
			preparedStatement.setString(1, player);

			ResultSet resultSet = preparedStatement.executeQuery();

			if (!resultSet.next())
				// Username does not exist
				return null;

			return resultSet.getString("reporters");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "[LiveReport] ERROR fetching reporters!";
	}

	public String getReasons(String player) {
		try (PreparedStatement preparedStatement = connection.prepareStatement("SELECT reasons FROM reports WHERE player = ?")) {
			preparedStatement.setString(1, player);

			ResultSet resultSet = preparedStatement.executeQuery();

			if (!resultSet.next())
				// Username does not exist
				return null;

			return resultSet.getString("reasons");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "[LiveReport] ERROR fetching reasons!";
	}

	public String getDate(String player) {
		try (PreparedStatement preparedStatement = connection.prepareStatement("SELECT initiated FROM reports WHERE player = ?")) {
			preparedStatement.setString(1, player);

			ResultSet resultSet = preparedStatement.executeQuery();

			if (!resultSet.next())
				// Username does not exist
				return null;

			return resultSet.getString("initiated");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "[LiveReport] ERROR fetching date!";
	}

	/**
	 * pCheater is the key for every lookup and update, so reports of the same name add up in one
	 * row.
	 */
	public void createReport(String pReporter, String pCheater, String pCheaterUUID, String pReason) {

		if (getPlayer(pCheater) == null) {
			Date date = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			
			// Each entry ends with a comma so later reports can be appended by concatenation, for
			// example "Alex," then "Alex,Sam,".
			pReporter += ",";
			pReason += ",";

			PreparedStatement preparedStatement;
			try {
				String statement = "INSERT INTO reports (player, counter, playerUUID, reporters, reasons, initiated)\n"
						+ " VALUES (?, ?, ?, ?, ?, ?);";

				preparedStatement = connection.prepareStatement(statement);
				preparedStatement.setString(1, pCheater);
				// A new row always starts with a counter of 1.
				preparedStatement.setInt(2, 1);
				preparedStatement.setString(3, pCheaterUUID);
				preparedStatement.setString(4, pReporter);
				preparedStatement.setString(5, pReason);
				preparedStatement.setString(6, simpleDateFormat.format(date));
				preparedStatement.executeUpdate();

				preparedStatement.close();
			} catch (SQLException e) {
				e.printStackTrace();
				Bukkit.getServer().getConsoleSender()
						.sendMessage("[LiveReport] (MySQL) There was an error while creating a report!");
			}
		} else {
			// getPlayer found a row, so getCounter is expected to return its value. A null here
			// would throw when it is unboxed to int.
			int counter = getCounter(pCheater);
			counter++;
			// Example: reporters "Alex," with reporter Sam becomes "Alex,Sam,", and a counter of 1
			// becomes 2.
			String reporters = getReporters(pCheater);
			reporters += pReporter + ",";
			String reasons = getReasons(pCheater);
			reasons += pReason + ",";
			PreparedStatement preparedStatement;
			try {
				// Updates every row whose player column matches. The initiated and playerUUID
				// columns keep their first values.
				preparedStatement = connection.prepareStatement("UPDATE reports SET counter=?, reporters=?, reasons=? WHERE player=?");
				preparedStatement.setInt(1, counter);
				preparedStatement.setString(2, reporters);
				preparedStatement.setString(3, reasons);
				preparedStatement.setString(4, pCheater);
				
				preparedStatement.executeUpdate();

				preparedStatement.close();
			} catch (SQLException e) {
				e.printStackTrace();
				Bukkit.getServer().getConsoleSender()
						.sendMessage("[LiveReport] (MySQL) There was an error while updating a report!");
			}
		}
	}
}
