// Stand-in for the host modelling tool: puts one rectangle per model on a SysML diagram at the
// location, inside the parent presentation when one is given; a copy shows a copy of each model,
// placed beside it.
package net.astah.sysml15.sysml.ui.control;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.astah.golf.geom2D.Point;
import net.astah.jmodel.Presentation;
import net.astah.jmodel.RectPresentation;
import net.astah.jmodel.UMLDiagram;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class CreateSysMLModelPresentationCommand implements Runnable {

    private Set<?> models;
    private UMLDiagram diagram;
    private Point location;
    private RectPresentation parentPresentation;
    private boolean copy;
    private final List<Presentation> createdPresentations = new ArrayList<>();

    public void setModels(Set<?> models) {
        this.models = models;
    }

    public void setDiagram(UMLDiagram diagram) {
        this.diagram = diagram;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public void setParentPresentation(RectPresentation parentPresentation) {
        this.parentPresentation = parentPresentation;
    }

    public void setDirectEdit(boolean directEdit) {
        // No in-place editor here.
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public List<Presentation> getCreatedPresentations() {
        return createdPresentations;
    }

    @Override
    public void run() {
        for (Object model : models) {
            if (copy) {
                EObject original = (EObject) model;
                model = EcoreUtil.copy(original);
                @SuppressWarnings("unchecked")
                List<Object> siblings = (List<Object>) original.eContainer().eGet(original.eContainmentFeature());
                siblings.add(model);
            }
            RectPresentation presentation = new RectPresentation(model,
                    new Rectangle2D.Double(location.getX(), location.getY(), 120, 40), parentPresentation);
            diagram.getPresentations().add(presentation);
            createdPresentations.add(presentation);
        }
    }
}
