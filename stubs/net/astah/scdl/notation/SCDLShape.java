// Stand-in for the host modelling tool: a shape on an SCDL diagram.
package net.astah.scdl.notation;

import net.astah.dd.di.DiagramElement;

public class SCDLShape extends DiagramElement {
}
