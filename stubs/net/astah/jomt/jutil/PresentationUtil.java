// Stand-in for the host modelling tool: hit-testing on UML diagrams.
package net.astah.jomt.jutil;

import java.util.List;

import net.astah.golf.geom2D.Point;
import net.astah.jmodel.Presentation;
import net.astah.jmodel.RectPresentation;
import net.astah.jmodel.UMLDiagram;

import org.eclipse.emf.ecore.EObject;

public final class PresentationUtil {

    private PresentationUtil() {
    }

    /** The innermost rectangle of one of the types under the point, or null. */
    public static RectPresentation findRectPresentation(EObject diagram, List<Class<?>> types, Point point) {
        RectPresentation found = null;
        if (!(diagram instanceof UMLDiagram)) {
            return null;
        }
        for (Presentation presentation : ((UMLDiagram) diagram).getPresentations()) {
            if (presentation instanceof RectPresentation
                    && types.stream().anyMatch(type -> type.isInstance(presentation))
                    && ((RectPresentation) presentation).getBounds().contains(point)
                    && (found == null || depth((RectPresentation) presentation) > depth(found))) {
                found = (RectPresentation) presentation;
            }
        }
        return found;
    }

    private static int depth(RectPresentation presentation) {
        return presentation.getParent() == null ? 0 : 1 + depth(presentation.getParent());
    }
}
