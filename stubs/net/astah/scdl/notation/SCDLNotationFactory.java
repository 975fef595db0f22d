// Stand-in for the host modelling tool: creates SCDL shapes.
package net.astah.scdl.notation;

public class SCDLNotationFactory {

    public static final SCDLNotationFactory eINSTANCE = new SCDLNotationFactory();

    public SCDLShape createSCDLShape() {
        return new SCDLShape();
    }
}
