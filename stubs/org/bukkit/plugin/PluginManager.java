package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's PluginManager (see README): enables and disables plugins, finds the
 * listeners' @EventHandler methods and calls them by priority. What a plugin throws is printed.
 */
public class PluginManager {

	private static class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler annotation;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.annotation = method.getAnnotation(EventHandler.class);
		}
	}

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(JavaPlugin plugin) {
		System.out.println("[Server] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		plugins.put(plugin.getName(), plugin);
		try {
			plugin.onEnable();
		} catch (Throwable t) {
			System.out.println("[Server] Error occurred while enabling " + plugin.getName());
			t.printStackTrace(System.out);
		}
	}

	/** Calls onDisable, then drops the plugin's listeners and tasks. */
	public void disablePlugin(JavaPlugin plugin) {
		System.out.println("[Server] Disabling " + plugin.getName());
		try {
			plugin.onDisable();
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		}
		plugins.remove(plugin.getName());
		for (Handler h : new ArrayList<Handler>(handlers)) {
			if (h.plugin == plugin) {
				handlers.remove(h);
			}
		}
		Bukkit.getScheduler().cancelTasks(plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned, whereas Bukkit also registers non-public declared
		// handlers.
		for (Method m : listener.getClass().getMethods()) {
			if (m.getAnnotation(EventHandler.class) != null && m.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, m));
			}
		}
		handlers.sort(Comparator.comparing(h -> h.annotation.priority()));
	}

	/**
	 * Returns the event for the caller to read, where Bukkit's callEvent returns nothing.
	 */
	public <T extends Event> T callEvent(T event) {
		for (Handler h : new ArrayList<Handler>(handlers)) {
			// Every matching handler runs, cancelled or not; nothing like Bukkit's ignoreCancelled
			// is checked.
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				try {
					h.method.invoke(h.listener, event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					System.out.println("[Server] Could not pass " + event.getClass().getSimpleName() + " to " + h.plugin.getName());
					(e.getCause() == null ? e : e.getCause()).printStackTrace(System.out);
				}
			}
		}
		return event;
	}
}
