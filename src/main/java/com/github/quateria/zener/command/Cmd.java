package com.github.quateria.zener.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a {@link CommandBase}: the command's name as declared in plugin.yml, the permission a
 * sender needs, and the most arguments it takes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cmd {
	String name();

	String permission();

	int maxArgs() default Integer.MAX_VALUE;
}
