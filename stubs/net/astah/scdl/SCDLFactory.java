// Stand-in for the host modelling tool: creates SCDL model elements.
package net.astah.scdl;

public class SCDLFactory {

    public static final SCDLFactory eINSTANCE = new SCDLFactory();

    public Requirement createRequirement() {
        return new Requirement();
    }

    public Element createElement() {
        return new Element();
    }

    public RequirementGroup createRequirementGroup() {
        return new RequirementGroup();
    }

    public Package createPackage() {
        return new Package();
    }
}
