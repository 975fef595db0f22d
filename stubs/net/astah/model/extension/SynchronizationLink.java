// Stand-in for the host modelling tool: ties a source element to its converted element under a rule.
package net.astah.model.extension;

import static net.astah.model.extension.ExtensionPackage.Literals.SYNCHRONIZATION_LINK__RULE;
import static net.astah.model.extension.ExtensionPackage.Literals.SYNCHRONIZATION_LINK__SOURCE;
import static net.astah.model.extension.ExtensionPackage.Literals.SYNCHRONIZATION_LINK__TARGET;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class SynchronizationLink extends DynamicEObjectImpl {

    SynchronizationLink() {
        super(ExtensionPackage.Literals.SYNCHRONIZATION_LINK);
    }

    public EObject getSource() {
        return (EObject) eGet(SYNCHRONIZATION_LINK__SOURCE);
    }

    public EObject getTarget() {
        return (EObject) eGet(SYNCHRONIZATION_LINK__TARGET);
    }

    public SynchronizationRule getRule() {
        return (SynchronizationRule) eGet(SYNCHRONIZATION_LINK__RULE, false);
    }
}
