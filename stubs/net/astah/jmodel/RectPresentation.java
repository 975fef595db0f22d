// Stand-in for the host modelling tool: a rectangle on a UML diagram, inside its parent or at the root.
package net.astah.jmodel;

import java.awt.geom.Rectangle2D;

public class RectPresentation extends Presentation {

    private final Rectangle2D bounds;
    private final RectPresentation parent;

    public RectPresentation(Object model, Rectangle2D bounds, RectPresentation parent) {
        super(model);
        this.bounds = bounds;
        this.parent = parent;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public RectPresentation getParent() {
        return parent;
    }
}
