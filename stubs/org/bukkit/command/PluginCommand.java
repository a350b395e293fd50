package org.bukkit.command;

/** Stand-in for Bukkit's PluginCommand (see README): runs its executor, and sends the usage when that returns false. */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String usage) {
		super(usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		// Skips Bukkit's permission test before running.
		if (!executor.onCommand(sender, this, label, args) && !getUsage().isEmpty()) {
			for (String line : getUsage().replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
	}
}
