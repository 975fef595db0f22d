package app.dnd;

import net.astah.dd.di.DiagramElement;

import org.eclipse.emf.ecore.EObject;

/**
 * The model elements that shapes show.
 */
public final class ShapeElements {

	private ShapeElements() {
	}

	public static void setElement(DiagramElement shape, EObject element) {
		shape.setElement(element);
	}

	/** The element of the type that the shape or diagram shows, or null. */
	public static Object findElement(DiagramElement diagramElement, Class<?> type) {
		// A missing element and one of another type both give null, so hasElementOfType is false
		// for either.
		return type.isInstance(diagramElement.getElement()) ? diagramElement.getElement() : null;
	}

	public static boolean hasElementOfType(DiagramElement shape, Class<?> type) {
		return findElement(shape, type) != null;
	}
}
