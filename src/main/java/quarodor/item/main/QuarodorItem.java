/*
 * Bukkit plugin entry point. On enable it stores itself in a static field, loads config.yml,
 * copies the two Message flags into static booleans, and registers the item command executor and
 * an event listener.
 */
package quarodor.item.main;

import java.io.File;

import quarodor.EventListener;
import quarodor.item.cmd.QuarodorCommands;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class QuarodorItem extends JavaPlugin {
	private File configFile;
	public static boolean player_givemessage;
	public static boolean console_givemessage;
	public static FileConfiguration config;
	public static Plugin plugin;
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
        configFile = new File(getDataFolder(),"config.yml");
        config = getConfig();
        try {
            // saveDefaultConfig has already written config.yml if it was absent. A load failure is
            // only printed, so the values getConfig already returned stay in use.
            config.load(configFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getBoolean returns false when the key is missing.
        player_givemessage = config.getBoolean("Message.player_givemessage");
        console_givemessage = config.getBoolean("Message.console_givemessage");
        // getCommand returns null if "item" is not declared in plugin.yml, which would make this
        // call throw.
        getCommand("item").setExecutor(new QuarodorCommands());
        Bukkit.getServer().getPluginManager().registerEvents(new EventListener(this), this);
	}
	public void onDisable() {
		
	}

}
