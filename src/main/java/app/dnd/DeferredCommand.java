package app.dnd;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.IdentityCommand;

/**
 * A command whose inner command is made only when it executes, so that it sees what the commands
 * before it in a compound command have done. Undo and redo go to that inner command.
 */
public abstract class DeferredCommand extends AbstractCommand {

	private Command command;

	protected abstract Command createCommand();

	@Override
	protected boolean prepare() {
		// Whether the inner command can run is only known once it exists.
		return true;
	}

	@Override
	public void execute() {
		// Made here, after the earlier commands of the compound have run.
		command = createCommand();
		if (!command.canExecute()) {
			// An inner command that cannot run is swapped for a no-op, so undo and redo then do
			// nothing.
			command = IdentityCommand.INSTANCE;
		}
		command.execute();
	}

	@Override
	public void undo() {
		// Valid only after execute has set the inner command.
		command.undo();
	}

	@Override
	public void redo() {
		command.redo();
	}
}
