/*
 * Drops UML classes onto the SCDL diagram through listener 1 and checks the SCDL shapes, values
 * and links that are created. Requirement, functional-requirement and block classes convert, while
 * a class with no stereotype gets no dialog row. Requirements are linked to the Vehicle element
 * and elements are owned by the SCDL package, and all of them are shown under the Vehicle shape. A
 * cancelled dialog, a drop whose last flag is false, and a drop on the block diagram must change
 * nothing.
 */
package app.dnd.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.dnd.DnDConstants;
import java.util.List;
import java.util.Map;

import net.astah.dd.di.DiagramElement;
import net.astah.scdl.Element;
import net.astah.scdl.Requirement;
import net.astah.sysml15.sysml.requirements.RequirementsPackage;

import org.eclipse.uml2.uml.Class;
import org.junit.Test;

public class UmlToScdlJobTest extends JobTestBase {

    @Test
    public void requirementAndBlockClassesBecomeLinkedScdlShapes() throws InterruptedException {
        // Four classes are dropped but three rows are expected, because "class:Plain" carries no
        // stereotype.
        List<String> rows = drop(1, example.scdlDiagram, items("uml-to-scdl", "requirement:Speed limit:R-1:Stay under 130",
                "functionalRequirement:Lane keeping:R-2", "block:Engine:Combustion", "class:Plain"), true, Map.of());

        // Each row is a fixed label naming the SCDL kind, with no choice offered.
        assertEquals(List.of("Speed limit: Requirement", "Lane keeping: Requirement", "Engine: Element"), rows);
        List<DiagramElement> shapes = vehicleShape().getChildren();
        Requirement speed = (Requirement) shapes.get(0).getElement();
        assertEquals("R-1", speed.getId());
        assertEquals("Stay under 130", speed.getDescription());
        assertSame(vehicleShape().getElement(), speed.getElement());
        // A specialised Requirement supplies its id and maps to the matching extension.
        Requirement lane = (Requirement) shapes.get(1).getElement();
        assertEquals("R-2", lane.getId());
        assertEquals("FunctionalRequirement", lane.getExtensions().get(0).getName());
        assertSame(vehicleShape().getElement(), lane.getElement());
        Element engine = (Element) shapes.get(2).getElement();
        assertEquals("Combustion", engine.getDescription());
        assertSame(example.scdlPackage, engine.eContainer());
        // The nested shapes stack 50 apart at y 60, 110 and 160, so the third lands at 160.
        assertEquals(160, shapes.get(2).getBounds().getY(), 0);
        // Links follow drop order, and the block uses its own rule rather than the requirement
        // rule.
        assertEquals(List.of("Speed limit -> Speed limit: SysML Requirement <-> SCDL Requirement",
                "Lane keeping -> Lane keeping: SysML Requirement <-> SCDL Requirement",
                "Engine -> Engine: SysML Block <-> SCDL Element"), links());
    }

    @Test
    public void aNullIdBecomesEmptyAndAnAbsentOneStaysDefault() throws InterruptedException {
        // The first class is created with id R-0, which is then cleared; the second has no id
        // field at all.
        List<Object> classes = items("uml-to-scdl", "requirement:Null:R-0", "requirement:Absent");
        Class nulled = (Class) classes.get(0);
        // The id is cleared directly on the stereotype application, which leaves the feature set
        // with a null value.
        nulled.getStereotypeApplications().get(0).eSet(RequirementsPackage.Literals.REQUIREMENT__ID, null);
        drop(1, example.scdlDiagram, classes, true, Map.of());

        // The cleared id arrives as an empty string, while the absent one leaves the SCDL id at
        // its default of null.
        assertEquals("", ((Requirement) vehicleShape().getChildren().get(0).getElement()).getId());
        assertNull(((Requirement) vehicleShape().getChildren().get(1).getElement()).getId());
    }

    @Test
    public void cancelForeignTransferOrOtherDiagramChangesNothing() throws InterruptedException {
        List<Object> classes = items("uml-to-scdl", "block:Engine");
        // Cancel still shows the one row. A drop whose last flag is false and a drop on the block
        // diagram show no dialog.
        assertEquals(List.of("Engine: Element"), drop(1, example.scdlDiagram, classes, false, Map.of()));
        assertEquals(List.of(), answer(true, Map.of(), () -> example.drop(example.listeners.get(1),
                example.scdlDiagram, classes, DnDConstants.ACTION_MOVE, false)));
        assertEquals(List.of(), drop(1, example.blockDiagram, classes, true, Map.of()));

        assertEquals(List.of(), vehicleShape().getChildren());
        assertEquals(List.of(), links());
    }
}
