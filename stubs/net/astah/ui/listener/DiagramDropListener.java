// Stand-in for the host modelling tool: the base of drop listeners on diagram canvases. The host
// keeps the canvas's diagram and the dragged selection as client properties of the canvas.
package net.astah.ui.listener;

import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JComponent;

import net.astah.dd.di.Diagram;
import net.astah.dd.di.DiagramElement;
import net.astah.golf.geom2D.Point;
import net.astah.golf.widget.Selection;

public abstract class DiagramDropListener implements DropTargetListener {

    private static Object property(DropTargetContext context, Class<?> key) {
        return ((JComponent) context.getComponent()).getClientProperty(key);
    }

    protected Selection getDraggedSelection(DropTargetDropEvent event) {
        return (Selection) property(event.getDropTargetContext(), Selection.class);
    }

    protected List<Object> getDroppedObjects(DropTargetDropEvent event) {
        return new ArrayList<>(getDraggedSelection(event).getObjects());
    }

    protected Diagram getDropDiagram(DropTargetDropEvent event) {
        return (Diagram) property(event.getDropTargetContext(), Diagram.class);
    }

    protected Diagram getDragDiagram(DropTargetDragEvent event) {
        return (Diagram) property(event.getDropTargetContext(), Diagram.class);
    }

    protected Point getDropLocation(DropTargetDropEvent event) {
        return new Point(event.getLocation().getX(), event.getLocation().getY());
    }

    protected Point getDragLocation(DropTargetDragEvent event) {
        return new Point(event.getLocation().getX(), event.getLocation().getY());
    }

    protected Object getCommandSource(DropTargetDropEvent event) {
        return event.getDropTargetContext().getComponent();
    }

    /** The innermost shape of the drag's diagram under its location that the predicate accepts, or null. */
    protected PresentationHit findPresentation(DropTargetDragEvent event, Predicate<PresentationHit> predicate) {
        return find(getDragDiagram(event), getDragLocation(event), predicate);
    }

    private static PresentationHit find(DiagramElement parent, Point location, Predicate<PresentationHit> predicate) {
        for (DiagramElement child : parent.getChildren()) {
            if (child.getBounds() != null && child.getBounds().contains(location)) {
                PresentationHit inner = find(child, location, predicate);
                if (inner != null) {
                    return inner;
                }
                PresentationHit hit = new PresentationHit(child);
                if (predicate.test(hit)) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** A shape under the pointer. */
    public static class PresentationHit {

        private final DiagramElement shape;

        PresentationHit(DiagramElement shape) {
            this.shape = shape;
        }

        public Object getModel() {
            return shape;
        }

        public DiagramElement getTargetModel() {
            return shape;
        }
    }

    /** Where a new shape goes: its diagram, a model context, and the point. */
    public static class CreationContext {

        private final Diagram diagram;

        public CreationContext(Diagram diagram, Object context, Point location) {
            this.diagram = diagram;
        }

        public Diagram getDiagram() {
            return diagram;
        }
    }
}
