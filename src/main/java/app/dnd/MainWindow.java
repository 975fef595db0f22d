package app.dnd;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * The host's main window; its frame owns the conversion dialogs.
 */
public final class MainWindow {

	private final JFrame frame;

	MainWindow(JFrame frame) {
		this.frame = frame;
	}

	public Component getComponent() {
		// Null when the plug-in started without a frame.
		return frame;
	}
}
