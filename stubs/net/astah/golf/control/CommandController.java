// Stand-in for the host modelling tool: runs the commands that views dispatch.
package net.astah.golf.control;

public class CommandController {

    private static final CommandController INSTANCE = new CommandController();

    public static CommandController getInstance() {
        return INSTANCE;
    }

    public void dispatch(CommandEvent event) {
        event.getCommand().run();
    }
}
