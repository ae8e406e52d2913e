// Stand-in for Bukkit's Server, not Bukkit: the members QuarodorItem calls; standin.StandInServer implements it.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	String getVersion();

	String getBukkitVersion();

	PluginManager getPluginManager();

	Player getPlayer(String name);

	CommandSender getConsoleSender();
}
