/*
 * Builds a key-to-text map from translation lines, either from lang/ in a data folder or from a
 * resource in the plugin jar. Both sources go through read, which parses the lines and closes the
 * stream. Failures never reach the caller: an I/O error or a line without '=' prints a yellow
 * console warning and gives an empty Optional, leaving the choice of fallback to the caller.
 */
package com.github.quateria.zener.localization;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * Translations from "key=value" lines; blank lines and lines starting with '#' are skipped. A
 * missing key translates to itself.
 */
public class Language {
	private final Map<String, String> translations;

	private Language(Map<String, String> translations) {
		this.translations = translations;
	}

	/**
	 * The file lang/&lt;language tag&gt;.lang in the data folder, matched ignoring case.
	 */
	public static Optional<Language> findFileForLocale(@NotNull Locale locale, @NotNull File dataFolder) {
		// toLanguageTag joins the parts with a hyphen: Locale.US gives en-US, so the file is
		// en-US.lang, or en-us.lang, since case is ignored.
		String fileName = locale.toLanguageTag() + ".lang";
		// listFiles gives null when lang is missing or is not a directory, hence the null check.
		File[] files = new File(dataFolder, "lang").listFiles((dir, name) -> name.equalsIgnoreCase(fileName));
		if (files == null || files.length == 0) {
			return Optional.empty();
		}

		try {
			return read(new FileInputStream(files[0]), files[0].getPath());
		} catch (IOException e) {
			return report(files[0].getPath(), e);
		}
	}

	public static Optional<Language> fromResources(@NotNull Plugin plugin, @NotNull String path) {
		InputStream in = plugin.getResource(path);
		return in == null ? Optional.empty() : read(in, path);
	}

	private static Optional<Language> read(@NotNull InputStream in, String source) {
		Map<String, String> translations = new HashMap<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				// Only the first '=' splits the line, so a=b=c gives key a and value b=c, and both
				// sides are trimmed.
				int separator = line.indexOf('=');
				if (separator < 0) {
					// One bad line discards the whole file, including the keys already read.
					throw new InvalidLanguageDescription("not a key=value line: " + line);
				}
				// A repeated key keeps its last value.
				translations.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
			}
		} catch (IOException | InvalidLanguageDescription e) {
			return report(source, e);
		}
		return Optional.of(new Language(translations));
	}

	private static Optional<Language> report(String source, @NotNull Exception e) {
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "Cannot use language file " + source + ": " + e.getMessage());
		return Optional.empty();
	}

	public @NotNull String translate(@NotNull String key) {
		return translations.getOrDefault(key, key);
	}

	public @NotNull String translateWithExtra(@NotNull String key, @NotNull String placeholder, @NotNull String value) {
		return translate(key).replace("{" + placeholder + "}", value);
	}
}
