package app.dnd.example;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.Timer;

import app.dnd.ConversionDialog;
import net.astah.dd.di.Diagram;
import net.astah.dd.di.DiagramElement;
import net.astah.model.extension.SynchronizationLink;
import net.astah.model.extension.SynchronizationRule;

import org.eclipse.core.runtime.jobs.Job;
import org.junit.After;
import org.junit.Before;

/** Runs jobs as the host does (through the example), answering the real dialog. */
public abstract class JobTestBase {

    /**
     * A fresh host per test; its frame is disposed after each test.
     */
    protected Example example;

    @Before
    public void startHost() {
        example = new Example();
    }

    @After
    public void closeHost() {
        example.frame.dispose();
    }

    protected List<Object> items(String job, String... arguments) {
        return Arrays.stream(arguments).map(argument -> example.item(job, argument)).collect(Collectors.toList());
    }

    /** Drags over "Vehicle" and drops there, as a move within the tool. */
    protected List<String> drop(int job, Diagram diagram, List<Object> dragged, boolean ok, Map<String, String> choices)
            throws InterruptedException {
        return answer(ok, choices,
                () -> example.drop(example.listeners.get(job), diagram, dragged, DnDConstants.ACTION_MOVE, true));
    }

    /**
     * Runs the drop while a timer answers the dialog it shows, choosing the given types by item name
     * and pressing OK or Cancel; waits for the job. Returns the dialog's rows as "item: target", or
     * nothing when no dialog showed.
     */
    protected List<String> answer(boolean ok, Map<String, String> choices, Runnable drop) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        // Polls every 100 ms on the Swing event thread for a showing ConversionDialog and stops at
        // the first one, so each call answers one dialog.
        Timer timer = new Timer(100, null);
        timer.addActionListener(event -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof ConversionDialog && window.isShowing()) {
                    timer.stop();
                    Container content = ((ConversionDialog) window).getContentPane();
                    // The layout is assumed: child 0 holds cells in pairs (item button, then a
                    // label or combo box), and child 1 holds OK at index 0 and Cancel at 1.
                    Component[] cells = ((Container) content.getComponent(0)).getComponents();
                    for (int i = 0; i < cells.length; i += 2) {
                        String item = ((AbstractButton) cells[i]).getText();
                        rows.add(item + ": " + target(cells[i + 1], choices.get(item)));
                    }
                    ((AbstractButton) ((Container) content.getComponent(1)).getComponent(ok ? 0 : 1)).doClick();
                }
            }
        });
        timer.start();
        drop.run();
        // Rows stay empty when no dialog showed while the drop ran.
        timer.stop();
        // Null family waits for every job, so the model changes are done before the test asserts.
        Job.getJobManager().join(null, null);
        return rows;
    }

    /** A label's text, or a choice's candidates joined by "|" after picking the one named. */
    private static String target(Component cell, String choice) {
        if (cell instanceof JLabel) {
            return ((JLabel) cell).getText();
        }
        @SuppressWarnings("unchecked")
        JComboBox<Object> types = (JComboBox<Object>) cell;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < types.getItemCount(); i++) {
            // Names are the renderer's label text, as the user sees them, not the items' own
            // strings.
            names.add(((JLabel) types.getRenderer().getListCellRendererComponent(new JList<>(), types.getItemAt(i), i,
                    false, false)).getText());
        }
        if (choice != null) {
            // A name that is not among the candidates gives index -1, which clears the combo box's
            // selection.
            types.setSelectedIndex(names.indexOf(choice));
        }
        return String.join("|", names);
    }

    protected DiagramElement vehicleShape() {
        // "Vehicle" is the diagram's first child shape.
        return example.scdlDiagram.getChildren().get(0);
    }

    /** Each link as "source -> target: rule name". */
    protected List<String> links() {
        List<String> links = new ArrayList<>();
        example.domain.getResourceSet().getAllContents().forEachRemaining(object -> {
            if (object instanceof SynchronizationLink) {
                SynchronizationLink link = (SynchronizationLink) object;
                links.add(name(link.getSource()) + " -> " + name(link.getTarget()) + ": "
                        + SynchronizationRule.resolve(link.getRule()).getName());
            }
        });
        return links;
    }

    protected static String name(org.eclipse.emf.ecore.EObject element) {
        // The name is read reflectively, so this works for UML and SCDL objects alike.
        return (String) element.eGet(element.eClass().getEStructuralFeature("name"));
    }
}
