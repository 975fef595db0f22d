// Stand-in for the host modelling tool: builds the stand-in metamodels in code, one EPackage each.
package net.astah.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;

public final class EcoreBuilder {

    private static final EcoreFactory FACTORY = EcoreFactory.eINSTANCE;

    private final EPackage ePackage = FACTORY.createEPackage();

    public EcoreBuilder(String name) {
        ePackage.setName(name);
        ePackage.setNsPrefix(name);
        ePackage.setNsURI("urn:host:" + name);
    }

    public EClass eClass(String name, EClass... superTypes) {
        EClass eClass = FACTORY.createEClass();
        eClass.setName(name);
        eClass.getESuperTypes().addAll(java.util.Arrays.asList(superTypes));
        ePackage.getEClassifiers().add(eClass);
        return eClass;
    }

    public static EAttribute attribute(EClass owner, String name, EClassifier type) {
        EAttribute attribute = FACTORY.createEAttribute();
        attribute.setName(name);
        attribute.setEType(type);
        owner.getEStructuralFeatures().add(attribute);
        return attribute;
    }

    public static EReference reference(EClass owner, String name, EClass type, boolean containment, int upperBound) {
        EReference reference = FACTORY.createEReference();
        reference.setName(name);
        reference.setEType(type);
        reference.setContainment(containment);
        reference.setUpperBound(upperBound);
        owner.getEStructuralFeatures().add(reference);
        return reference;
    }
}
