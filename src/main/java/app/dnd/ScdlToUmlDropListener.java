/*
 * Converts SCDL elements dragged from inside the application onto a SysML requirement diagram or
 * block definition diagram into stereotyped UML classes, each with a presentation on that diagram.
 * While the drag moves, dragOver records the rectangle presentation under the cursor. On drop, the
 * dragged selection is filtered by diagram kind and shown in a ScdlToUmlDialog, which takes that
 * hovered presentation as its parent when it is built. If the dialog ends with result 1, drop
 * schedules the dialog's job. The job creates one class per selected item in the diagram owner's
 * namespace, dispatches a presentation command for it at a point that moves 50 units down per
 * item, and finally executes one compound command of link commands.
 */
package app.dnd;

import com.google.common.collect.Lists;

import jakarta.inject.Inject;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import net.astah.dd.di.Diagram;
import net.astah.golf.control.CommandController;
import net.astah.golf.control.CommandEvent;
import net.astah.golf.geom2D.Point;
import net.astah.golf.widget.Selection;
import net.astah.jmodel.Presentation;
import net.astah.jmodel.RectPresentation;
import net.astah.jmodel.UMLDiagram;
import net.astah.jomt.jutil.PresentationUtil;
import net.astah.model.extension.ExtensionUtil;
import net.astah.scdl.Requirement;
import net.astah.sysml15.sysml.notation.SysMLBlockDefinitionDiagram;
import net.astah.sysml15.sysml.notation.SysMLNotationFactory;
import net.astah.sysml15.sysml.notation.SysMLRequirementDiagram;
import net.astah.sysml15.sysml.ui.control.CreateSysMLModelPresentationCommand;
import net.astah.ui.listener.DiagramDropListener;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.uml2.common.util.CacheAdapter;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Namespace;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.util.UMLUtil;

public class ScdlToUmlDropListener extends DiagramDropListener {

    /**
     * Written by dragOver and cleared by dragExit. It is read only once per drop, by the
     * ScdlToUmlDialog field initializer, so each dialog keeps the value that was current when drop
     * built it.
     */
    private RectPresentation hoverPresentation;

    /**
     * Supplied by injection. It is passed to the convert job, and the jobs also read this outer
     * field when they create classes and link converted items.
     */
    @Inject
    private TransactionalEditingDomain editingDomain;

    @SuppressWarnings("rawtypes")
    private List<?> collectElements(DropTargetDropEvent dropEvent, Diagram targetDiagram) {
        Selection selection = getDraggedSelection(dropEvent);
        if (targetDiagram instanceof SysMLRequirementDiagram) {
            return Lists.newArrayList(ElementFilter.ofType(selection, Requirement.class));
        } else if (targetDiagram instanceof SysMLBlockDefinitionDiagram) {
            return Lists.newArrayList(ElementFilter.ofType(selection, net.astah.scdl.Element.class));
        } else {
            return Collections.emptyList();
        }
    }

    public void drop(DropTargetDropEvent dropEvent) {
        // Drags from outside the application are ignored, because the selection is read from the
        // local drag.
        if (!dropEvent.isLocalTransfer()) {
            return;
        }

        Diagram targetDiagram = getDropDiagram(dropEvent);
        List<?> data = collectElements(dropEvent, targetDiagram);
        // Nothing that fits the diagram was dragged, so no dialog is shown.
        if (data.isEmpty()) {
            return;
        }

        // Show dialog
        JFrame frame = (JFrame) AppServices.instance.getUi().getMainWindow().getComponent();
        ScdlToUmlDialog dialog = createDialog(targetDiagram, frame, data, dropEvent);
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);

        // Any result other than 1 leaves the model unchanged.
        if (dialog.getResult() != 1) {
            return;
        }

        // The drop point becomes the job's location. The job moves it down in place for each item.
        // createConvertJob gives null for diagram kinds it does not handle, and then nothing is
        // scheduled.
        Job convertJob = dialog.createConvertJob(editingDomain, getDropLocation(dropEvent));
        if (convertJob != null) {
            convertJob.schedule();
        }
    }

    @SuppressWarnings("rawtypes")
    protected ScdlToUmlDialog createDialog(Diagram targetDiagram, JFrame frame, List<?> data,
            DropTargetDropEvent dropEvent) {
        return new ScdlToUmlDialog(frame, data, targetDiagram, dropEvent);
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
        // Only presentations of the SysML notation's presentation type under the drag point are
        // looked for.
        Diagram targetDiagram = getDragDiagram(dtde);
        Point location = getDragLocation(dtde);
        RectPresentation presentation = PresentationUtil.findRectPresentation(targetDiagram,
                Collections.singletonList(SysMLNotationFactory.INSTANCE.getPresentationType()), location);

        // Whatever the lookup returns replaces the stored hover, so the field always follows the
        // latest dragOver.
        if (this.hoverPresentation != presentation) {
            this.hoverPresentation = presentation;
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void dragExit(DropTargetEvent dte) {
        // Clearing the hover on exit means a later drop does not nest the new presentations under
        // a shape the cursor has already left.
        this.hoverPresentation = null;
    }

    /**
     * An inner class, so it reads the listener's hover and editing domain. The per-item hook
     * appendConvertCommand does nothing here; the conversion runs in the job that createConvertJob
     * returns.
     */
    protected class ScdlToUmlDialog extends ConversionDialog {

        private static final long serialVersionUID = 1L;
        /**
         * Kept so the jobs can read the drop action (copy or not) and the command source long
         * after the drop.
         */
        private final DropTargetDropEvent dropEvent;
        // Taken at the drop: the jobs run later, when another drag may move the hover.
        private final RectPresentation parentPresentation = hoverPresentation;
        /**
         * Created on the first getConversionTarget call. It holds the prototype classes, and
         * dispose empties it.
         */
        private Resource resource;
        /**
         * Prototype classes, one per diagram kind, built lazily and shared by every conversion
         * key.
         */
        private Class requirementClass;
        private Class blockClass;

        @SuppressWarnings("rawtypes")
        public ScdlToUmlDialog(JFrame frame, List<?> data, Diagram targetDiagram, DropTargetDropEvent dropEvent) {
            super(frame, (List) data, targetDiagram);
            this.dropEvent = dropEvent;
        }

        @Override
        protected Object getConversionTarget(final Object key) {
            // Each key is computed once. Every key maps to the same prototype class for the
            // diagram kind, so the dialog sees one target type for all items. The resource is
            // created here first, because getRequirementClass and getBlockClass add their class to
            // it and would fail if it were still null.
            return conversionCache.computeIfAbsent(key, v -> {
                if (resource == null) {
                    resource = new ResourceImpl();
                    // UML2 finds stereotype applications through the inverse references this
                    // adapter keeps, so the prototypes can report their stereotypes.
                    resource.eAdapters().add(CacheAdapter.getInstance());
                }

                if (targetDiagram instanceof SysMLRequirementDiagram) {
                    return getRequirementClass();
                }
                if (targetDiagram instanceof SysMLBlockDefinitionDiagram) {
                    return getBlockClass();
                }

                return null;
            });
        }

        @Override
        public void dispose() {
            // Detaches the adapter and drops the prototypes and their stereotype applications
            // before the dialog itself is disposed.
            if (resource != null) {
                resource.eAdapters().clear();
                resource.getContents().clear();
            }

            super.dispose();
        }

        protected Class getRequirementClass() {
            // The stereotype comes from the target diagram's context. The class is put into the
            // resource before the stereotype is applied, because the helper stores the stereotype
            // application beside the element in that element's resource.
            if (requirementClass == null) {
                Class umlClass = UMLFactory.eINSTANCE.createClass();

                Stereotype requirement = RequirementStereotypes.getRequirementStereotype(targetDiagram);

                resource.getContents().add(umlClass);
                UMLUtil.StereotypeApplicationHelper.INSTANCE.applyStereotype(umlClass, requirement.getDefinition());

                this.requirementClass = umlClass;
            }

            return requirementClass;
        }

        protected Class getBlockClass() {
            // Built the same way as the requirement prototype, but with the block stereotype.
            if (blockClass == null) {
                Class umlClass = UMLFactory.eINSTANCE.createClass();

                Stereotype block = BlockStereotypes.getBlockStereotype(targetDiagram);

                resource.getContents().add(umlClass);
                UMLUtil.StereotypeApplicationHelper.INSTANCE.applyStereotype(umlClass, block.getDefinition());

                this.blockClass = umlClass;
            }

            return blockClass;
        }

        protected void appendConvertCommand(EditingDomain domain, CompoundCommand command, Object object,
                Point location) {
            // do nothing
        }

        /**
         * One compound command, titled with the dialog title, is shared with the job. The job
         * appends a link command per item and executes the compound command once at the end. The
         * job name depends on the diagram kind, and any other kind gives null.
         */
        @Override
        public Job createConvertJob(TransactionalEditingDomain domain, Point location) {
            CompoundCommand command = new CompoundCommand(ScdlToUmlDialog.this.getTitle());

            if (targetDiagram instanceof SysMLRequirementDiagram) {
                return new RequirementConvertJob(domain, "SCDLToSysMLRequirementConvert", command, location);
            } else if (targetDiagram instanceof SysMLBlockDefinitionDiagram) {
                return new BlockConvertJob(domain, "SCDLToSysMLBlockConvert", command, location);
            }

            return null;
        }

        /**
         * Job for requirement diagrams. It runs at INTERACTIVE priority, because a user gesture
         * started it.
         */
        private class RequirementConvertJob extends DomainJob {

            protected CompoundCommand command;
            /**
             * The drop point. It is moved in place after each item, so every presentation lands
             * below the previous one.
             */
            protected Point location;

            protected RequirementConvertJob(TransactionalEditingDomain domain, String name, CompoundCommand command,
                    Point location) {
                super(domain, name);

                setPriority(Job.INTERACTIVE);
                this.command = command;
                this.location = location;
            }

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                // The whole conversion runs inside runInDomain, and its status is the job's
                // result.
                return runInDomain(() -> convertRequirements(monitor));
            }

            protected void convertRequirements(IProgressMonitor monitor) {
                // The monitor is sized to the number of items and marked done once after the loop.
                SubMonitor progress = SubMonitor.convert(monitor, items.size());

                // Each selected Requirement becomes its own class, which is created and committed
                // right away by createClassInNamespace. Only the link commands wait for the
                // compound command. For example, a drop at (100, 200) with three requirements
                // places them at y = 200, 250 and 300.
                for (Object object : getSelectedItems()) {
                    if (!(object instanceof Requirement)) {
                        continue;
                    }

                    Requirement requirement = (Requirement) object;

                    Class requirementClass = createClassInNamespace();
                    // A diagram that is not a UML diagram, or has no Namespace owner, or a failed
                    // create command, gives null, and then the item is skipped.
                    if (requirementClass == null) {
                        continue;
                    }

                    // This stereotype is looked up from the source requirement. The id and text
                    // tag values are written through it.
                    Stereotype requirementStereotype = RequirementStereotypes.getRequirementStereotype(requirement);

                    requirementClass.setName(requirement.getName());
                    requirementClass.setValue(requirementStereotype, "id", requirement.getId());
                    requirementClass.setValue(requirementStereotype, "text", requirement.getDescription());

                    // The presentation may be null, and linkConverted still receives the class's
                    // source item.
                    Presentation requirementPresentation = createPresentation(requirementClass, location);
                    linkConverted(editingDomain, command, requirement, requirementPresentation);

                    location.setLocation(location.getX(), location.getY() + 50);
                }

                // Executed after the loop, so all classes and presentations exist before any link
                // command runs.
                CommandExecutor.execute(command);

                progress.done();
            }

            private Presentation createPresentation(Class requirementClass, Point location) {
                // Returns the first presentation the dispatched command creates, or null if the
                // diagram is not a UML diagram, no CommandController instance exists, or nothing
                // was created.
                if (!(targetDiagram instanceof UMLDiagram)) {
                    return null;
                }

                Set classes = new HashSet<>();
                classes.add(requirementClass);
                UMLDiagram diagram = (UMLDiagram) targetDiagram;

                CreateSysMLModelPresentationCommand createCommand = new CreateSysMLModelPresentationCommand();
                createCommand.setModels(classes);
                createCommand.setDiagram(diagram);
                createCommand.setLocation(location);
                // The hovered presentation captured at the drop, so the new shape can be nested
                // inside it.
                createCommand.setParentPresentation(parentPresentation);
                createCommand.setDirectEdit(false);
                // A copy drop asks the command to create a copy.
                if (dropEvent.getDropAction() == DnDConstants.ACTION_COPY) {
                    createCommand.setCopy(true);
                }

                CommandController controller = CommandController.getInstance();
                if (controller == null) {
                    return null;
                }

                // Dispatched through the controller as "CreateModelPresentation" with the drop
                // event's source, not executed directly, and its created presentations are read
                // back afterwards.
                controller.dispatch(new CommandEvent(getCommandSource(dropEvent), 0, "CreateModelPresentation",
                        createCommand, 0));

                List presentations = createCommand.getCreatedPresentations();
                if (presentations.isEmpty()) {
                    return null;
                }

                return (Presentation) presentations.get(0);
            }

            private Class createClassInNamespace() {
                // Needs a UML diagram owned by a Namespace. The new class is created in that
                // namespace with the requirement stereotype, through a command that executes
                // immediately. The class is returned only if the command reports success.
                if (!(targetDiagram instanceof UMLDiagram)) {
                    return null;
                }

                UMLDiagram umlDiagram = (UMLDiagram) targetDiagram;
                if (!(umlDiagram.getDiagramOwner() instanceof Namespace)) {
                    return null;
                }

                Namespace namespace = (Namespace) umlDiagram.getDiagramOwner();

                Class requirement = UMLFactory.eINSTANCE.createClass();
                Stereotype stereotype = RequirementStereotypes.getRequirementStereotype(namespace);
                if (CommandExecutor.execute(
                        new CreateStereotypedClassCommand(editingDomain, namespace, requirement, stereotype))) {
                    return requirement;
                }

                return null;
            }

        }

        /**
         * The same steps as RequirementConvertJob, for block definition diagrams: any SCDL Element
         * becomes a class with the block stereotype.
         */
        private class BlockConvertJob extends DomainJob {

            protected CompoundCommand command;
            protected Point location;

            protected BlockConvertJob(TransactionalEditingDomain domain, String name, CompoundCommand command,
                    Point location) {
                super(domain, name);
                setPriority(Job.INTERACTIVE);
                this.command = command;
                this.location = location;
            }

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                return runInDomain(() -> convertElements(monitor));
            }

            protected void convertElements(IProgressMonitor monitor) {
                // Handles each selected element the same way as the requirement job: the class is
                // committed right away, then its presentation and link are built, and the location
                // drops by 50 each time.
                SubMonitor progress = SubMonitor.convert(monitor, items.size());

                for (Object object : getSelectedItems()) {
                    if (!(object instanceof net.astah.scdl.Element)) {
                        continue;
                    }

                    net.astah.scdl.Element element = (net.astah.scdl.Element) object;

                    Class blockClass = createClassInNamespace();
                    if (blockClass == null) {
                        continue;
                    }

                    blockClass.setName(element.getName());
                    // Blocks carry no id or text tag values; the element's description is stored
                    // through the description extension instead.
                    ExtensionUtil.setDescription(blockClass, element.getDescription());

                    Presentation blockPresentation = createPresentation(blockClass, location);
                    linkConverted(editingDomain, command, element, blockPresentation);

                    location.setLocation(location.getX(), location.getY() + 50);
                }

                // All link commands run together after every block has been created and placed.
                CommandExecutor.execute(command);

                progress.done();
            }

            private Presentation createPresentation(Class blockClass, Point location) {
                // Same dispatch and read-back as in the requirement job; it returns null in the
                // same three cases.
                if (!(targetDiagram instanceof UMLDiagram)) {
                    return null;
                }

                Set classes = new HashSet<>();
                classes.add(blockClass);
                UMLDiagram diagram = (UMLDiagram) targetDiagram;

                CreateSysMLModelPresentationCommand createCommand = new CreateSysMLModelPresentationCommand();
                createCommand.setModels(classes);
                createCommand.setDiagram(diagram);
                createCommand.setLocation(location);
                createCommand.setParentPresentation(parentPresentation);
                createCommand.setDirectEdit(false);
                if (dropEvent.getDropAction() == DnDConstants.ACTION_COPY) {
                    createCommand.setCopy(true);
                }

                CommandController controller = CommandController.getInstance();
                if (controller == null) {
                    return null;
                }

                controller.dispatch(new CommandEvent(getCommandSource(dropEvent), 0, "CreateModelPresentation",
                        createCommand, 0));

                List presentations = createCommand.getCreatedPresentations();
                if (presentations.isEmpty()) {
                    return null;
                }

                return (Presentation) presentations.get(0);
            }

            private Class createClassInNamespace() {
                // Same namespace rules as the requirement job. The stereotype is resolved as the
                // block stereotype from the owning namespace.
                if (!(targetDiagram instanceof UMLDiagram)) {
                    return null;
                }

                UMLDiagram umlDiagram = (UMLDiagram) targetDiagram;
                if (!(umlDiagram.getDiagramOwner() instanceof Namespace)) {
                    return null;
                }

                Namespace namespace = (Namespace) umlDiagram.getDiagramOwner();

                Class block = UMLFactory.eINSTANCE.createClass();
                Stereotype stereotype = BlockStereotypes.getBlockStereotype(namespace);
                if (CommandExecutor.execute(
                        new CreateStereotypedClassCommand(editingDomain, namespace, block, stereotype))) {
                    return block;
                }

                return null;
            }

        }
    }

}
