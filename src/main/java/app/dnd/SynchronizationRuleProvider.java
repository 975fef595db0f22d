/*
 * Builds synchronization rules between SysML and SCDL models on demand, choosing the rule by the
 * fragment of the requested URI. The four known fragments form two pairs, requirement to
 * requirement and block to element, with one rule per direction. Each rule gets a display name
 * from the two plug-ins' localized type labels, a proxy naming the rule of the opposite direction,
 * and path entries that map a source feature path to a target feature path. The reverse rule of a
 * pair lists the same paths with source and target swapped.
 */
package app.dnd;

import java.util.Objects;

import net.astah.model.extension.ExtensionFactory;
import net.astah.model.extension.PathSynchronizationEntry;
import net.astah.model.extension.SynchronizationRule;
import net.astah.scdl.SCDLPackage;
import net.astah.scdl.provider.SCDLEditPlugin;
import net.astah.sysml15.sysml.blocks.BlocksPackage;
import net.astah.sysml15.sysml.provider.SysMLEditPlugin;
import net.astah.sysml15.sysml.requirements.RequirementsPackage;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.osgi.util.NLS;
import org.eclipse.uml2.uml.UMLPackage;

public class SynchronizationRuleProvider implements SynchronizationRule.Resolver {

	@Override
	public SynchronizationRule createRule(URI uri) {
		// A null fragment is read as the empty string, so it, like any unknown fragment, falls
		// through the switch and yields null.
		switch (Objects.toString(uri.fragment(), "")) {
		case "SysMLRequirementToSCDLRequirement":
			return createSysMLRequirementRule(uri);
		case "SCDLRequirementToSysMLRequirement":
			return createSCDLRequirementRule(uri);
		case "SysMLBlockToSCDLElement":
			return createSysMLBlockRule(uri);
		case "SCDLElementToSysMLBlock":
			return createSCDLElementRule(uri);
		}

		return null;
	}

	private SynchronizationRule createSysMLRequirementRule(URI uri) {

		SynchronizationRule rule = ExtensionFactory.eINSTANCE.createSynchronizationRule();

		// The name fills the pattern with the localized Requirement labels of SysML and SCDL, in
		// that order; the reverse rule swaps the order.
		rule.setName(NLS.bind("SysML {0} <-> SCDL {1}",
				SysMLEditPlugin.getPlugin().getString("_UI_Requirement_type"),
				SCDLEditPlugin.getPlugin().getString("_UI_Requirement_type")));

		// The opposite rule is only named by a URI whose fragment is the reverse case of
		// createRule, so it is not built here.
		URI rule2uri = uri.appendFragment("SCDLRequirementToSysMLRequirement");
		addProxyRule(rule, rule2uri);

		PathSynchronizationEntry entry1 = ExtensionFactory.eINSTANCE.createPathSynchronizationEntry();
		// On the SysML side the ID lives on the Requirement stereotype application, reached by
		// following REQUIREMENT__BASE_CLASS backwards from the class; it maps to the ID of the
		// SCDL Requirement.
		entry1.setSource(PathConverter.convert(PathBuilder.create().inverse(RequirementsPackage.Literals.REQUIREMENT__BASE_CLASS).feature(RequirementsPackage.Literals.REQUIREMENT__ID).build()));
		entry1.setTarget(PathConverter.convert(PathBuilder.create().typedFeature(SCDLPackage.Literals.REQUIREMENT, SCDLPackage.Literals.NAMED_ELEMENT__ID).build()));
		rule.getEntries().add(entry1);

		PathSynchronizationEntry entry2 = ExtensionFactory.eINSTANCE.createPathSynchronizationEntry();
		// The name needs no stereotype step, because it sits on the UML Class itself.
		entry2.setSource(PathConverter.convert(PathBuilder.create().typedFeature(UMLPackage.Literals.CLASS, UMLPackage.Literals.NAMED_ELEMENT__NAME).build()));
		entry2.setTarget(PathConverter.convert(PathBuilder.create().typedFeature(SCDLPackage.Literals.REQUIREMENT, SCDLPackage.Literals.NAMED_ELEMENT__NAME).build()));
		rule.getEntries().add(entry2);

		PathSynchronizationEntry entry3 = ExtensionFactory.eINSTANCE.createPathSynchronizationEntry();
		// The text, like the ID, is read through the stereotype application.
		entry3.setSource(PathConverter.convert(PathBuilder.create().inverse(RequirementsPackage.Literals.REQUIREMENT__BASE_CLASS).feature(RequirementsPackage.Literals.REQUIREMENT__TEXT).build()));
		entry3.setTarget(PathConverter.convert(PathBuilder.create().typedFeature(SCDLPackage.Literals.REQUIREMENT, SCDLPackage.Literals.NAMED_ELEMENT__TEXT).build()));
		rule.getEntries().add(entry3);
		return rule;
	}

	private SynchronizationRule createSCDLRequirementRule(URI uri) {
		SynchronizationRule rule = ExtensionFactory.eINSTANCE.createSynchronizationRule();
		rule.setName(NLS.bind("SCDL {0} <-> SysML {1}",
				SCDLEditPlugin.getPlugin().getString("_UI_Requirement_type"),
				SysMLEditPlugin.getPlugin().getString("_UI_Requirement_type") ));

		URI rule1uri = uri.appendFragment("SysMLRequirementToSCDLRequirement");
		addProxyRule(rule, rule1uri);

		// The same three entries as createSysMLRequirementRule, in the same order, with source and
		// target swapped, so SCDL edits flow back to the stereotype ID and text and to the class
		// name.
		PathSynchronizationEntry entry1 = ExtensionFactory.eINSTANCE.createPathSynchronizationEntry();
		entry1.setSource(PathConverter.convert(PathBuilder.create().typedFeature(SCDLPackage.Literals.REQUIREMENT, SCDLPackage.Literals.NAMED_ELEMENT__ID).build()));
		entry1.setTarget(PathConverter.convert(PathBuilder.create().inverse(RequirementsPackage.Literals.REQUIREMENT__BASE_CLASS).feature(RequirementsPackage.Literals.REQUIREMENT__ID).build()));
		rule.getEntries().add(entry1);

		PathSynchronizationEntry entry2 = ExtensionFactory.eINSTANCE.createPathSynchronizationEntry();
		entry2.setSource(PathConverter.convert(PathBuilder.create().typedFeature(SCDLPackage.Literals.REQUIREMENT, SCDLPackage.Literals.NAMED_ELEMENT__NAME).build()));
		entry2.setTarget(PathConverter.convert(PathBuilder.create().typedFeature(UMLPackage.Literals.CLASS, UMLPackage.Literals.NAMED_ELEMENT__NAME).build()));
		rule.getEntries().add(entry2);

		PathSynchronizationEntry entry3 = ExtensionFactory.eINSTANCE.createPathSynchronizationEntry();
		entry3.setSource(PathConverter.convert(PathBuilder.create().typedFeature(SCDLPackage.Literals.REQUIREMENT, SCDLPackage.Literals.NAMED_ELEMENT__TEXT).build()));
		entry3.setTarget(PathConverter.convert(PathBuilder.create().inverse(RequirementsPackage.Literals.REQUIREMENT__BASE_CLASS).feature(RequirementsPackage.Literals.REQUIREMENT__TEXT).build()));
		rule.getEntries().add(entry3);
		return rule;
	}

	private SynchronizationRule createSysMLBlockRule(URI uri) {
		SynchronizationRule rule = ExtensionFactory.eINSTANCE.createSynchronizationRule();

		rule.setName(NLS.bind("SysML {0} <-> SCDL {1}",
				SysMLEditPlugin.getPlugin().getString("_UI_Block_type"),
				SCDLEditPlugin.getPlugin().getString("_UI_Element_type")
				));

		URI rule2uri = uri.appendFragment("SCDLElementToSysMLBlock");
		addProxyRule(rule, rule2uri);

		PathSynchronizationEntry entry1 = ExtensionFactory.eINSTANCE.createPathSynchronizationEntry();
		// Only the name is synchronized. The path goes from the class back to its Block
		// application through BLOCK__BASE_CLASS, forward again to that application's base class,
		// and then to its NamedElement name.
		entry1.setSource(PathConverter.convert(PathBuilder.create().inverse(BlocksPackage.Literals.BLOCK__BASE_CLASS).feature(BlocksPackage.Literals.BLOCK__BASE_CLASS).feature(UMLPackage.Literals.NAMED_ELEMENT__NAME).build()));
		entry1.setTarget(PathConverter.convert(PathBuilder.create().typedFeature(SCDLPackage.Literals.ELEMENT, SCDLPackage.Literals.NAMED_ELEMENT__NAME).build()));
		rule.getEntries().add(entry1);
		return rule;
	}

	private SynchronizationRule createSCDLElementRule(URI uri) {
		SynchronizationRule rule = ExtensionFactory.eINSTANCE.createSynchronizationRule();

		rule.setName(NLS.bind("SCDL {0} <-> SysML {1}",
				SCDLEditPlugin.getPlugin().getString("_UI_Element_type"),
				SysMLEditPlugin.getPlugin().getString("_UI_Block_type")));

		URI rule1uri = uri.appendFragment("SysMLBlockToSCDLElement");
		addProxyRule(rule, rule1uri);

		PathSynchronizationEntry entry1 = ExtensionFactory.eINSTANCE.createPathSynchronizationEntry();
		// Mirror of the single entry in createSysMLBlockRule, with SCDL Element name as the source
		// and the Block-based class name as the target.
		entry1.setSource(PathConverter.convert(PathBuilder.create().typedFeature(SCDLPackage.Literals.ELEMENT, SCDLPackage.Literals.NAMED_ELEMENT__NAME).build()));
		entry1.setTarget(PathConverter.convert(PathBuilder.create().inverse(BlocksPackage.Literals.BLOCK__BASE_CLASS).feature(BlocksPackage.Literals.BLOCK__BASE_CLASS).feature(UMLPackage.Literals.NAMED_ELEMENT__NAME).build()));
		rule.getEntries().add(entry1);
		return rule;
	}

	/** Links the rule to the rule of the opposite direction, given as a proxy URI. */
	private void addProxyRule(SynchronizationRule rule, URI uri) {
		// eSetProxyURI makes this bare rule an EMF proxy, so eIsProxy is true and it carries no
		// name or entries of its own.
		SynchronizationRule proxyRule = ExtensionFactory.eINSTANCE.createSynchronizationRule();
		((InternalEObject) proxyRule).eSetProxyURI(uri);
		rule.setOppositeRule(proxyRule);
	}
}
