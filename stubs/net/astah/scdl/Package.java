// Stand-in for the host modelling tool: an SCDL package, owner of the elements its diagram shows.
package net.astah.scdl;

import org.eclipse.emf.common.util.EList;

public class Package extends NamedElement {

    Package() {
        super(SCDLPackage.Literals.PACKAGE);
    }

    @SuppressWarnings("unchecked")
    public EList<NamedElement> getElements() {
        return (EList<NamedElement>) eGet(SCDLPackage.Literals.PACKAGE__ELEMENTS);
    }
}
