/*
 * Starts a local HTTP server that answers like the update API and points livereport.updates at it.
 * The version check that runs at plug-in start then reads the field newest. Each test sets that
 * field, or stops the server, before starting the plug-in, and the property goes back to its old
 * value afterwards.
 */
package io.valvonix;

import static io.valvonix.TestServer.assertLine;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** The update check at start, against a local stand-in of the update API. */
class UpdaterTest {

	@TempDir
	File folder;

	private HttpServer api;
	private String newest;
	private String unreachable;

	@BeforeEach
	void startApi() throws Exception {
		// Port 0 lets the system pick a free port, which is then written into the property.
		api = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		api.createContext("/legacy/update.php", exchange -> {
			// Only resource 55896 gets the version. Any other id gets an empty body, which Updater
			// treats as unknown and reports with a warning.
			byte[] body = (exchange.getRequestURI().getQuery().equals("resource=55896") ? newest : "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		api.start();
		// The earlier value is kept so it can be put back after the test.
		unreachable = System.getProperty("livereport.updates");
		System.setProperty("livereport.updates", "http://localhost:" + api.getAddress().getPort() + "/legacy/update.php?resource=");
	}

	@AfterEach
	void stopApi() {
		api.stop(0);
		System.setProperty("livereport.updates", unreachable);
	}

	@Test
	void newerVersionIsNamed() throws Exception {
		newest = "2.3";
		// The expected line names 1.0 as the running version, taken from the plug-in's
		// description.
		assertLine(new TestServer(folder).start(), "[INFO] [LiveReport] A newer version is out: 2.3 (you run 1.0).");
	}

	@Test
	void sameVersionIsUpToDate() throws Exception {
		newest = "1.0";
		assertLine(new TestServer(folder).start(), "[INFO] [LiveReport] You are running the newest version (1.0).");
	}

	@Test
	void unreachableApiGivesOneWarning() throws Exception {
		// With the server stopped, the connection throws an IOException. The version stays null,
		// and start() logs only the warning.
		api.stop(0);
		assertLine(new TestServer(folder).start(), "[WARNING] [LiveReport] Could not check for updates.");
	}
}
