// Stand-in for the host modelling tool: a topic on a mind map, with its text and description.
package net.astah.notation.mindmap;

import net.astah.dd.di.DiagramElement;

public class MMTopicShape extends DiagramElement {

    private final String text;
    private final String description;

    public MMTopicShape(String text, String description) {
        this.text = text;
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }
}
