// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private static final Map<Class<?>, JavaPlugin> instances = new HashMap<>();
	private final Map<String, Object> description = new Yaml().load(getResource("plugin.yml"));
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private YamlConfiguration config;

	protected JavaPlugin() {
		instances.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(instances.get(type));
	}

	@Override
	public String getName() {
		return (String) description.get("name");
	}

	public File getDataFolder() {
		return new File("plugins", getName());
	}

	@SuppressWarnings("unchecked")
	public PluginCommand getCommand(String name) {
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		if (!declared.containsKey(name)) {
			return null;
		}
		return commands.computeIfAbsent(name, key -> new PluginCommand(declared.get(key).get("usage")));
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Reads only the data-folder file; Bukkit also sets defaults from the bundled config.yml.
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
	}
}
