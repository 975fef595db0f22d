/*
 * Checks the four synchronization rules that the app.dnd:/synchronization URI names by fragment.
 * Each rule must resolve with its name, its source-to-target entries in order, and an opposite
 * that is still a proxy whose fragment names the reverse rule. An unknown fragment, or no
 * fragment, must give null both from the provider and from Example.resolve.
 */
package app.dnd.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import app.dnd.SynchronizationRuleProvider;
import net.astah.model.extension.SynchronizationRule;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.InternalEObject;
import org.junit.Test;

public class SynchronizationRuleTest extends JobTestBase {

    private static final URI RULES = URI.createURI("app.dnd:/synchronization");

    /**
     * Builds one text block from the rule name, one line per entry, and then the opposite's proxy
     * fragment and resolved name. Reading eProxyURI needs the InternalEObject cast, and it would
     * fail if the opposite were not a proxy.
     */
    private static String describe(String fragment) {
        SynchronizationRule rule = Example.resolve(RULES.appendFragment(fragment));
        SynchronizationRule opposite = rule.getOppositeRule();
        return rule.getName() + rule.getEntries().stream().map(e -> "\n" + e.getSource() + " -> " + e.getTarget())
                .collect(Collectors.joining()) + "\nopposite " + ((InternalEObject) opposite).eProxyURI().fragment()
                + ": " + SynchronizationRule.resolve(opposite).getName();
    }

    @Test
    public void theFourRulesResolveWithTheirEntriesAndOpposites() {
        // Each rule and its opposite list the same entries in the same order with the sides
        // swapped, and each names the other as its opposite.
        assertEquals("SysML Requirement <-> SCDL Requirement"
                + "\n~SysML::Requirement.base_Class/id -> scdl::Requirement.id"
                + "\numl::Class.name -> scdl::Requirement.name"
                + "\n~SysML::Requirement.base_Class/text -> scdl::Requirement.text"
                + "\nopposite SCDLRequirementToSysMLRequirement: SCDL Requirement <-> SysML Requirement",
                describe("SysMLRequirementToSCDLRequirement"));
        assertEquals("SCDL Requirement <-> SysML Requirement"
                + "\nscdl::Requirement.id -> ~SysML::Requirement.base_Class/id"
                + "\nscdl::Requirement.name -> uml::Class.name"
                + "\nscdl::Requirement.text -> ~SysML::Requirement.base_Class/text"
                + "\nopposite SysMLRequirementToSCDLRequirement: SysML Requirement <-> SCDL Requirement",
                describe("SCDLRequirementToSysMLRequirement"));
        assertEquals("SysML Block <-> SCDL Element"
                + "\n~SysML::Block.base_Class/base_Class/name -> scdl::Element.name"
                + "\nopposite SCDLElementToSysMLBlock: SCDL Element <-> SysML Block",
                describe("SysMLBlockToSCDLElement"));
        assertEquals("SCDL Element <-> SysML Block"
                + "\nscdl::Element.name -> ~SysML::Block.base_Class/base_Class/name"
                + "\nopposite SysMLBlockToSCDLElement: SysML Block <-> SCDL Element",
                describe("SCDLElementToSysMLBlock"));
    }

    @Test
    public void anUnknownOrMissingFragmentGivesNull() {
        // The loop covers an unknown fragment and the base URI with no fragment at all.
        for (URI uri : List.of(RULES.appendFragment("Unknown"), RULES)) {
            assertNull(new SynchronizationRuleProvider().createRule(uri));
            assertNull(Example.resolve(uri));
        }
    }
}
