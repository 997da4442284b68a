/*
 * Static settings shared by the plugin: the language and the binding and unbinding costs.
 * SoulbinderPlugin.reloadConfig fills them, and they stay null until it runs.
 */
package de.quateria.soulbinder;

import com.github.quateria.zener.localization.Language;

import de.quateria.soulbinder.cost.BindingCost;

public class Options {
	public static Language language;
	public static BindingCost bindingCost;
	public static BindingCost unbindingCost;
}
