// Stand-in for the host modelling tool: a synchronization rule, and the host's registry of rule
// resolvers that turns a rule's proxy URI into the rule.
package net.astah.model.extension;

import static net.astah.model.extension.ExtensionPackage.Literals.SYNCHRONIZATION_RULE__ENTRIES;
import static net.astah.model.extension.ExtensionPackage.Literals.SYNCHRONIZATION_RULE__NAME;
import static net.astah.model.extension.ExtensionPackage.Literals.SYNCHRONIZATION_RULE__OPPOSITE_RULE;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class SynchronizationRule extends DynamicEObjectImpl {

    /** A source of rules; each is asked in turn until one answers. */
    public interface Resolver {
        SynchronizationRule createRule(URI uri);
    }

    private static final List<Resolver> RESOLVERS = new CopyOnWriteArrayList<>();

    public static void addResolver(Resolver resolver) {
        RESOLVERS.add(resolver);
    }

    /** The rule itself, or for a proxy the rule that the first answering resolver gives, or null. */
    public static SynchronizationRule resolve(SynchronizationRule rule) {
        if (rule == null || !rule.eIsProxy()) {
            return rule;
        }
        for (Resolver resolver : RESOLVERS) {
            SynchronizationRule resolved = resolver.createRule(rule.eProxyURI());
            if (resolved != null) {
                return resolved;
            }
        }
        return null;
    }

    SynchronizationRule() {
        super(ExtensionPackage.Literals.SYNCHRONIZATION_RULE);
    }

    public String getName() {
        return (String) eGet(SYNCHRONIZATION_RULE__NAME);
    }

    public void setName(String name) {
        eSet(SYNCHRONIZATION_RULE__NAME, name);
    }

    @SuppressWarnings("unchecked")
    public EList<PathSynchronizationEntry> getEntries() {
        return (EList<PathSynchronizationEntry>) eGet(SYNCHRONIZATION_RULE__ENTRIES);
    }

    public SynchronizationRule getOppositeRule() {
        return (SynchronizationRule) eGet(SYNCHRONIZATION_RULE__OPPOSITE_RULE, false);
    }

    public void setOppositeRule(SynchronizationRule rule) {
        eSet(SYNCHRONIZATION_RULE__OPPOSITE_RULE, rule);
    }
}
