// Stand-in for the host modelling tool: keeps a model element's description in an annotation.
package net.astah.model.extension;

import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.util.EcoreUtil;

public final class ExtensionUtil {

    private static final String SOURCE = ExtensionPackage.Literals.DESCRIPTION.getEContainingClass().getEPackage()
            .getNsURI();

    private ExtensionUtil() {
    }

    public static void setDescription(EModelElement element, String description) {
        EcoreUtil.setAnnotation(element, SOURCE, ExtensionPackage.Literals.DESCRIPTION.getName(), description);
    }

    public static String getDescription(EModelElement element) {
        return EcoreUtil.getAnnotation(element, SOURCE, ExtensionPackage.Literals.DESCRIPTION.getName());
    }
}
