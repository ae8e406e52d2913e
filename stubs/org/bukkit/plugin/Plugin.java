// Stand-in for Bukkit's Plugin, not Bukkit: the members QuarodorItem and the stand-in server call.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
	File getDataFolder();

	void saveResource(String name, boolean replace);

	void onEnable();

	void onDisable();
}
