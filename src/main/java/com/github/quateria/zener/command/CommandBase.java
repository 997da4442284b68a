package com.github.quateria.zener.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command described by its class's {@link Cmd}. Commands nested under a parent see only the
 * arguments after their parent's.
 */
public abstract class CommandBase implements CommandExecutor, TabCompleter {
	protected final String name;
	private final String permission;
	private final int maxArgs;

	protected CommandBase() {
		Cmd cmd = getClass().getAnnotation(Cmd.class);
		this.name = cmd.name();
		this.permission = cmd.permission();
		this.maxArgs = cmd.maxArgs();
	}

	public String name() {
		return name;
	}

	/**
	 * How many leading arguments belong to parent commands: 0 for a top-level command.
	 */
	int computeDepth() {
		return 0;
	}

	@Override
	public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
		if (!sender.hasPermission(permission)) {
			sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
			return true;
		}

		String[] ownArgs = ownArgs(args);
		// false makes the server show the usage from plugin.yml
		if (ownArgs.length > maxArgs) {
			return false;
		}

		if (sender instanceof Player player) {
			return onPlayerCommand(player, command, label, ownArgs);
		}
		return onSenderCommand(sender, command, label, ownArgs);
	}

	public abstract boolean onPlayerCommand(@NotNull Player player, @NotNull Command command, @NotNull String label, @NotNull String[] args);

	/**
	 * Runs the command for a sender that is not a player, such as the console; refuses unless overridden.
	 */
	protected boolean onSenderCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
		sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
		return true;
	}

	@Override
	public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
		return tabCompleteOptionsFor(sender, command, label, ownArgs(args));
	}

	/**
	 * The suggestions for the last argument; null leaves them to the server, which offers the
	 * names of online players.
	 */
	protected @Nullable List<String> tabCompleteOptionsFor(CommandSender sender, Command command, String label, String @NotNull [] args) {
		return Collections.emptyList();
	}

	private String @NotNull [] ownArgs(String @NotNull [] args) {
		return Arrays.copyOfRange(args, computeDepth(), args.length);
	}
}
