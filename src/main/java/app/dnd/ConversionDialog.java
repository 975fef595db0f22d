/*
 * A modal dialog, owned by the host's frame, that lists the dropped items with a check box each
 * and a component showing what each will become. Subclasses decide that target and append the
 * commands that convert one item. After OK sets the result to 1, createConvertJob gives a job
 * that, exclusively in the editing domain, collects the conversions of all checked items into one
 * compound command and runs it. linkConverted lets subclasses record a synchronization link from
 * each source element to its converted counterpart under a rule named by the direction.
 */
package app.dnd;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.astah.dd.di.Diagram;
import net.astah.golf.geom2D.Point;
import net.astah.model.extension.ExtensionFactory;
import net.astah.model.extension.ExtensionPackage;
import net.astah.model.extension.SynchronizationLink;
import net.astah.model.extension.SynchronizationRule;
import net.astah.notation.mindmap.MMTopicShape;
import net.astah.scdl.Element;
import net.astah.scdl.Requirement;
import net.astah.scdl.provider.SCDLEditPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Lists the dropped items, each with a check box and what it becomes, and converts the checked
 * ones after OK.
 */
public abstract class ConversionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Where the synchronization rules live; the fragment names the rule. */
	private static final URI RULES = URI.createURI("app.dnd:/synchronization");

	protected final List<Object> items;
	protected final Diagram targetDiagram;
	/** The conversion target of each item, made once per item. */
	protected final Map<Object, Object> conversionCache = new HashMap<>();

	/**
	 * Insertion order keeps getSelectedItems in row order; the component map needs no order.
	 */
	private final Map<Object, JCheckBox> checkBoxes = new LinkedHashMap<>();
	private final Map<Object, JComponent> targetComponents = new HashMap<>();
	/**
	 * Stays 0 on Cancel or when the window is closed.
	 */
	private int result;

	protected ConversionDialog(JFrame frame, List<Object> items, Diagram targetDiagram) {
		// Modal, so setVisible(true) blocks until a button disposes the dialog and the caller can
		// then read getResult.
		super(frame, "Convert", true);
		this.items = items;
		this.targetDiagram = targetDiagram;

		// Two columns and as many rows as needed: the check box on the left, the target component
		// on the right.
		JPanel rows = new JPanel(new GridLayout(0, 2, 8, 4));
		for (Object item : items) {
			// Runs from this constructor, so a subclass's addRow or createTargetComponent override
			// runs before that subclass's own fields are initialised.
			addRow(rows, item);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			result = 1;
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		// Enter confirms the dialog.
		getRootPane().setDefaultButton(ok);
		getContentPane().add(rows, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	protected void addRow(JPanel rows, Object item) {
		// Checked by default, so every row converts unless the user unticks it.
		JCheckBox checkBox = new JCheckBox(getItemName(item), true);
		JComponent target = createTargetComponent(item);
		checkBoxes.put(item, checkBox);
		targetComponents.put(item, target);
		rows.add(checkBox);
		rows.add(target);
	}

	protected JComponent createTargetComponent(Object item) {
		return new JLabel(getTypeName(getConversionTarget(item)));
	}

	protected JComponent getTargetComponent(Object item) {
		return targetComponents.get(item);
	}

	/** What the item becomes: an object of the kind that the conversion creates. */
	protected abstract Object getConversionTarget(Object item);

	protected abstract void appendConvertCommand(EditingDomain domain, CompoundCommand command, Object item,
			Point location);

	/** 1 after OK, else 0. */
	public int getResult() {
		return result;
	}

	public List<Object> getSelectedItems() {
		List<Object> selected = new ArrayList<>();
		checkBoxes.forEach((item, checkBox) -> {
			if (checkBox.isSelected()) {
				selected.add(item);
			}
		});
		return selected;
	}

	/** A job that converts the checked items as one command named by the title. */
	public Job createConvertJob(TransactionalEditingDomain domain, Point location) {
		return new DomainJob(domain, getTitle()) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// runInDomain holds the domain exclusively and turns an interruption or runtime
				// failure into an error status.
				return runInDomain(() -> {
					CompoundCommand command = new CompoundCommand(getTitle());
					for (Object item : getSelectedItems()) {
						appendConvertCommand(domain, command, item, location);
					}
					// Runs nothing when no item was checked or when any appended command cannot
					// execute.
					CommandExecutor.execute(command);
				});
			}
		};
	}

	/**
	 * Appends a command that records a synchronization link from the source element to the
	 * converted one, under the rule for that direction. Shapes and presentations count as the
	 * elements they show; nothing is appended when either side is missing.
	 */
	protected void linkConverted(TransactionalEditingDomain domain, CompoundCommand command, Object source,
			Object converted) {
		// Unwraps shapes and presentations to the elements they show.
		Object sourceElement = ElementFilter.modelElement(source);
		Object convertedElement = ElementFilter.modelElement(converted);
		if (!(sourceElement instanceof EObject) || !(convertedElement instanceof EObject)) {
			return;
		}
		// A proxy whose URI is RULES plus the fragment, e.g.
		// app.dnd:/synchronization#SCDLElementToSysMLBlock; SynchronizationRule.resolve finds the
		// rule later.
		SynchronizationRule rule = ExtensionFactory.eINSTANCE.createSynchronizationRule();
		((InternalEObject) rule).eSetProxyURI(RULES.appendFragment(ruleFragment(sourceElement, convertedElement)));
		SynchronizationLink link = ExtensionFactory.eINSTANCE.createSynchronizationLink();
		link.eSet(ExtensionPackage.Literals.SYNCHRONIZATION_LINK__SOURCE, sourceElement);
		link.eSet(ExtensionPackage.Literals.SYNCHRONIZATION_LINK__TARGET, convertedElement);
		link.eSet(ExtensionPackage.Literals.SYNCHRONIZATION_LINK__RULE, rule);
		// Stored in the source element's resource through an AddCommand, so it is undone together
		// with the conversion.
		command.append(new AddCommand(domain, ((EObject) sourceElement).eResource().getContents(), link));
	}

	private static String ruleFragment(Object source, Object converted) {
		// The source decides first, Requirement before Element; for a UML source the converted
		// side decides, e.g. SCDL Requirement gives SysMLRequirementToSCDLRequirement and anything
		// else SysMLBlockToSCDLElement.
		if (source instanceof Requirement) {
			return "SCDLRequirementToSysMLRequirement";
		}
		if (source instanceof Element) {
			return "SCDLElementToSysMLBlock";
		}
		return converted instanceof Requirement ? "SysMLRequirementToSCDLRequirement" : "SysMLBlockToSCDLElement";
	}

	private static String getItemName(Object item) {
		// Topics show their text, model elements their name feature.
		if (item instanceof MMTopicShape) {
			return ((MMTopicShape) item).getText();
		}
		EObject element = (EObject) item;
		return (String) element.eGet(element.eClass().getEStructuralFeature("name"));
	}

	/** A UML class as its stereotypes and metaclass, an SCDL object as its type. */
	protected static String getTypeName(Object target) {
		EObject object = (EObject) target;
		if (object instanceof org.eclipse.uml2.uml.Element) {
			// E.g. a class with Block applied shows as "«Block» Class".
			StringBuilder name = new StringBuilder();
			((org.eclipse.uml2.uml.Element) object).getAppliedStereotypes()
					.forEach(stereotype -> name.append('«').append(stereotype.getName()).append("» "));
			return name.append(object.eClass().getName()).toString();
		}
		// Takes the label from the SCDL edit plug-in's resources under "_UI_" + EClass name +
		// "_type".
		return SCDLEditPlugin.getPlugin().getString("_UI_" + object.eClass().getName() + "_type");
	}
}
