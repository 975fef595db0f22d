// Stand-in for the host modelling tool: the features of the SysML profile's Block stereotype.
package net.astah.sysml15.sysml.blocks;

import net.astah.sysml15.sysml.requirements.RequirementsPackage;

import org.eclipse.emf.ecore.EReference;

public final class BlocksPackage {

    private BlocksPackage() {
    }

    public interface Literals {
        EReference BLOCK__BASE_CLASS = (EReference) RequirementsPackage.definition("Block")
                .getEStructuralFeature("base_Class");
    }
}
