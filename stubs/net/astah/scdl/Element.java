// Stand-in for the host modelling tool: an SCDL element.
package net.astah.scdl;

public class Element extends NamedElement {

    Element() {
        super(SCDLPackage.Literals.ELEMENT);
    }
}
