// Stand-in for Bukkit's Command and PluginCommand, not Bukkit: a command that plugin.yml declares.
package org.bukkit.command;

public class Command {
	private final String usage;
	private CommandExecutor executor;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	// As the server does: an executor that returns false gets the sender the usage.
	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args)) {
			// One message for the whole usage; Bukkit sends it line by line.
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
