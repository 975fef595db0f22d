// Stand-in for the host modelling tool: the metamodel of model extensions (synchronization rules,
// their entries, the links between converted pairs, and the description property).
package net.astah.model.extension;

import static net.astah.model.EcoreBuilder.attribute;
import static net.astah.model.EcoreBuilder.reference;

import net.astah.model.EcoreBuilder;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

public interface ExtensionPackage {

    EcoreBuilder BUILDER = new EcoreBuilder("extension");

    interface Literals {
        EClass SYNCHRONIZATION_RULE = BUILDER.eClass("SynchronizationRule");
        EAttribute SYNCHRONIZATION_RULE__NAME = attribute(SYNCHRONIZATION_RULE, "name", EcorePackage.Literals.ESTRING);
        EReference SYNCHRONIZATION_RULE__OPPOSITE_RULE = reference(SYNCHRONIZATION_RULE, "oppositeRule",
                SYNCHRONIZATION_RULE, false, 1);
        EClass PATH_SYNCHRONIZATION_ENTRY = BUILDER.eClass("PathSynchronizationEntry");
        EAttribute PATH_SYNCHRONIZATION_ENTRY__SOURCE = attribute(PATH_SYNCHRONIZATION_ENTRY, "source",
                EcorePackage.Literals.ESTRING);
        EAttribute PATH_SYNCHRONIZATION_ENTRY__TARGET = attribute(PATH_SYNCHRONIZATION_ENTRY, "target",
                EcorePackage.Literals.ESTRING);
        EReference SYNCHRONIZATION_RULE__ENTRIES = reference(SYNCHRONIZATION_RULE, "entries",
                PATH_SYNCHRONIZATION_ENTRY, true, -1);
        EClass SYNCHRONIZATION_LINK = BUILDER.eClass("SynchronizationLink");
        EReference SYNCHRONIZATION_LINK__SOURCE = reference(SYNCHRONIZATION_LINK, "source",
                EcorePackage.Literals.EOBJECT, false, 1);
        EReference SYNCHRONIZATION_LINK__TARGET = reference(SYNCHRONIZATION_LINK, "target",
                EcorePackage.Literals.EOBJECT, false, 1);
        EReference SYNCHRONIZATION_LINK__RULE = reference(SYNCHRONIZATION_LINK, "rule", SYNCHRONIZATION_RULE, false, 1);
        /** The description of any model element; kept by {@link ExtensionUtil}. */
        EAttribute DESCRIPTION = attribute(BUILDER.eClass("Described"), "description", EcorePackage.Literals.ESTRING);
    }
}
