package org.bukkit.command;

/** Stand-in for Bukkit's CommandSender (see README). */
public interface CommandSender {

	String getName();

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
