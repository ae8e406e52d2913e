// Stand-in for Bukkit's CommandSender, not Bukkit: the members QuarodorItem calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String name);

	String getName();
}
