package app.dnd;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.List;

import javax.swing.JFrame;

import net.astah.model.extension.SynchronizationRule;
import net.astah.ui.listener.DiagramDropListener;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The plug-in's start, which the host calls once when it loads the plug-in.
 */
public final class DndPlugin {

	private DndPlugin() {
	}

	/**
	 * Makes the host's main frame known, registers the synchronization rules and returns the drop
	 * listeners for the host to install: mind map, UML to SCDL, and SCDL to UML.
	 */
	public static List<DiagramDropListener> start(JFrame mainFrame, TransactionalEditingDomain domain) {
		// Each start replaces the services. The frame may be null, as in the example's rule mode.
		AppServices.instance = new AppServices(new MainWindow(mainFrame));
		// Every call adds the resolver again.
		SynchronizationRule.addResolver(new SynchronizationRuleProvider());
		// The bound domain reaches every listener, so all three share it.
		Injector injector = Guice.createInjector(
				binder -> binder.bind(TransactionalEditingDomain.class).toInstance(domain));
		// Callers pick listeners by position, so this order must stay.
		return List.of(injector.getInstance(MindMapDropListener.class),
				injector.getInstance(UmlToScdlDropListener.class), injector.getInstance(ScdlToUmlDropListener.class));
	}
}
