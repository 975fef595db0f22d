/*
 * Builds a small host model inside one editing domain and drives the plug-in's drop listeners as
 * if a user had dragged items onto a canvas, then prints the shapes, presentations and
 * synchronization links that result. main works in one of two modes. In the first it resolves one
 * synchronization rule by fragment and prints its entries and its opposite. In the other it turns
 * each further argument into a dragged object, drops them onto the SCDL diagram or onto both SysML
 * diagrams, waits for the conversion jobs and prints the model. Items are created in the same
 * package and model that the constructor sets up, so the constructor must run first.
 */
package app.dnd.example;

import app.dnd.DndPlugin;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.astah.dd.di.Diagram;
import net.astah.dd.di.DiagramElement;
import net.astah.golf.widget.Selection;
import net.astah.jmodel.Presentation;
import net.astah.jmodel.RectPresentation;
import net.astah.jmodel.UMLDiagram;
import net.astah.model.extension.ExtensionFactory;
import net.astah.model.extension.ExtensionUtil;
import net.astah.model.extension.SynchronizationLink;
import net.astah.model.extension.SynchronizationRule;
import net.astah.notation.mindmap.MMTopicShape;
import net.astah.scdl.NamedElement;
import net.astah.scdl.Requirement;
import net.astah.scdl.SCDLFactory;
import net.astah.scdl.notation.SCDLDiagram;
import net.astah.scdl.notation.SCDLShape;
import net.astah.sysml15.sysml.notation.SysMLBlockDefinitionDiagram;
import net.astah.sysml15.sysml.notation.SysMLRequirementDiagram;
import net.astah.sysml15.sysml.requirements.RequirementsPackage;
import net.astah.ui.listener.DiagramDropListener;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;

/**
 * Does the host's part: builds a small model (an SCDL diagram with an element shape "Vehicle", a
 * UML model with the SysML profile and two SysML diagrams showing a block "Vehicle"), starts the
 * plug-in, and drags items over "Vehicle" and drops them on a diagram canvas.
 */
public final class Example {

    /** Inside the "Vehicle" shapes. */
    static final Point HOVER = new Point(40, 60);

    /**
     * Shared with the plug-in through DndPlugin.start, so the conversion commands and the final
     * printout work on the same resource set.
     */
    final TransactionalEditingDomain domain = new TransactionalEditingDomain.Impl();
    final net.astah.scdl.Package scdlPackage = SCDLFactory.eINSTANCE.createPackage();
    final SCDLDiagram scdlDiagram = new SCDLDiagram();
    final Model model = UMLFactory.eINSTANCE.createModel();
    final SysMLRequirementDiagram requirementDiagram = new SysMLRequirementDiagram();
    final SysMLBlockDefinitionDiagram blockDiagram = new SysMLBlockDefinitionDiagram();
    final JFrame frame = new JFrame("Host");
    /** Mind map, UML to SCDL, SCDL to UML. */
    final List<DiagramDropListener> listeners;

    /**
     * Both "Vehicle" figures cover (20, 20) to (420, 320), which contains HOVER, so every drop
     * lands on them.
     */
    Example() {
        resource("example:/model.scdl").getContents().add(scdlPackage);
        scdlDiagram.setElement(scdlPackage);
        shape(SCDLFactory.eINSTANCE.createElement(), "Vehicle", new Rectangle2D.Double(20, 20, 400, 300));
        resource("example:/model.uml").getContents().add(model);
        model.applyProfile(RequirementsPackage.PROFILE);
        org.eclipse.uml2.uml.Class vehicle = model.createOwnedClass("Vehicle", false);
        vehicle.applyStereotype(RequirementsPackage.PROFILE.getOwnedStereotype("Block"));
        for (UMLDiagram diagram : List.of(requirementDiagram, blockDiagram)) {
            diagram.setElement(model);
            diagram.getPresentations().add(new RectPresentation(vehicle, new Rectangle2D.Double(20, 20, 400, 300), null));
        }
        // Starts only once the model exists; start also makes this frame the owner of the
        // conversion dialogs.
        listeners = DndPlugin.start(frame, domain);
        // One row with any number of columns: each canvas that canvas() adds becomes a new column.
        frame.getContentPane().setLayout(new GridLayout(1, 0));
        frame.setSize(600, 300);
        frame.setVisible(true);
    }

    /**
     * <pre>
     * mindmap TOPIC[:DESCRIPTION]...
     * uml-to-scdl requirement|functionalRequirement:NAME[:ID[:TEXT]]... block:NAME[:DESCRIPTION]... class:NAME...
     * scdl-to-uml requirement:NAME[:ID[:TEXT]]... element:NAME[:DESCRIPTION]...
     * rule FRAGMENT
     * </pre>
     */
    public static void main(String[] args) throws InterruptedException {
        // args[1] is the rule's fragment; the plug-in is started with no frame only so that its
        // rule resolver is registered before resolve runs.
        if (args[0].equals("rule")) {
            DndPlugin.start(null, new TransactionalEditingDomain.Impl());
            SynchronizationRule rule = resolve(URI.createURI("app.dnd:/synchronization#" + args[1]));
            System.out.println(rule == null ? "no rule" : rule.getName());
            if (rule != null) {
                rule.getEntries().forEach(e -> System.out.println("  " + e.getSource() + " -> " + e.getTarget()));
                // Prints the opposite's proxy URI as well as the name it resolves to, using the
                // same resolve path as args[1].
                URI opposite = ((InternalEObject) rule.getOppositeRule()).eProxyURI();
                System.out.println("opposite " + opposite + ": " + resolve(opposite).getName());
            }
            // Ends EMF's and the job manager's threads too.
            System.exit(0);
        }
        Example example = new Example();
        List<Object> dragged = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            // Arguments after the job name each become one dragged object, in order.
            dragged.add(example.item(args[0], args[i]));
        }
        // Maps "mindmap" to 0, "uml-to-scdl" to 1 and "scdl-to-uml" to 2, which is the order of
        // the listeners that start returns.
        int job = List.of("mindmap", "uml-to-scdl", "scdl-to-uml").indexOf(args[0]);
        // Mind map and UML to SCDL drops go onto the SCDL diagram; SCDL to UML drops the same list
        // once on each SysML diagram.
        for (Diagram diagram : job < 2 ? List.of(example.scdlDiagram)
                : List.of(example.requirementDiagram, example.blockDiagram)) {
            example.drop(example.listeners.get(job), diagram, dragged, DnDConstants.ACTION_MOVE, true);
        }
        // A null family joins every job, so the conversion jobs scheduled after the dialogs close
        // finish before printing.
        Job.getJobManager().join(null, null);
        example.print();
        System.exit(0);
    }

    /**
     * A bare rule that carries only a proxy URI; SynchronizationRule.resolve turns it into the
     * registered rule, which needs DndPlugin.start to have added the resolver.
     */
    static SynchronizationRule resolve(URI uri) {
        SynchronizationRule proxy = ExtensionFactory.eINSTANCE.createSynchronizationRule();
        ((InternalEObject) proxy).eSetProxyURI(uri);
        return SynchronizationRule.resolve(proxy);
    }

    private Resource resource(String uri) {
        Resource resource = new ResourceImpl(URI.createURI(uri));
        // Both resources join the domain's resource set, so print's getAllContents also finds
        // links added to either one.
        domain.getResourceSet().getResources().add(resource);
        return resource;
    }

    /** The dragged object that one argument describes. */
    Object item(String job, String argument) {
        // A limit of -1 keeps trailing empty fields, so "block:Engine:" yields an empty
        // description rather than null.
        String[] fields = argument.split(":", -1);
        if (job.equals("mindmap")) {
            return new MMTopicShape(fields[0], field(fields, 1));
        }
        // Matches "requirement" and "functionalRequirement" in any case; for these, index 2 is the
        // id and index 3 the text, otherwise index 2 is the description. E.g.
        // "requirement:Speed:R1:Max 120" gives id R1 and description "Max 120".
        boolean requirement = fields[0].toLowerCase().endsWith("requirement");
        String description = field(fields, requirement ? 3 : 2);
        if (job.equals("scdl-to-uml")) {
            NamedElement element = requirement ? SCDLFactory.eINSTANCE.createRequirement()
                    : SCDLFactory.eINSTANCE.createElement();
            element.setId(requirement ? field(fields, 2) : null);
            element.setDescription(description);
            // The size is read before shape adds the element, so with only "Vehicle" present the
            // first item sits at y 50 and the next at y 100, all at x 500, outside "Vehicle".
            return shape(element, fields[1], new Rectangle2D.Double(500, 50 * scdlPackage.getElements().size(), 120, 40));
        }
        // The class is created in the model itself before the drop, as an existing element would
        // be.
        org.eclipse.uml2.uml.Class umlClass = model.createOwnedClass(fields[1], false);
        Stereotype stereotype = RequirementsPackage.PROFILE.getOwnedStereotype(fields[0], true);
        // When no stereotype matches the first field, as for "class:NAME", the class stays plain.
        if (stereotype != null) {
            umlClass.applyStereotype(stereotype);
        }
        if (!requirement) {
            ExtensionUtil.setDescription(umlClass, description);
        } else if (fields.length > 2) {
            umlClass.setValue(stereotype, "id", fields[2]);
            umlClass.setValue(stereotype, "text", description);
        }
        return umlClass;
    }

    private static String field(String[] fields, int index) {
        // Missing optional fields become null instead of throwing.
        return index < fields.length ? fields[index] : null;
    }

    /**
     * Used for both the constructor's "Vehicle" and dropped SCDL items, so each element is in the
     * package and each shape is on the diagram.
     */
    private SCDLShape shape(NamedElement element, String name, Rectangle2D bounds) {
        element.setName(name);
        scdlPackage.getElements().add(element);
        SCDLShape shape = new SCDLShape();
        shape.setElement(element);
        shape.setBounds(bounds);
        scdlDiagram.getChildren().add(shape);
        return shape;
    }

    /** A canvas showing the diagram, from which the objects are being dragged, with the listener. */
    DropTarget canvas(DropTargetListener listener, Diagram diagram, List<Object> dragged) {
        // Each call adds a new panel, so dropping on two diagrams leaves two canvases in the
        // frame.
        JPanel canvas = new JPanel();
        canvas.putClientProperty(Diagram.class, diagram);
        canvas.putClientProperty(Selection.class, new Selection(dragged));
        frame.getContentPane().add(canvas);
        return new DropTarget(canvas, listener);
    }

    /** Drags over "Vehicle" and drops there; the dialog shows before this returns. */
    void drop(DropTargetListener listener, Diagram diagram, List<Object> dragged, int action, boolean local) {
        DropTarget target = canvas(listener, diagram, dragged);
        // dragOver comes first, as in a real drag, so the listener sees the hover location before
        // the drop at the same point.
        target.dragOver(new DropTargetDragEvent(target.getDropTargetContext(), HOVER, action,
                DnDConstants.ACTION_COPY_OR_MOVE));
        target.drop(new DropTargetDropEvent(target.getDropTargetContext(), HOVER, action,
                DnDConstants.ACTION_COPY_OR_MOVE, local));
    }

    /**
     * Prints the SCDL shape tree first, then each SysML diagram's presentations with their
     * parents, then every synchronization link with its rule's name.
     */
    private void print() {
        printShapes(scdlDiagram, "");
        for (UMLDiagram diagram : List.of(requirementDiagram, blockDiagram)) {
            System.out.println(diagram.getClass().getSimpleName());
            for (Presentation presentation : diagram.getPresentations()) {
                RectPresentation rect = (RectPresentation) presentation;
                System.out.println("  " + describe((EObject) rect.getModel()) + " at " + at(rect.getBounds())
                        + (rect.getParent() == null ? "" : " in " + name((EObject) rect.getParent().getModel())));
            }
        }
        System.out.println("Links");
        // Walks every object in every resource of the set, so a link is found whichever model
        // resource holds it.
        domain.getResourceSet().getAllContents().forEachRemaining(object -> {
            if (object instanceof SynchronizationLink) {
                SynchronizationLink link = (SynchronizationLink) object;
                System.out.println("  " + name(link.getSource()) + " -> " + name(link.getTarget()) + ": "
                        + SynchronizationRule.resolve(link.getRule()).getName());
            }
        });
    }

    private void printShapes(DiagramElement parent, String indent) {
        // The diagram root prints only its type; every other shape prints its element and top-left
        // corner, indented two more spaces for each level of nesting.
        System.out.println(indent + (parent == scdlDiagram ? "SCDLDiagram" : describe(parent.getElement()) + " at "
                + at(parent.getBounds())));
        parent.getChildren().forEach(shape -> printShapes(shape, indent + "  "));
    }

    private static String describe(EObject element) {
        String text = element.eClass().getName() + " " + name(element);
        if (element instanceof org.eclipse.uml2.uml.Class) {
            org.eclipse.uml2.uml.Class umlClass = (org.eclipse.uml2.uml.Class) element;
            for (Stereotype stereotype : umlClass.getAppliedStereotypes()) {
                // Each stereotype is put in front, so several show in reverse order; id and text
                // appear only for stereotypes that have an "id" attribute.
                text = "«" + stereotype.getName() + "» " + text + (stereotype.getAttribute("id", null) == null ? ""
                        : " id=" + umlClass.getValue(stereotype, "id") + " text=" + umlClass.getValue(stereotype, "text"));
            }
            return text + " description=" + ExtensionUtil.getDescription(umlClass);
        }
        // Any object that is not a UML class is taken to be an SCDL named element, whose
        // description prints as "text=".
        NamedElement named = (NamedElement) element;
        text += " id=" + named.getId() + " text=" + named.getDescription();
        if (element instanceof Requirement) {
            Requirement requirement = (Requirement) element;
            text += " element=" + name(requirement.getElement()) + " extensions="
                    + requirement.getExtensions().stream().map(e -> e.getName()).toList();
        }
        return text;
    }

    private static String name(EObject element) {
        // Reads the "name" feature by reflection so that it serves UML and SCDL objects alike;
        // null gives null.
        return element == null ? null : "\"" + element.eGet(element.eClass().getEStructuralFeature("name")) + "\"";
    }

    private static String at(Rectangle2D bounds) {
        // Casting truncates, so (20.7, 50.2) prints as (20, 50).
        return "(" + (int) bounds.getX() + ", " + (int) bounds.getY() + ")";
    }
}
