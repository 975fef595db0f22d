package app.dnd;

import java.util.ArrayList;
import java.util.List;

import net.astah.jmodel.UMLDiagram;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * The Requirement stereotype of the SysML system profile.
 */
public final class RequirementStereotypes {

	private RequirementStereotypes() {
	}

	/**
	 * Null unless a SysML system profile that owns "Requirement" is applied where the context
	 * leads.
	 */
	public static Stereotype getRequirementStereotype(Object context) {
		return findStereotype(context, "Requirement");
	}

	/** The Requirement stereotype, or one specialising it, is applied to the class. */
	public static boolean isRequirement(Class umlClass) {
		return isApplied(umlClass, getRequirementStereotype(umlClass));
	}

	/**
	 * The stereotype of the SysML system profile applied where the context is: a UML element's
	 * package, a diagram's owner, or for any other model object the UML packages of its resource set.
	 */
	static Stereotype findStereotype(Object context, String name) {
		// A diagram is looked up through its owner; a diagram with no owner leaves no packages, so
		// the result is null.
		if (context instanceof UMLDiagram) {
			context = ((UMLDiagram) context).getDiagramOwner();
		}
		List<Package> packages = new ArrayList<>();
		if (context instanceof Element) {
			// An element outside any package gives no packages and so a null stereotype.
			if (((Element) context).getNearestPackage() != null) {
				packages.add(((Element) context).getNearestPackage());
			}
		} else if (context instanceof EObject && ((EObject) context).eResource() != null
				&& ((EObject) context).eResource().getResourceSet() != null) {
			// Only the root contents of each resource are searched, not packages nested below
			// them.
			for (Resource resource : ((EObject) context).eResource().getResourceSet().getResources()) {
				packages.addAll(EcoreUtil.<Package>getObjectsByType(resource.getContents(), UMLPackage.Literals.PACKAGE));
			}
		}
		for (Package umlPackage : packages) {
			for (Profile profile : umlPackage.getAllAppliedProfiles()) {
				Stereotype stereotype = profile.getOwnedStereotype(name);
				// The profile must be named "SysML" and also be the system profile; the first
				// match in package order wins.
				if ("SysML".equals(profile.getName()) && ProfileUtil.isSystemProfile(profile) && stereotype != null) {
					return stereotype;
				}
			}
		}
		return null;
	}

	/**
	 * False for a null stereotype; a class that carries only a specialisation of the stereotype
	 * still counts.
	 */
	static boolean isApplied(Class umlClass, Stereotype stereotype) {
		return stereotype != null && (umlClass.isStereotypeApplied(stereotype)
				|| !umlClass.getAppliedSubstereotypes(stereotype).isEmpty());
	}
}
