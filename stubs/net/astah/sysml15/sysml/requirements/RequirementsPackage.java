// Stand-in for the host modelling tool: the SysML profile it ships (Requirement with id and text,
// functionalRequirement specialising it, and Block, all extending metaclass Class), defined with
// UML2, and the features of its Requirement stereotype.
package net.astah.sysml15.sysml.requirements;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.PrimitiveType;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;

public final class RequirementsPackage {

    /** Shipped with the tool: it lives under a pathmap URI. */
    public static final Profile PROFILE = createProfile();

    public interface Literals {
        EReference REQUIREMENT__BASE_CLASS = (EReference) definition("Requirement").getEStructuralFeature("base_Class");
        EAttribute REQUIREMENT__ID = (EAttribute) definition("Requirement").getEStructuralFeature("id");
        EAttribute REQUIREMENT__TEXT = (EAttribute) definition("Requirement").getEStructuralFeature("text");
    }

    private RequirementsPackage() {
    }

    public static EClass definition(String stereotype) {
        return PROFILE.getOwnedStereotype(stereotype).getDefinition();
    }

    private static Profile createProfile() {
        ResourceSet resourceSet = UMLResourcesUtil.init(new ResourceSetImpl());
        Model metamodel = (Model) resourceSet.getResource(URI.createURI(UMLResource.UML_METAMODEL_URI), true)
                .getContents().get(0);
        PrimitiveType string = (PrimitiveType) resourceSet.getResource(
                URI.createURI(UMLResource.UML_PRIMITIVE_TYPES_LIBRARY_URI), true).getContents().get(0)
                .eContents().stream().filter(t -> "String".equals(((PrimitiveType) t).getName())).findFirst().get();
        org.eclipse.uml2.uml.Class metaclass = (org.eclipse.uml2.uml.Class) metamodel.getOwnedType("Class");

        Profile profile = UMLFactory.eINSTANCE.createProfile();
        profile.setName("SysML");
        resourceSet.createResource(URI.createURI("pathmap://SYSML_PROFILES/SysML.profile.uml")).getContents()
                .add(profile);
        profile.createMetaclassReference(metaclass);
        Stereotype requirement = profile.createOwnedStereotype("Requirement", false);
        requirement.createOwnedAttribute("id", string);
        requirement.createOwnedAttribute("text", string);
        requirement.createExtension(metaclass, false);
        profile.createOwnedStereotype("functionalRequirement", false).createGeneralization(requirement);
        profile.createOwnedStereotype("Block", false).createExtension(metaclass, false);
        profile.define();
        // An id set to null differs from one never set: UML2's hasValue compares with the default.
        requirement.getDefinition().getEStructuralFeature("id").setDefaultValueLiteral("");
        return profile;
    }
}
