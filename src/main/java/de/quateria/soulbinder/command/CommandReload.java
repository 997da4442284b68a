/*
 * Handles the reload command. After CommandBase has checked soulbind.reload, a player's call is
 * passed on to onSenderCommand, which calls the plugin's reloadConfig and replies with the
 * message.reloaded text.
 */
package de.quateria.soulbinder.command;

import com.github.quateria.zener.command.Cmd;
import com.github.quateria.zener.command.CommandBase;

import de.quateria.soulbinder.Options;
import de.quateria.soulbinder.SoulbinderPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Reads config.yml and the language again; serves players and the console alike.
 */
@Cmd(name = "soulbindreload", permission = "soulbind.reload")
public class CommandReload extends CommandBase {

  private final SoulbinderPlugin plugin;

  public CommandReload(SoulbinderPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public boolean onPlayerCommand(@NotNull Player player, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
    return onSenderCommand(player, command, label, args);
  }

  @Override
  protected boolean onSenderCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
    plugin.reloadConfig();
    // The text is looked up only after reloadConfig, so the reply comes in the language just
    // loaded, as the reload test expects with Neu geladen.
    sender.sendMessage(Options.language.translate("message.reloaded"));
    return true;
  }

}
