// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.command;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return success;
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		List<String> options = completer.onTabComplete(sender, this, alias, args);
		// Lists every online name; a server keeps only the names that start with the last
		// argument.
		return options != null ? options : Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
	}
}
