package quarodor;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class EventListener implements Listener {
	static JavaPlugin plugin;
	public EventListener(JavaPlugin plugin){throw new Error("Unresolved compilation problems: \n\t構文エラーがあります。\"enum Identifier\" を挿入して EnumHeader を完了してください\n\t構文エラーがあります。\"EnumBody\" を挿入して EnumDeclaration を完了してください\n");}
}
