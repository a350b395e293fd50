package org.bukkit.command;

/** Stand-in for Bukkit's Command (see README): its usage line. */
public class Command {

	private final String usage;

	public Command(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}
}
