// Stand-in for the host modelling tool: the kind of presentation that SysML diagrams draw.
package net.astah.sysml15.sysml.notation;

import net.astah.jmodel.RectPresentation;

public class SysMLNotationFactory {

    public static final SysMLNotationFactory INSTANCE = new SysMLNotationFactory();

    public Class<?> getPresentationType() {
        return RectPresentation.class;
    }
}
