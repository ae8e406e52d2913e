/*
 * Holds the given plugin in a static field shared across all instances.
 */
package quarodor;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class EventListener implements Listener {
	static JavaPlugin plugin;
	public EventListener(JavaPlugin plugin){EventListener.plugin = plugin;}
}
