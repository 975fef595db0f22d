// Stand-in for the host modelling tool: an SCDL element with an id, a name and a text (its description).
package net.astah.scdl;

import static net.astah.scdl.SCDLPackage.Literals.NAMED_ELEMENT__ID;
import static net.astah.scdl.SCDLPackage.Literals.NAMED_ELEMENT__NAME;
import static net.astah.scdl.SCDLPackage.Literals.NAMED_ELEMENT__TEXT;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public abstract class NamedElement extends DynamicEObjectImpl {

    protected NamedElement(EClass eClass) {
        super(eClass);
    }

    public String getId() {
        return (String) eGet(NAMED_ELEMENT__ID);
    }

    public void setId(String id) {
        eSet(NAMED_ELEMENT__ID, id);
    }

    public String getName() {
        return (String) eGet(NAMED_ELEMENT__NAME);
    }

    public void setName(String name) {
        eSet(NAMED_ELEMENT__NAME, name);
    }

    public String getDescription() {
        return (String) eGet(NAMED_ELEMENT__TEXT);
    }

    public void setDescription(String description) {
        eSet(NAMED_ELEMENT__TEXT, description);
    }
}
