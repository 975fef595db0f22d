// Stand-in for the host modelling tool: a view of a UML model element on a UML diagram.
package net.astah.jmodel;

public class Presentation {

    private final Object model;

    public Presentation(Object model) {
        this.model = model;
    }

    public Object getModel() {
        return model;
    }
}
