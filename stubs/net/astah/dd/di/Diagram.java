// Stand-in for the host modelling tool: a diagram, the root of its shapes.
package net.astah.dd.di;

public class Diagram extends DiagramElement {
}
