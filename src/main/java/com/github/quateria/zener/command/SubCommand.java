/*
 * A command nested under a parent command. Its depth is one more than the depth its parent command
 * reports, so depth grows by one for each level of nesting.
 */
package com.github.quateria.zener.command;

public abstract class SubCommand extends CommandBase {
	protected final CommandBase parentCommand;

	public SubCommand(CommandBase parentCommand) {
		this.parentCommand = parentCommand;
	}

	@Override
	int computeDepth() {
		return 1 + parentCommand.computeDepth();
	}

	@Override
	public String toString() {
		return "SubCommand{" +
			"name='" + name + '\'' +
			", parentCommand=" + parentCommand +
			'}';
	}
}
