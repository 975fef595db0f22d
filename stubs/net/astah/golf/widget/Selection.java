// Stand-in for the host modelling tool: the objects selected, and so dragged, in a view.
package net.astah.golf.widget;

import java.util.List;

public class Selection {

    private final List<?> objects;

    public Selection(List<?> objects) {
        this.objects = objects;
    }

    public List<?> getObjects() {
        return objects;
    }
}
