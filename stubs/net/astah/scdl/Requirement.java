// Stand-in for the host modelling tool: an SCDL requirement, the element it belongs to and the
// extensions (kinds of requirement) it carries.
package net.astah.scdl;

import static net.astah.scdl.SCDLPackage.Literals.REQUIREMENT__ELEMENT;
import static net.astah.scdl.SCDLPackage.Literals.REQUIREMENT__EXTENSIONS;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class Requirement extends NamedElement {

    Requirement() {
        super(SCDLPackage.Literals.REQUIREMENT);
    }

    public Element getElement() {
        return (Element) eGet(REQUIREMENT__ELEMENT);
    }

    /** Only a requirement that sits in a package may be tied to an element. */
    public boolean canSetElement() {
        return eContainer() instanceof Package;
    }

    @SuppressWarnings("unchecked")
    public EList<EClass> getExtensions() {
        return (EList<EClass>) eGet(REQUIREMENT__EXTENSIONS);
    }

    public void addExtension(EClass extension) {
        getExtensions().add(extension);
    }
}
