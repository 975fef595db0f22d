package app.dnd;

import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Stereotype;

/**
 * The Block stereotype of the SysML system profile.
 */
public final class BlockStereotypes {

	private BlockStereotypes() {
	}

	public static Stereotype getBlockStereotype(Object context) {
		// Looked up by the name "Block" with the given object as context.
		return RequirementStereotypes.findStereotype(context, "Block");
	}

	/** The Block stereotype, or one specialising it, is applied to the class. */
	public static boolean isBlock(Class umlClass) {
		// The class itself serves as the context for finding the stereotype.
		return RequirementStereotypes.isApplied(umlClass, getBlockStereotype(umlClass));
	}
}
