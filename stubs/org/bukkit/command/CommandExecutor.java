package org.bukkit.command;

/** Stand-in for Bukkit's CommandExecutor (see README). */
public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
