package app.dnd;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import net.astah.dd.di.Diagram;
import net.astah.notation.mindmap.MMTopicShape;
import net.astah.scdl.SCDLPackage;
import net.astah.scdl.notation.SCDLShape;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The conversion dialog for mind map topics: each accepted topic gets a choice of what it becomes.
 */
public abstract class MindMapImportDialog extends ConversionDialog {

	private static final long serialVersionUID = 1L;

	protected MindMapImportDialog(JFrame frame, List<Object> items, Diagram targetDiagram) {
		super(frame, items, targetDiagram);
	}

	/** The kinds that the item may become; the first is chosen until the user picks another. */
	protected abstract List<?> getTypeCandidates(Object item);

	/**
	 * Only mind map topic shapes are accepted.
	 */
	protected Boolean isAcceptable(Object item) {
		return item instanceof MMTopicShape;
	}

	@Override
	protected void addRow(JPanel rows, Object item) {
		// Items left out get no row, so they never appear among the selected items, though they
		// stay in items.
		if (isAcceptable(item)) {
			super.addRow(rows, item);
		}
	}

	@Override
	protected JComponent createTargetComponent(Object item) {
		// This runs from the base constructor. The combo box starts on the first candidate.
		JComboBox<Object> types = new JComboBox<>(getTypeCandidates(item).toArray());
		types.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean selected, boolean focused) {
				// Candidates are shown by type name rather than by toString.
				return super.getListCellRendererComponent(list, getTypeName(value), index, selected, focused);
			}
		});
		return types;
	}

	protected Object getSelectedType(Object item) {
		// The target component must be the combo box built here; an override of
		// createTargetComponent has to keep that.
		return ((JComboBox<?>) getTargetComponent(item)).getSelectedItem();
	}

	@Override
	protected Object getConversionTarget(Object item) {
		// The target follows whatever the combo box shows at the time of asking.
		return getSelectedType(item);
	}

	/** Appends a command that gives the new shape's element the topic's description. */
	protected void copyTopicProperties(TransactionalEditingDomain domain, CompoundCommand command, MMTopicShape topic,
			SCDLShape shape) {
		// The shape must already hold its element when this is appended; the description goes into
		// the text feature.
		command.append(SetCommand.create(domain, shape.getElement(), SCDLPackage.Literals.NAMED_ELEMENT__TEXT,
				topic.getDescription()));
	}
}
