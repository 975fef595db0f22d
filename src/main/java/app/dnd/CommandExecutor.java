package app.dnd;

import org.eclipse.emf.common.command.Command;

public final class CommandExecutor {

	private CommandExecutor() {
	}

	/** Runs the command when it can execute; true when it ran. */
	public static boolean execute(Command command) {
		// A command that cannot execute stays unexecuted and gives false.
		if (!command.canExecute()) {
			return false;
		}
		command.execute();
		return true;
	}
}
