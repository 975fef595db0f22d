// Stand-in for the host modelling tool: a UML diagram; its element is its owner, and it holds the
// presentations drawn on it.
package net.astah.jmodel;

import java.util.ArrayList;
import java.util.List;

import net.astah.dd.di.Diagram;

import org.eclipse.emf.ecore.EObject;

public class UMLDiagram extends Diagram {

    private final List<Presentation> presentations = new ArrayList<>();

    public EObject getDiagramOwner() {
        return getElement();
    }

    public List<Presentation> getPresentations() {
        return presentations;
    }
}
