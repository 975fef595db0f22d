/*
 * Drops SCDL items onto UML diagrams through listener 2 and checks the UML classes, presentations
 * and synchronization links that result. Items are "kind:name:..." strings: the remaining fields
 * give id and text for requirements, and the description for elements. Requirements become
 * «Requirement» classes on the requirement diagram, and elements become «Block» classes on the
 * block diagram. Drops on other diagrams, cancelled dialogs and drops whose last flag is false
 * must create nothing.
 */
package app.dnd.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.dnd.DnDConstants;
import java.util.List;
import java.util.Map;

import net.astah.jmodel.RectPresentation;
import net.astah.model.extension.ExtensionUtil;

import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Stereotype;
import org.junit.Test;

public class ScdlToUmlJobTest extends JobTestBase {

    /**
     * These are two requirements and two elements. Each diagram produces rows only for the kind it
     * takes, so each drop below converts two of the four.
     */
    private List<Object> scdlItems() {
        return items("scdl-to-uml", "requirement:Speed limit:R-1:Stay under 130", "requirement:Brake:R-2",
                "element:Engine:Combustion", "element:Wheel");
    }

    private Class umlClass(String name) {
        return (Class) example.model.getOwnedType(name);
    }

    private RectPresentation presentation(int index) {
        return (RectPresentation) example.requirementDiagram.getPresentations().get(index);
    }

    @Test
    public void requirementsBecomeLinkedRequirementClassesInTheHoveredRectangle() throws InterruptedException {
        List<String> rows = drop(2, example.requirementDiagram, scdlItems(), true, Map.of());

        // Each row shows a fixed label rather than a choice, so target() returns the label text.
        assertEquals(List.of("Speed limit: «Requirement» Class", "Brake: «Requirement» Class"), rows);
        Class speed = umlClass("Speed limit");
        Stereotype requirement = speed.getAppliedStereotypes().get(0);
        assertEquals("Requirement", requirement.getName());
        assertEquals("R-1", speed.getValue(requirement, "id"));
        assertEquals("Stay under 130", speed.getValue(requirement, "text"));
        assertEquals("R-2", umlClass("Brake").getValue(requirement, "id"));
        // The new presentations follow presentation 0 at indexes 1 and 2, at y 60 and 110, and the
        // second is expected to sit inside presentation 0.
        assertSame(speed, presentation(1).getModel());
        assertEquals(60, presentation(1).getBounds().getY(), 0);
        assertEquals(110, presentation(2).getBounds().getY(), 0);
        assertSame(presentation(0), presentation(2).getParent());
        // There is one link per converted item, with the rule shown by its resolved name. Source
        // and target share a name because the class takes the SCDL name.
        assertEquals(List.of("Speed limit -> Speed limit: SCDL Requirement <-> SysML Requirement",
                "Brake -> Brake: SCDL Requirement <-> SysML Requirement"), links());
    }

    @Test
    public void elementsBecomeLinkedBlocks() throws InterruptedException {
        List<String> rows = drop(2, example.blockDiagram, scdlItems(), true, Map.of());

        assertEquals(List.of("Engine: «Block» Class", "Wheel: «Block» Class"), rows);
        assertEquals("Block", umlClass("Wheel").getAppliedStereotypes().get(0).getName());
        // An element's description is expected on the block through ExtensionUtil, not as a
        // stereotype value.
        assertEquals("Combustion", ExtensionUtil.getDescription(umlClass("Engine")));
        assertEquals(List.of("Engine -> Engine: SCDL Element <-> SysML Block",
                "Wheel -> Wheel: SCDL Element <-> SysML Block"), links());
    }

    @Test
    public void aCopyDropShowsACopy() throws InterruptedException {
        List<Object> requirements = items("scdl-to-uml", "requirement:Brake:R-2");
        answer(true, Map.of(), () -> example.drop(example.listeners.get(2), example.requirementDiagram, requirements,
                DnDConstants.ACTION_COPY, true));

        Class copy = (Class) presentation(1).getModel();
        // With ACTION_COPY the shown model is a different class from the first owned type named
        // "Brake", though it has the same name.
        assertNotSame(umlClass("Brake"), copy);
        assertEquals("Brake", copy.getName());
    }

    @Test
    public void nothingIsConvertedWithoutANamespaceOnCancelOrForeignTransfer() throws InterruptedException {
        List<Object> requirements = items("scdl-to-uml", "requirement:Brake:R-2");
        // The attempts run in order. The SCDL diagram shows no dialog. Cancel on the requirement
        // diagram shows one row but creates nothing. A drop whose last flag is false shows no
        // dialog. Finally, with the diagram's owner set to the SCDL package, a row still shows but
        // nothing is created.
        assertEquals(List.of(), drop(2, example.scdlDiagram, requirements, true, Map.of()));
        assertEquals(1, drop(2, example.requirementDiagram, requirements, false, Map.of()).size());
        assertEquals(List.of(), answer(true, Map.of(), () -> example.drop(example.listeners.get(2),
                example.requirementDiagram, requirements, DnDConstants.ACTION_MOVE, false)));
        example.requirementDiagram.setElement(example.scdlPackage);
        assertEquals(1, drop(2, example.requirementDiagram, requirements, true, Map.of()).size());

        // No drop added a class, so the one owned type is the one the example model held
        // beforehand.
        assertEquals(1, example.model.getOwnedTypes().size());
        assertEquals(List.of(), links());
    }
}
