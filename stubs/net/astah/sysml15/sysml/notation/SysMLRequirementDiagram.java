// Stand-in for the host modelling tool: a SysML requirement diagram.
package net.astah.sysml15.sysml.notation;

import net.astah.jmodel.UMLDiagram;

public class SysMLRequirementDiagram extends UMLDiagram {
}
