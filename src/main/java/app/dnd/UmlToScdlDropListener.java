/*
 * Converts UML classes that carry a SysML requirement or block stereotype, dragged from inside the
 * application onto an SCDL diagram, into new SCDL shapes. dragOver records the SCDL shape under
 * the cursor that holds an Element. drop collects the qualifying classes, requires an SCDL
 * diagram, and shows a UmlToScdlDialog, which takes that hovered shape as its parent when it is
 * built. When the dialog ends with result 1, the job is scheduled. For each class,
 * appendConvertCommand appends to a shared compound command: the shape creation, then a deferred
 * link from a new Requirement to the parent shape's Element, then the link back to the source
 * class. The location moves 50 units down per class.
 */
package app.dnd;

import jakarta.inject.Inject;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.JFrame;

import net.astah.dd.di.Diagram;
import net.astah.dd.di.DiagramElement;
import net.astah.golf.geom2D.Point;
import net.astah.golf.widget.Selection;
import net.astah.model.extension.ExtensionPackage;
import net.astah.scdl.Element;
import net.astah.scdl.Requirement;
import net.astah.scdl.SCDLFactory;
import net.astah.scdl.SCDLPackage;
import net.astah.scdl.ScdlExtensions;
import net.astah.scdl.notation.SCDLDiagram;
import net.astah.scdl.notation.SCDLNotationFactory;
import net.astah.scdl.notation.SCDLShape;
import net.astah.ui.control.CreateShapeCommand;
import net.astah.ui.listener.DiagramDropListener;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.command.IdentityCommand;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.uml2.common.util.UML2Util;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Stereotype;

public class UmlToScdlDropListener extends DiagramDropListener {

    /**
     * Written by dragOver and cleared by dragExit. The dialog's field initializer reads it once,
     * at the drop.
     */
    private SCDLShape hoveredShape;

    /**
     * Supplied by injection. It is used for the convert job and for linking converted items.
     */
    @Inject
    private TransactionalEditingDomain editingDomain;

    /**
     * Keeps only classes with a requirement or block stereotype. A class with neither is dropped
     * from the list, so it never reaches the dialog.
     */
    private List<?> collectUmlClasses(DropTargetDropEvent dropEvent) {
        List<Class> umlClasses = new ArrayList<Class>();

        Selection selection = getDraggedSelection(dropEvent);
        for (Class umlClass : ElementFilter.ofType(selection, Class.class)) {
            if (!RequirementStereotypes.isRequirement(umlClass) && !BlockStereotypes.isBlock(umlClass)) {
                continue;
            }
            umlClasses.add(umlClass);
        }
        return umlClasses;
    }

    public void drop(DropTargetDropEvent dropEvent) {
        // Only drags from within the application are handled.
        if (!dropEvent.isLocalTransfer()) {
            return;
        }

        List<?> data = collectUmlClasses(dropEvent);
        // The classes are collected before the diagram is checked. Either check failing ends the
        // drop without a dialog.
        if (data.isEmpty()) {
            return;
        }

        Diagram targetDiagram = getDropDiagram(dropEvent);
        if (!(targetDiagram instanceof SCDLDiagram)) {
            return;
        }

        // Show dialog
        JFrame frame = (JFrame) AppServices.instance.getUi().getMainWindow().getComponent();
        UmlToScdlDialog dialog = createDialog(targetDiagram, frame, data);
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);

        // Any result other than 1 leaves the model unchanged.
        if (dialog.getResult() != 1) {
            return;
        }

        // The drop point is handed to the job, and appendConvertCommand moves it in place.
        dialog.createConvertJob(editingDomain, getDropLocation(dropEvent)).schedule();
    }

    @SuppressWarnings("rawtypes")
    protected UmlToScdlDialog createDialog(Diagram targetDiagram, JFrame frame, List<?> data) {
        return new UmlToScdlDialog(frame, data, targetDiagram);
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
        // Let's hover a scdl element shape.
        // It might return null if no matched shape.
        PresentationHit shapeHover = findPresentation(dtde, (presentation) -> {
            return presentation.getModel() instanceof SCDLShape
                    && ShapeElements.hasElementOfType((SCDLShape) presentation.getModel(),
                    Element.class);
        });

        // Nothing matched under the cursor, so the stored parent is cleared.
        if (shapeHover == null) {
            hoveredShape = null;
            return;
        }

        hoveredShape = (SCDLShape) shapeHover.getTargetModel();
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void dragExit(DropTargetEvent dte) {
        // Leaving the diagram clears the parent, so a later drop is placed directly on the
        // diagram.
        hoveredShape = null;
    }

    /**
     * An inner class, so its parentShape initializer copies the listener's hovered shape at the
     * moment drop builds the dialog.
     */
    protected class UmlToScdlDialog extends ConversionDialog {

        private static final long serialVersionUID = 1L;
        // Taken at the drop: the job builds the shapes later, when another drag may move the hover.
        private final SCDLShape parentShape = hoveredShape;
        /**
         * Created on first use by getConversionTarget and emptied by dispose. It holds the
         * prototype SCDL objects.
         */
        private Resource resource;
        /**
         * Prototypes shared by every key of the same kind, one Requirement and one Element.
         */
        private Requirement requirement;
        private Element element;

        public UmlToScdlDialog(JFrame frame, @SuppressWarnings("rawtypes") List<?> data, Diagram targetDiagram) {
            super(frame, (List) data, targetDiagram);
        }

        @Override
        public void dispose() {
            // Clears the prototype resource before the dialog is disposed.
            if (resource != null) {
                resource.eAdapters().clear();
                resource.getContents().clear();
            }

            super.dispose();
        }

        @Override
        protected Object getConversionTarget(final Object key) {
            // Each key is computed once. Items that are not UML classes, or classes with neither
            // stereotype, give null. The requirement check comes first, so a class carrying both
            // stereotypes maps to the Requirement prototype.
            return conversionCache.computeIfAbsent(key, (item) -> {
                if (!(item instanceof Class)) {
                    return null;
                }

                if (resource == null) {
                    resource = new ResourceImpl();
                }

                Class umlClass = (Class) item;

                if (RequirementStereotypes.isRequirement(umlClass)) { // requirement
                    if (requirement == null) {
                        requirement = SCDLFactory.eINSTANCE.createRequirement();
                        resource.getContents().add(requirement);
                    }

                    return requirement;

                } else if (BlockStereotypes.isBlock(umlClass)) { // block

                    if (element == null) {
                        element = SCDLFactory.eINSTANCE.createElement();
                        resource.getContents().add(element);
                    }

                    return element;
                }

                return null;
            });
        }

        protected void appendConvertCommand(EditingDomain domain, CompoundCommand command, Object object,
                Point location) {
            if (!(object instanceof Class)) {
                return;
            }

            Class umlClass = (Class) object;

            // Null if the class has neither stereotype.
            SCDLShape shape = createShape(umlClass);
            // Create a shape on the target diagram
            CreateShapeCommand createShapeCommand =  new CreateShapeCommand();
            createShapeCommand.setShape(shape);
            createShapeCommand.setBounds(BoundsUtil.fromLocation(location));
            createShapeCommand.setCreationContext(new CreationContext(targetDiagram, null, location));
            // The new shape goes inside the hovered shape captured at the drop, or onto the
            // diagram itself when nothing was hovered.
            DiagramElement parent = parentShape == null ? targetDiagram : parentShape;
            createShapeCommand.setParent(parent);
            // do not open direct edit
            createShapeCommand.setDirectEdit(false);

            command.append(createShapeCommand.toCommand((TransactionalEditingDomain) domain));

            // Appended after the shape creation, so the link below can run once the shape is in
            // place.
            appendElementCommand(domain, command, parent, shape);

            linkConverted((TransactionalEditingDomain) domain, command, umlClass, shape);

            // Moves the shared point down, so the next class gets the next slot. For example, a
            // drop at (40, 100) with two classes places them at y = 100 and 150.
            location.setLocation(location.getX(), location.getY() + 50);
        }

        private void appendElementCommand(EditingDomain domain, CompoundCommand command, DiagramElement parent,
                SCDLShape shape) {
            Element element = (Element) ShapeElements.findElement(parent, Element.class);
            Requirement requirement = (Requirement) ShapeElements.findElement(shape, Requirement.class);
            if (element == null || requirement == null) {
                return;
            }

            // Deferred, so canSetElement is asked when the compound command executes, not when it
            // is built. When the link is not allowed, the identity command does nothing but stays
            // executable, so the rest of the compound command can still run.
            command.append(new DeferredCommand() {
                protected Command createCommand() {
                    if (requirement.canSetElement()) {
                        return SetCommand.create(domain, requirement, SCDLPackage.Literals.REQUIREMENT__ELEMENT, element);
                    } else {
                        return IdentityCommand.INSTANCE;
                    }
                }
            });
        }

        private SCDLShape createShape(Class umlClass) {
            // Requirement is checked before block, matching getConversionTarget. A class with
            // neither stereotype gives null.
            SCDLShape shape = null;
            if (RequirementStereotypes.isRequirement(umlClass)) { // requirement
                shape = createRequirementShape(umlClass);

            } else if (BlockStereotypes.isBlock(umlClass)) { // block
                shape = createElementShape(umlClass);

            }
            return shape;
        }

        private SCDLShape createRequirementShape(Class umlClass) {
            // Each call makes a new shape and Requirement. Every applied stereotype that matches
            // an SCDL extension by name adds that extension to the Requirement; stereotypes that
            // match none are skipped.
            SCDLShape requirementShape = newShape();
            Requirement requirement = newRequirement();
            ShapeElements.setElement(requirementShape, requirement);

            // map extension
            for (Iterator<Stereotype> it = umlClass.getAppliedStereotypes().iterator(); it.hasNext();) {
                Stereotype appliedStereotype = it.next();

                EClass extension = findEClass(appliedStereotype, requirement);
                if (extension == null) {
                    continue;
                }

                requirement.addExtension(extension);
            }

            // Searches the applied stereotypes and their parents, so a specialized Requirement
            // still supplies id and text. The result may be null, and then both are left unset.
            Stereotype requirementStereotype = findStereotype(umlClass, "Requirement");
            requirement.setName(umlClass.getName());

            // Each tag value is copied only when the class has one; a null value is stored as an
            // empty string.
            if (requirementStereotype != null && umlClass.hasValue(requirementStereotype, "id")) {
                requirement.setId(Objects.toString(umlClass.getValue(requirementStereotype, "id"), ""));
            }

            if (requirementStereotype != null && umlClass.hasValue(requirementStereotype, "text")) {
                requirement.setDescription(Objects.toString(umlClass.getValue(requirementStereotype, "text"), ""));
            }

            return requirementShape;
        }

        private SCDLShape createElementShape(Class umlClass) {
            // A block becomes a plain Element with the class's name and description. The
            // description may be null when the adapter chain finds none.
            SCDLShape elementShape = newShape();
            Element element = newElement();
            ShapeElements.setElement(elementShape, element);

            element.setName(umlClass.getName());
            element.setDescription(getDescription(umlClass));

            return elementShape;
        }

        /**
         * Returns the first applied stereotype that is, or specialises, the one named stereotypeName
         * in a SysML system profile, or null. The applied one is returned: UML2 reads tag values only
         * through the stereotype that is applied.
         */
        private Stereotype findStereotype(Class umlClass, String stereotypeName) {
            for (Iterator<Stereotype> it = umlClass.getAppliedStereotypes().iterator(); it.hasNext();) {
                Stereotype stereotype = it.next();

                if (isStereotypeNamed(stereotype, stereotypeName)) {
                    return stereotype;
                }

                // The parents of each applied stereotype are searched before the next applied
                // stereotype. A stereotype that specialises the SysML Requirement is therefore
                // matched through its parent, and the applied stereotype is the one returned.
                for (Iterator<Classifier> parentIt = stereotype.allParents().iterator(); parentIt.hasNext();) {
                    Classifier stereo = parentIt.next();

                    if (!(stereo instanceof Stereotype)) {
                        continue;
                    }

                    if (isStereotypeNamed((Stereotype) stereo, stereotypeName)) {
                        return stereotype;
                    }
                }
            }

            return null;
        }

        private boolean isStereotypeNamed(Stereotype appliedStereotype, String stereotypeName) {
            // The name must match exactly, the owning profile must be named "SysML", and that
            // profile must pass the system profile check. A null name or a null profile gives
            // false.
            if (stereotypeName == null) {
                return false;
            }

            if (!stereotypeName.equals(appliedStereotype.getName())) {
                return false;
            }

            Profile profile = appliedStereotype.getProfile();
            if (profile == null || !"SysML".equals(profile.getName())) { //$NON-NLS-1$
                return false;
            }

            return ProfileUtil.isSystemProfile(profile);
        }

        private EClass findEClass(Stereotype stereotype, Requirement requirement) {
            // The stereotype name is made into a valid Java identifier and trimmed. Each extension
            // available for this requirement on this diagram is then compared with it,
            // case-insensitively, first by its qualified name and then by its simple name. The
            // first extension that matches wins, and null means none matched.
            String stereotypeName = UML2Util.getValidJavaIdentifier(stereotype.getName()).trim();
            for (Iterator<EClass> it = ScdlExtensions.getExtensions(requirement, targetDiagram).iterator(); it
                    .hasNext();) {
                EClass extensionClass = it.next();

                String fullyQualifiedExtensionName = ScdlExtensions.getQualifiedName(extensionClass, targetDiagram);
                if (fullyQualifiedExtensionName != null
                        && fullyQualifiedExtensionName.equalsIgnoreCase(stereotypeName)) {
                    return extensionClass;
                }

                if (extensionClass.getName().equalsIgnoreCase(stereotypeName)) {
                    return extensionClass;
                }
            }

            return null;
        }

        private String getDescription(Class umlClass) {
            // Reads the description through the class's item property source. The description
            // property's value is itself a property source, whose editable value is the text. Any
            // missing step along the way gives null.
            IItemPropertySource umlSource = (IItemPropertySource) AdapterUtil.adapt(umlClass, IItemPropertySource.class);
            if (umlSource == null) {
                return null;
            }

            IItemPropertyDescriptor descriptionProperty = umlSource.getPropertyDescriptor(umlClass,
                    ExtensionPackage.Literals.DESCRIPTION);
            if (descriptionProperty == null) {
                return null;
            }

            Object descriptionObject = descriptionProperty.getPropertyValue(umlClass);
            if (!(descriptionObject instanceof IItemPropertySource)) {
                return null;
            }

            Object descriptionValue = ((IItemPropertySource) descriptionObject).getEditableValue(descriptionObject);
            if (descriptionValue == null) {
                return null;
            }

            return (String) descriptionValue;
        }

        private SCDLShape newShape() {
            // Each call returns a new object, so every converted class gets its own shape and
            // model element. The shared prototypes from getConversionTarget are never used for
            // this.
            return SCDLNotationFactory.eINSTANCE.createSCDLShape();
        }

        private Requirement newRequirement() {
            return SCDLFactory.eINSTANCE.createRequirement();
        }

        private Element newElement() {
            return SCDLFactory.eINSTANCE.createElement();
        }
    }
}
