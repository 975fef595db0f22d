// Stand-in for the host modelling tool: an SCDL requirement group.
package net.astah.scdl;

public class RequirementGroup extends NamedElement {

    RequirementGroup() {
        super(SCDLPackage.Literals.REQUIREMENT_GROUP);
    }
}
