// Stand-in for the host modelling tool: creates the model extension objects.
package net.astah.model.extension;

public class ExtensionFactory {

    public static final ExtensionFactory eINSTANCE = new ExtensionFactory();

    public SynchronizationRule createSynchronizationRule() {
        return new SynchronizationRule();
    }

    public PathSynchronizationEntry createPathSynchronizationEntry() {
        return new PathSynchronizationEntry();
    }

    public SynchronizationLink createSynchronizationLink() {
        return new SynchronizationLink();
    }
}
