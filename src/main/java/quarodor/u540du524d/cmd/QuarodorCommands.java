/*
 * Declares a class with Bukkit's command-handler method shape. Both its constructor and onCommand
 * throw java.lang.Error with a fixed message, so no code after either throw runs and onCommand
 * never returns a value.
 */
package quarodor.u540du524d.cmd;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

// Unusable stub: both the constructor and the handler always fail.
public class QuarodorCommands {

	/**
	 * Error is unchecked, so code calling new QuarodorCommands() needs no try block or throws
	 * clause. The throw reaches that caller without an object being created.
	 */
	public QuarodorCommands() {
		throw new Error("Unresolved compilation problems: \n\tThe declared package \"\" does not match the expected package \"quarodor.\u540d\u524d.cmd\"\n\tSyntax error on tokens, delete these tokens\n\tSyntax error on tokens, delete these tokens\n\tThe import org.bukkit cannot be resolved\n\tThe import org.bukkit cannot be resolved\n\tThe import org.bukkit cannot be resolved\n\tThe import org.bukkit cannot be resolved\n\tThe import org.bukkit cannot be resolved\n\tCommandExecutor cannot be resolved to a type\n\tCommandSender cannot be resolved to a type\n\tCommand cannot be resolved to a type\n\tBukkit cannot be resolved\n\tQuarodor cannot be resolved to a variable\n\tBukkit cannot be resolved\n\tQuarodor cannot be resolved to a variable\n\tBukkit cannot be resolved\n\tBukkit cannot be resolved\n\tBukkit cannot be resolved\n\tBukkit cannot be resolved\n\tBukkit cannot be resolved\n");
	}

	/**
	 * None of the four arguments are read before the throw.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		throw new Error("Unresolved compilation problems: \n\tCommandSender cannot be resolved to a type\n\tCommand cannot be resolved to a type\n\tBukkit cannot be resolved\n\tQuarodor cannot be resolved to a variable\n\tBukkit cannot be resolved\n\tQuarodor cannot be resolved to a variable\n\tBukkit cannot be resolved\n\tBukkit cannot be resolved\n\tBukkit cannot be resolved\n\tBukkit cannot be resolved\n\tBukkit cannot be resolved\n");
	}

}
