// Stand-in for the host modelling tool: an SCDL diagram; its element is the SCDL package it draws.
package net.astah.scdl.notation;

import net.astah.dd.di.Diagram;

public class SCDLDiagram extends Diagram {
}
