package app.dnd;

import java.util.ArrayList;
import java.util.List;

import net.astah.dd.di.DiagramElement;
import net.astah.golf.widget.Selection;
import net.astah.jmodel.Presentation;

/**
 * Picks model elements out of a selection.
 */
public final class ElementFilter {

	private ElementFilter() {
	}

	/** The selected objects of the type; a shape or presentation counts as the element it shows. */
	public static <T> List<T> ofType(Selection selection, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Object object : selection.getObjects()) {
			Object element = modelElement(object);
			// Elements of other types are skipped, and so are null ones, since isInstance(null) is
			// false.
			if (type.isInstance(element)) {
				result.add(type.cast(element));
			}
		}
		return result;
	}

	/**
	 * Other objects pass through unchanged; a shape without an element gives null.
	 */
	static Object modelElement(Object object) {
		if (object instanceof DiagramElement) {
			return ((DiagramElement) object).getElement();
		}
		return object instanceof Presentation ? ((Presentation) object).getModel() : object;
	}
}
