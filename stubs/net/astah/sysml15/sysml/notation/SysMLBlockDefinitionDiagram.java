// Stand-in for the host modelling tool: a SysML block definition diagram.
package net.astah.sysml15.sysml.notation;

import net.astah.jmodel.UMLDiagram;

public class SysMLBlockDefinitionDiagram extends UMLDiagram {
}
