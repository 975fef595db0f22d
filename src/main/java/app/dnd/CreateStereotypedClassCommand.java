package app.dnd;

import org.eclipse.emf.edit.command.ChangeCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Namespace;
import org.eclipse.uml2.uml.Stereotype;

/**
 * Adds a class to a namespace and applies a stereotype to it; the change is recorded for undo.
 */
public class CreateStereotypedClassCommand extends ChangeCommand {

	private final Namespace namespace;
	private final Class umlClass;
	private final Stereotype stereotype;

	public CreateStereotypedClassCommand(EditingDomain domain, Namespace namespace, Class umlClass,
			Stereotype stereotype) {
		// Changes are recorded across the whole resource set.
		super(domain.getResourceSet());
		this.namespace = namespace;
		this.umlClass = umlClass;
		this.stereotype = stereotype;
	}

	@Override
	protected boolean prepare() {
		// The stereotype applies only where its profile is applied.
		return stereotype != null && namespace.getNearestPackage().getAllAppliedProfiles().contains(stereotype.getProfile())
				&& super.prepare();
	}

	@Override
	protected void doExecute() {
		namespace.getNearestPackage().getPackagedElements().add(umlClass);
		// Applied after adding, since UML2 needs the class inside a package that has the profile
		// applied.
		umlClass.applyStereotype(stereotype);
	}
}
