// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.Configuration;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends Configuration {
	public void set(String path, Object value) {
		values.put(path, value);
	}

	/**
	 * deep is ignored, so nested paths never appear, unlike Bukkit with true.
	 */
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	@SuppressWarnings("unchecked")
	public List<?> getList(String path) {
		if (!(values.get(path) instanceof List<?> list)) {
			return null;
		}
		// Every map becomes an ItemStack; Bukkit revives only maps carrying its == type key.
		return list.stream().map(o -> o instanceof Map ? ItemStack.deserialize((Map<String, Object>) o) : o).toList();
	}

	public String saveToString() {
		Map<String, Object> out = new LinkedHashMap<>();
		values.forEach((key, value) -> out.put(key, value instanceof List<?> list
				? list.stream().map(o -> o instanceof ItemStack stack ? stack.serialize() : o).toList() : value));
		return new Yaml().dump(out);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			Map<String, Object> loaded = new Yaml().load(reader);
			if (loaded != null) {
				configuration.values.putAll(loaded);
			}
		} catch (IOException | RuntimeException e) {
			System.out.println("Cannot load " + file + ": " + e);
		}
		return configuration;
	}
}
