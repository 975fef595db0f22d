package app.dnd;

/**
 * The host services that this plug-in reaches. Set by the start.
 */
public final class AppServices {

	/**
	 * Null until DndPlugin.start sets it; each start replaces it.
	 */
	public static AppServices instance;

	private final Ui ui;

	AppServices(MainWindow mainWindow) {
		this.ui = () -> mainWindow;
	}

	public Ui getUi() {
		return ui;
	}

	/** The host's user interface. */
	public interface Ui {
		MainWindow getMainWindow();
	}
}
