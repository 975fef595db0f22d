// Stand-in for the host modelling tool: a request to run a named command.
package net.astah.golf.control;

import java.util.EventObject;

public class CommandEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Runnable command;

    public CommandEvent(Object source, int id, String name, Runnable command, int modifiers) {
        super(source);
        this.command = command;
    }

    public Runnable getCommand() {
        return command;
    }
}
