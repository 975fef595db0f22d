package app.dnd;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Profile;

public final class ProfileUtil {

	private ProfileUtil() {
	}

	/** The tool ships its profiles under pathmap URIs; a user's profile lives in a file. */
	public static boolean isSystemProfile(Profile profile) {
		Resource resource = profile.eResource();
		// A profile that belongs to no resource does not count as a system profile.
		return resource != null && "pathmap".equals(resource.getURI().scheme());
	}
}
