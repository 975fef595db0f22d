package app.dnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public final class AdapterUtil {

	private AdapterUtil() {
	}

	/** The object itself if it is of the type, else the adapter that EMF finds for it, else null. */
	public static Object adapt(Object object, Class<?> type) {
		// An instance of the type comes back as is, without looking for an adapter.
		if (type.isInstance(object)) {
			return object;
		}
		// Objects that are not EObjects never get an adapter.
		return object instanceof EObject ? EcoreUtil.getRegisteredAdapter((EObject) object, type) : null;
	}
}
