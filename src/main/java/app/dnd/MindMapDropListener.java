/*
 * Turns mind-map topics dragged within the application onto an SCDL diagram into SCDL model
 * elements with shapes. While the drag moves, dragOver records the SCDL shape under the cursor
 * that holds an Element, and dragExit clears it. On drop, the listener filters the dragged topics
 * and opens an import dialog that captures that shape; if the dialog is confirmed, it schedules
 * the dialog's convert job at the drop point. For each topic, the dialog appends three things to
 * one compound command: a shape creation, an optional binding of a new Requirement to the Element
 * under the drop, and a copy of the topic's properties. It then moves the placement point down for
 * the next topic.
 */
package app.dnd;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import jakarta.inject.Inject;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.List;

import javax.swing.JFrame;

import net.astah.dd.di.Diagram;
import net.astah.dd.di.DiagramElement;
import net.astah.golf.geom2D.Point;
import net.astah.notation.mindmap.MMTopicShape;
import net.astah.scdl.Element;
import net.astah.scdl.Requirement;
import net.astah.scdl.RequirementGroup;
import net.astah.scdl.SCDLFactory;
import net.astah.scdl.SCDLPackage;
import net.astah.scdl.notation.SCDLDiagram;
import net.astah.scdl.notation.SCDLNotationFactory;
import net.astah.scdl.notation.SCDLShape;
import net.astah.ui.control.CreateShapeCommand;
import net.astah.ui.listener.DiagramDropListener;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.command.IdentityCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class MindMapDropListener extends DiagramDropListener {

	/**
	 * Used only when the convert job is built in drop; appendConvertCommand casts it to
	 * TransactionalEditingDomain.
	 */
	@Inject
	private TransactionalEditingDomain editingDomain;

	/**
	 * Element-holding shape last found under the cursor by dragOver; null when there is none or
	 * after dragExit. It is read once per drop, when TopicImportDialog is constructed.
	 */
	private SCDLShape currentTargetShape;

	/**
	 * Keeps only mind-map topic shapes whose text is neither null nor empty, since that text
	 * becomes the new element's name.
	 */
	private List<?> getDroppedTopics(DropTargetDropEvent event) {
		return CollectionUtil.filter(getDroppedObjects(event), PredicateUtil.of(o -> {
			return o instanceof MMTopicShape && !Strings.isNullOrEmpty(((MMTopicShape) o).getText());
		}));
	}

	@Override
	public void drop(final DropTargetDropEvent event) {
		// Drags from other applications are ignored; only transfers inside this JVM carry the
		// topic shapes.
		if (!event.isLocalTransfer()) {
			return;
		}

		final List<?> targets = getDroppedTopics(event);
		if (targets.isEmpty()) {
			return;
		}

		final Diagram diagram = getDropDiagram(event);
		// Topics are converted only onto an SCDL diagram; any other diagram ends the drop without
		// effect.
		if (!(diagram instanceof SCDLDiagram)) {
			return;
		}

		final JFrame frame = (JFrame) AppServices.instance.getUi().getMainWindow().getComponent();
		final TopicImportDialog dialog = new TopicImportDialog(frame, targets, diagram);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);

		// The result is read after setVisible returns; only a result of 1 schedules the
		// conversion, so any other way of closing the dialog creates nothing.
		if (dialog.getResult() != 1) {
			return;
		}

		// The drop point becomes the position of the first created shape and is moved down by each
		// appended topic.
		final Point location = getDropLocation(event);
		dialog.createConvertJob(editingDomain, location).schedule();
	}

	@Override
	public void dragEnter(DropTargetDragEvent event) {
	}

	@Override
	public void dragOver(DropTargetDragEvent event) {
		// Only SCDL shapes that carry an Element count as targets; over any other figure the
		// target is cleared, so new shapes go onto the diagram itself.
		PresentationHit target = findPresentation(event, (s) -> {
			return s.getModel() instanceof SCDLShape && ShapeElements.hasElementOfType((SCDLShape) s.getModel(), Element.class);
		});
		if (target == null) {
			currentTargetShape = null;
			return;
		}

		currentTargetShape = (SCDLShape) target.getTargetModel();
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent event) {
	}

	@Override
	public void dragExit(DropTargetEvent event) {
		// Clearing here keeps a drop that follows a drag leaving the canvas from attaching to a
		// shape seen earlier.
		currentTargetShape = null;
	}

	protected class TopicImportDialog extends MindMapImportDialog {
		private final SCDLShape targetShape = currentTargetShape;

		protected TopicImportDialog(JFrame frame, List<?> targets, Diagram diagram) {
			super(frame, (List) targets, diagram);
		}

		/**
		 * Type choices offered for every topic, built lazily once and shared, so each topic picks
		 * among the same three prototype instances that createShapeFor tells apart with
		 * instanceof.
		 */
		protected List<Object> items;

		private List<Object> createItems() {
			return Lists.newArrayList(newRequirement(), newElement(), newRequirementGroup());
		}

		@Override
		protected List<?> getTypeCandidates(Object target) {
			if (this.items == null) {
				this.items = createItems();
			}
			return this.items;
		}

		@Override
		protected Boolean isAcceptable(Object target) {
			// Packages are accepted in addition to whatever the base dialog accepts.
			return (target instanceof net.astah.scdl.Package) || super.isAcceptable(target);
		}

		@Override
		protected void appendConvertCommand(EditingDomain domain, CompoundCommand compoundCommand, Object item, Point location) {
			// Non-topic items are skipped without moving location. After each topic, the shared
			// location Point moves 50 down, so a drop at (100, 200) places three topics at y 200,
			// 250 and 300.
			if (!(item instanceof MMTopicShape)) {
				return;
			}

			// The type chosen in the dialog for this topic decides whether a Requirement, Element
			// or RequirementGroup shape is built.
			SCDLShape createdShape = createShapeFor(item);

			// 1. create shape
			CreateShapeCommand createShapeCommand = new CreateShapeCommand();
			createShapeCommand.setShape(createdShape);
			createShapeCommand.setBounds(BoundsUtil.fromLocation(location));
			createShapeCommand.setCreationContext(new CreationContext(targetDiagram, null, location));
			// The parent is either the diagram or the shape recorded during the drag; the same
			// parent is used for the binding in step 2.
			DiagramElement parent = findTargetDiagramElement(item);
			createShapeCommand.setParent(parent);
			createShapeCommand.setSelectAfterCreation(false);
			// The domain must be a TransactionalEditingDomain here, or this cast fails.
			compoundCommand.append(createShapeCommand.toCommand((TransactionalEditingDomain) domain));

			// 2. create parent/child binding command
			addSetParentCommand(domain, compoundCommand, parent, createdShape);

			// 3. take over the properties of the topic
			copyTopicProperties((TransactionalEditingDomain) domain, compoundCommand,
					(MMTopicShape) item, createdShape);

			// 4. update location for the next items
			location.setLocation(location.getX(), location.getY() + 50);
		}

		private DiagramElement findTargetDiagramElement(Object topicShape) {
			if (getSelectedType(topicShape) instanceof RequirementGroup) {
				// RequirementGroup は常に Diagram に貼る
				return targetDiagram;
			}
			// The shape is taken when the dialog opens at the drop, so it is the last one seen
			// during that drag, even when another drag starts while the job runs.
			return targetShape == null ?
					targetDiagram :
					targetShape;
		}

		private void addSetParentCommand(EditingDomain domain,
				CompoundCommand compoundCommand, DiagramElement parent, SCDLShape shape) {
			// Binding happens only when the parent carries an Element and the new shape carries a
			// Requirement, as when a Requirement topic is dropped onto an Element shape; Element
			// or group topics, or drops on the bare diagram, append nothing.
			final Element scdlElement = (Element) ShapeElements.findElement(parent, Element.class);
			final Requirement requirement = (Requirement) ShapeElements.findElement(shape, Requirement.class);

			if (scdlElement == null || requirement == null) {
				return;
			}

			// The choice between setting REQUIREMENT__ELEMENT and doing nothing is made inside
			// createCommand rather than while the compound is assembled; when canSetElement is
			// false, IdentityCommand keeps the compound valid with a no-op.
			compoundCommand.append(new DeferredCommand() {
				@Override
				protected Command createCommand() {
					if (requirement.canSetElement()) {
						return SetCommand.create(domain,
								requirement,
								SCDLPackage.Literals.REQUIREMENT__ELEMENT,
								scdlElement);
					}

					return IdentityCommand.INSTANCE;
				}
			});

		}

		/**
		 * Checked in the order Requirement, Element, RequirementGroup, matching the prototypes
		 * from createItems; a selection matching none of them yields null.
		 */
		private SCDLShape createShapeFor(Object topicShape) {
			if (getSelectedType(topicShape) instanceof Requirement) {
				return createRequirementShape((MMTopicShape) topicShape);
			}
			if (getSelectedType(topicShape) instanceof Element) {
				return createElementShape((MMTopicShape) topicShape);
			}
			if (getSelectedType(topicShape) instanceof RequirementGroup) {
				return createRequirementGroupShape((MMTopicShape) topicShape);
			}

			return null;
		}

		/**
		 * Each creator pairs a fresh SCDLShape with a fresh model object named after the topic
		 * text, which getDroppedTopics ensures is non-empty.
		 */
		private SCDLShape createRequirementShape(MMTopicShape topicShape) {
			SCDLShape shape = newShape();
			Requirement requirement = newRequirement();
			ShapeElements.setElement(shape, requirement);
			requirement.setName(topicShape.getText());
			return shape;
		}

		private SCDLShape createElementShape(MMTopicShape topicShape) {
			SCDLShape shape = newShape();
			Element element = newElement();
			ShapeElements.setElement(shape, element);
			element.setName(topicShape.getText());
			return shape;
		}

		private SCDLShape createRequirementGroupShape(MMTopicShape topicShape) {
			SCDLShape shape = newShape();
			final RequirementGroup requirementGroup = newRequirementGroup();
			ShapeElements.setElement(shape, requirementGroup);
			requirementGroup.setName(topicShape.getText());
			return shape;
		}

		private SCDLShape newShape() {
			return SCDLNotationFactory.eINSTANCE.createSCDLShape();
		}

		private Requirement newRequirement() {
			return SCDLFactory.eINSTANCE.createRequirement();
		}

		private Element newElement() {
			return SCDLFactory.eINSTANCE.createElement();
		}

		private RequirementGroup newRequirementGroup() {
			return SCDLFactory.eINSTANCE.createRequirementGroup();
		}
	}
}
