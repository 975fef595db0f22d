package app.dnd;

import java.awt.geom.Rectangle2D;

import net.astah.golf.geom2D.Point;

public final class BoundsUtil {

	/** Lower than the 50 step between dropped items, so stacked shapes do not overlap. */
	private static final double WIDTH = 120;
	/**
	 * Being 40 high, shapes stepped 50 apart leave a 10 gap between them.
	 */
	private static final double HEIGHT = 40;

	private BoundsUtil() {
	}

	/** The bounds of a new shape whose top left corner is at the location. */
	public static Rectangle2D fromLocation(Point location) {
		return new Rectangle2D.Double(location.getX(), location.getY(), WIDTH, HEIGHT);
	}
}
