// Stand-in for the host modelling tool: a point on a diagram.
package net.astah.golf.geom2D;

import java.awt.geom.Point2D;

public class Point extends Point2D.Double {

    private static final long serialVersionUID = 1L;

    public Point(double x, double y) {
        super(x, y);
    }
}
