// Stand-in for the host modelling tool: a shape or diagram, with its child shapes, its bounds
// (absolute, in diagram coordinates) and the model element it shows.
package net.astah.dd.di;

import static net.astah.model.EcoreBuilder.attribute;
import static net.astah.model.EcoreBuilder.reference;

import java.awt.geom.Rectangle2D;

import net.astah.model.EcoreBuilder;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class DiagramElement extends DynamicEObjectImpl {

    public static final EClass DIAGRAM_ELEMENT = new EcoreBuilder("di").eClass("DiagramElement");
    public static final EReference CHILDREN = reference(DIAGRAM_ELEMENT, "children", DIAGRAM_ELEMENT, true, -1);
    public static final EAttribute BOUNDS = attribute(DIAGRAM_ELEMENT, "bounds", EcorePackage.Literals.EJAVA_OBJECT);
    public static final EReference ELEMENT = reference(DIAGRAM_ELEMENT, "element", EcorePackage.Literals.EOBJECT,
            false, 1);

    public DiagramElement() {
        super(DIAGRAM_ELEMENT);
    }

    @SuppressWarnings("unchecked")
    public EList<DiagramElement> getChildren() {
        return (EList<DiagramElement>) eGet(CHILDREN);
    }

    public Rectangle2D getBounds() {
        return (Rectangle2D) eGet(BOUNDS);
    }

    public void setBounds(Rectangle2D bounds) {
        eSet(BOUNDS, bounds);
    }

    public EObject getElement() {
        return (EObject) eGet(ELEMENT);
    }

    public void setElement(EObject element) {
        eSet(ELEMENT, element);
    }
}
