/*
 * The plugin entry point. On enable it wires the bind, unbind and reload commands to their
 * executors, registers six event listeners, loads the config and the saved owed items, and adds
 * two permissions. reloadConfig first copies the bundled config.yml if none exists. It then picks
 * a language, reads the binding and unbinding costs into Options, and refreshes the lore text on
 * online players' bound items.
 */
package de.quateria.soulbinder;

import com.github.quateria.zener.command.CommandBase;
import com.github.quateria.zener.localization.Language;

import de.quateria.soulbinder.command.CommandReload;
import de.quateria.soulbinder.command.CommandSoulbind;
import de.quateria.soulbinder.cost.Costs;
import de.quateria.soulbinder.listeners.InventoryClick;
import de.quateria.soulbinder.listeners.InventoryDrag;
import de.quateria.soulbinder.listeners.PlayerDeath;
import de.quateria.soulbinder.listeners.PlayerDrop;
import de.quateria.soulbinder.listeners.PlayerJoin;
import de.quateria.soulbinder.listeners.PlayerRespawn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.Configuration;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class SoulbinderPlugin extends JavaPlugin {
	@Override
	public void onEnable() {
		registerCommands(
				new CommandSoulbind.Bind(),
				new CommandSoulbind.Unbind(),
				new CommandReload(this)
		);

		registerListeners(
				new PlayerDrop(),
				new InventoryClick(),
				new InventoryDrag(),
				new PlayerDeath(),
				new PlayerRespawn(),
				new PlayerJoin()
		);

		reloadConfig();

		// loadData appends to the in-memory items rather than replacing them.
		Soulbinder.loadData();

		// This permission has no trailing dot, so it never matches the "soulbind.limit." prefix
		// that the limit check parses.
		Bukkit.getPluginManager().addPermission(new Permission("soulbind.limit"));
		Bukkit.getPluginManager().addPermission(new Permission("soulbind.other"));
	}

	private void registerListeners(Listener @NotNull ... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getPluginManager().registerEvents(listener, this);
		}
	}

	/**
	 * Each command name must be declared for this plugin. Otherwise getCommand returns null and
	 * requireNonNull makes enabling fail.
	 */
	private void registerCommands(CommandBase @NotNull ... commandBases) {
		for (CommandBase base : commandBases) {
			PluginCommand command = Objects.requireNonNull(getCommand(base.name()));
			command.setExecutor(base);
			command.setTabCompleter(base);
		}
	}

	@Override
	public void reloadConfig() {
		File configFile = new File(getDataFolder(), "config.yml");

		if (!configFile.exists()) {
			try {
				configFile.getParentFile().mkdirs();
				// Copies the default config bundled in the plugin jar. If the copy fails, the
				// error is only printed and the reload below reads whatever exists.
				Files.copy(Objects.requireNonNull(getResource("config.yml")), configFile.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.reloadConfig();

		Configuration config = getConfig();

		// A missing locale falls back to en-US. A value such as "de-DE" becomes that locale.
		Locale locale = Optional.ofNullable(config.getString("locale"))
				.map(Locale::forLanguageTag)
				.orElse(Locale.US);

		// The order is: a matching file in the data folder, then the bundled "lang/<tag>.lang"
		// (for example "lang/de-DE.lang"), then "lang/en-us.lang". Because orElse evaluates its
		// argument eagerly, both resource lookups always run, and a missing en-us resource throws
		// even when an earlier source was found.
		Options.language = Language.findFileForLocale(locale, getDataFolder())
				.orElse(
						Language.fromResources(this, "lang/" + locale.toLanguageTag() + ".lang")
								.orElse(
										Language.fromResources(this, "lang/en-us.lang")
												.orElseThrow(RuntimeException::new)
								)
				);

		// getString returns null when the key is absent, and that null is passed straight to
		// Costs.fromString.
		Options.bindingCost = Costs.fromString(config.getString("bindingCost"));
		Options.unbindingCost = Costs.fromString(config.getString("unbindingCost"));

		// Runs last, so lore on bound items picks up the language that was just loaded.
		Soulbinder.updateAllVisuals();
	}

	/**
	 * Looks up the instance the server already loaded for this class.
	 */
	public static @NotNull SoulbinderPlugin getInstance() {
		return JavaPlugin.getPlugin(SoulbinderPlugin.class);
	}

}
