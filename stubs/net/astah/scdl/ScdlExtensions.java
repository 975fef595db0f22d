// Stand-in for the host modelling tool: the extensions it offers for SCDL elements, and their names.
package net.astah.scdl;

import java.util.Collections;
import java.util.List;

import net.astah.model.EcoreBuilder;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public final class ScdlExtensions {

    private static final EcoreBuilder BUILDER = new EcoreBuilder("scdlext");
    private static final List<EClass> REQUIREMENT_EXTENSIONS = List.of(
            BUILDER.eClass("FunctionalRequirement"), BUILDER.eClass("PerformanceRequirement"));

    private ScdlExtensions() {
    }

    public static List<EClass> getExtensions(EObject element, EObject diagram) {
        return element instanceof Requirement ? REQUIREMENT_EXTENSIONS : Collections.emptyList();
    }

    public static String getQualifiedName(EClass extension, EObject diagram) {
        return extension.getEPackage().getName() + "::" + extension.getName();
    }
}
