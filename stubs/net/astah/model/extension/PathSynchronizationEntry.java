// Stand-in for the host modelling tool: one rule entry, a source path kept in step with a target path.
package net.astah.model.extension;

import static net.astah.model.extension.ExtensionPackage.Literals.PATH_SYNCHRONIZATION_ENTRY__SOURCE;
import static net.astah.model.extension.ExtensionPackage.Literals.PATH_SYNCHRONIZATION_ENTRY__TARGET;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class PathSynchronizationEntry extends DynamicEObjectImpl {

    PathSynchronizationEntry() {
        super(ExtensionPackage.Literals.PATH_SYNCHRONIZATION_ENTRY);
    }

    public String getSource() {
        return (String) eGet(PATH_SYNCHRONIZATION_ENTRY__SOURCE);
    }

    public void setSource(String path) {
        eSet(PATH_SYNCHRONIZATION_ENTRY__SOURCE, path);
    }

    public String getTarget() {
        return (String) eGet(PATH_SYNCHRONIZATION_ENTRY__TARGET);
    }

    public void setTarget(String path) {
        eSet(PATH_SYNCHRONIZATION_ENTRY__TARGET, path);
    }
}
