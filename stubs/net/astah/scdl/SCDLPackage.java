// Stand-in for the host modelling tool: the SCDL metamodel.
package net.astah.scdl;

import static net.astah.model.EcoreBuilder.attribute;
import static net.astah.model.EcoreBuilder.reference;

import net.astah.model.EcoreBuilder;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

public interface SCDLPackage {

    EcoreBuilder BUILDER = new EcoreBuilder("scdl");

    interface Literals {
        EClass NAMED_ELEMENT = BUILDER.eClass("NamedElement");
        EAttribute NAMED_ELEMENT__ID = attribute(NAMED_ELEMENT, "id", EcorePackage.Literals.ESTRING);
        EAttribute NAMED_ELEMENT__NAME = attribute(NAMED_ELEMENT, "name", EcorePackage.Literals.ESTRING);
        EAttribute NAMED_ELEMENT__TEXT = attribute(NAMED_ELEMENT, "text", EcorePackage.Literals.ESTRING);
        EClass ELEMENT = BUILDER.eClass("Element", NAMED_ELEMENT);
        EClass REQUIREMENT = BUILDER.eClass("Requirement", NAMED_ELEMENT);
        EReference REQUIREMENT__ELEMENT = reference(REQUIREMENT, "element", ELEMENT, false, 1);
        EReference REQUIREMENT__EXTENSIONS = reference(REQUIREMENT, "extensions", EcorePackage.Literals.ECLASS,
                false, -1);
        EClass REQUIREMENT_GROUP = BUILDER.eClass("RequirementGroup", NAMED_ELEMENT);
        EClass PACKAGE = BUILDER.eClass("Package", NAMED_ELEMENT);
        EReference PACKAGE__ELEMENTS = reference(PACKAGE, "elements", NAMED_ELEMENT, true, -1);
    }
}
