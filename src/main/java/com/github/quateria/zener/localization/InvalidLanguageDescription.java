/*
 * A checked exception that only passes a message string to its superclass.
 */
package com.github.quateria.zener.localization;

public class InvalidLanguageDescription extends Exception {
	public InvalidLanguageDescription(String message) {
		super(message);
	}
}
