/*
 * Implements two player commands that bind or unbind the main-hand item of a target player. Both
 * resolve the target through playerForArgs, then check the item, charge a configured cost to the
 * target, and only then change the item, messaging the sender at each outcome. Bind also consults
 * Soulbinder.testCanBind before any charge is taken.
 */
package de.quateria.soulbinder.command;

import com.github.quateria.zener.command.Cmd;
import com.github.quateria.zener.command.CommandBase;

import de.quateria.soulbinder.Options;
import de.quateria.soulbinder.Soulbinder;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandSoulbind {

  @Cmd(name = "soulbind", permission = "soulbind.use.bind", maxArgs = 1)
  public static class Bind extends CommandBase {

    @Override
    public boolean onPlayerCommand(@NotNull Player player, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
      playerForArgs(args, player).ifPresent(target -> {
        // The target is checked first, so a refused bind never charges them.
        Soulbinder.BindingResult result = Soulbinder.testCanBind(target);
        if (result != Soulbinder.BindingResult.PASS) {
          player.sendMessage(result.toLocalizedMessage());
        } else if (Options.bindingCost.applyTo(target)) {
          // Reached only when applyTo took the cost from the target, not from the sender who typed
          // the command.
          Soulbinder.bindItemInMainHandTo(target);
          player.sendMessage(Options.language.translateWithExtra("message.soulbound_given", "player", target.getDisplayName()));
        } else {
          player.sendMessage(Options.language.translate("message.too_expensive"));
        }
      });
      return true;
    }

    @Override
    @Nullable
    protected List<String> tabCompleteOptionsFor(CommandSender sender, Command command, String label, String @NotNull [] args) {
      // Returns null for the first argument, which names the target, and an empty list for every
      // later argument.
      return (args.length == 1) ? null : Collections.emptyList();
    }
  }


  /**
   * No maxArgs is set here, so two or more arguments reach playerForArgs, which then acts on the
   * sender.
   */
  @Cmd(name = "unsoulbind", permission = "soulbind.use.unbind")
  public static class Unbind extends CommandBase {

    @Override
    public boolean onPlayerCommand(@NotNull Player player, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
      playerForArgs(args, player).ifPresent(target -> {
        ItemStack mainHand = target.getInventory().getItemInMainHand();
        // Only the target's main-hand stack is checked and unbound, and the cost is charged only
        // when that stack is soulbound.
        if (!Soulbinder.isSoulBound(mainHand)) {
          player.sendMessage(Options.language.translateWithExtra("message.not_soulbound", "player", target.getDisplayName()));
        } else if (Options.unbindingCost.applyTo(target)) {
          Soulbinder.unbindFrom(mainHand);
          player.sendMessage(Options.language.translateWithExtra("message.soulbound_removed", "player", target.getDisplayName()));
        } else {
          player.sendMessage(Options.language.translate("message.too_expensive"));
        }
      });
      return true;
    }

    @Override
    @Nullable
    protected List<String> tabCompleteOptionsFor(CommandSender sender, Command command, String label, String[] args) {
      return (args.length == 1) ? null : Collections.emptyList();
    }
  }

  /**
   * Chooses the player to act on. With exactly one argument, it is the online player that
   * Bukkit.getPlayer finds for that name; with any other count, it is the sender. Each failure
   * messages the sender and returns empty, so the caller's ifPresent body is skipped.
   */
  private static Optional<Player> playerForArgs(String @NotNull [] args, Player sender) {
    if (args.length == 1) {
      // The permission is checked before the lookup, so a sender who names themselves also needs
      // soulbind.other.
      if (!sender.hasPermission("soulbind.other")) {
        sender.sendMessage(Options.language.translate("message.permission_denied"));
        return Optional.empty();
      }

      Player player = Bukkit.getPlayer(args[0]);
      if (player == null) {
        sender.sendMessage(Options.language.translateWithExtra("message.player_not_found", "name", args[0]));
      } else {
        return Optional.of(player);
      }

      return Optional.empty();
    } else {
      return Optional.of(sender);
    }
  }

}
