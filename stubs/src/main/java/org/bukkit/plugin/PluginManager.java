// Stand-in for Bukkit's PluginManager: loads plug-ins, holds their permissions and hands events to
// their @EventHandler methods by type.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class PluginManager {

	/** The stand-ins in stubs/ play this plug-in's part, so it counts as enabled. */
	private static final String DISCORD_PLUGIN = "JDA-Spigot";

	private static class Handler {
		final Listener listener;
		final Method method;
		final JavaPlugin plugin;

		Handler(Listener listener, Method method, JavaPlugin plugin) {
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
		}
	}

	private final Server server;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<String, Permission> permissions = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/** Loads a plug-in jar (or a folder of classes) by its plugin.yml and calls its onLoad. */
	public JavaPlugin loadPlugin(File file) throws Exception {
		JavaPlugin plugin = new PluginClassLoader(server, file, getClass().getClassLoader()).getPlugin();
		plugins.put(plugin.getName(), plugin);
		plugin.getLogger().info("Loading " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		// Calling onLoad here differs from Bukkit, whose loadPlugin leaves that to the server.
		plugin.onLoad();
		return plugin;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
			plugin.setEnabled(true);
		}
	}

	/**
	 * Plug-ins are disabled in load order here, while Bukkit disables them in reverse order.
	 */
	public void disablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
			plugin.setEnabled(false);
		}
	}

	public boolean isPluginEnabled(String name) {
		JavaPlugin plugin = plugins.get(name);
		return DISCORD_PLUGIN.equals(name) || plugin != null && plugin.isEnabled();
	}

	public void addPermission(Permission permission) {
		if (permissions.containsKey(permission.getName())) {
			throw new IllegalArgumentException("The permission " + permission.getName() + " is already defined!");
		}
		permissions.put(permission.getName(), permission);
	}

	public Permission getPermission(String name) {
		return permissions.get(name);
	}

	/**
	 * Unlike Bukkit, this takes only public methods, accepts a plug-in that is not enabled yet and
	 * reads no priority or ignoreCancelled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Handler(listener, method, plugin));
			}
		}
	}

	/** A listener's failure is logged, and the other listeners still get the event. */
	public void callEvent(Event event) {
		// Handlers run in registration order for any event of their parameter's type or a subtype,
		// with no priorities and cancelled events included.
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					cause.printStackTrace();
					server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
							+ " to " + handler.plugin.getName(), cause);
				}
			}
		}
	}
}
