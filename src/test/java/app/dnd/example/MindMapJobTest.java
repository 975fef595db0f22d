/*
 * Drives mind-map topic drops onto the SCDL diagram through listener 0 of the example host, with
 * the conversion dialog answered by the base class. Topics are "name:description" strings.
 * Requirements and elements are expected to be shown under the hovered Vehicle shape and linked to
 * its element, while requirement groups go to the diagram root. A drop where the dialog is
 * cancelled, a drop whose last flag is false, and a drop on another diagram must change nothing.
 */
package app.dnd.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.List;
import java.util.Map;

import net.astah.dd.di.DiagramElement;
import net.astah.scdl.Element;
import net.astah.scdl.Requirement;
import net.astah.scdl.RequirementGroup;

import org.junit.Test;

public class MindMapJobTest extends JobTestBase {

    /**
     * Every topic row offers these three kinds in this order, joined by "|" as the base class's
     * target() reports them.
     */
    private static final String CHOICES = "Requirement|Element|Requirement group";

    @Test
    public void topicsBecomeTheChosenKindsUnderTheHoveredElement() throws InterruptedException {
        // Three topics are dragged but only two rows are expected, because ":none" has an empty
        // name. Steering is switched to Requirement group, and Braking keeps the first candidate,
        // Requirement.
        List<String> rows = drop(0, example.scdlDiagram, items("mindmap", "Braking:Stops the car", "Steering:Turns", ":none"),
                true, Map.of("Steering", "Requirement group"));

        assertEquals(List.of("Braking: " + CHOICES, "Steering: " + CHOICES), rows);
        DiagramElement braking = vehicleShape().getChildren().get(0);
        Requirement requirement = (Requirement) braking.getElement();
        assertEquals("Braking", requirement.getName());
        assertEquals("Stops the car", requirement.getDescription());
        // The requirement is contained in the SCDL package, even though its shape sits under the
        // Vehicle shape.
        assertSame(example.scdlPackage, requirement.eContainer());
        assertSame(vehicleShape().getElement(), requirement.getElement());
        // Bounds are in diagram coordinates, and the first placed shape is expected at y 60.
        assertEquals(60, braking.getBounds().getY(), 0);
        // Groups always go to the diagram root, one step further down.
        DiagramElement steering = example.scdlDiagram.getChildren().get(1);
        assertTrue(steering.getElement() instanceof RequirementGroup);
        assertEquals("Turns", ((RequirementGroup) steering.getElement()).getDescription());
        assertEquals(110, steering.getBounds().getY(), 0);
    }

    @Test
    public void anElementGoesUnderTheHoveredElement() throws InterruptedException {
        // Element is picked for the only topic. Like requirements, the element must be owned by
        // the SCDL package yet shown under Vehicle.
        drop(0, example.scdlDiagram, items("mindmap", "Engine"), true, Map.of("Engine", "Element"));

        DiagramElement engine = vehicleShape().getChildren().get(0);
        assertEquals("Engine", ((Element) engine.getElement()).getName());
        assertSame(example.scdlPackage, engine.getElement().eContainer());
    }

    /**
     * There are two rounds, both dropping at Example.HOVER. The first hovers Vehicle and then
     * exits; the second drags over (500, 500), where no element shape is. Either way the drop
     * point alone must not bring the hover back.
     */
    @Test
    public void withoutAHoveredElementRequirementsGoToTheRootUnlinked() throws InterruptedException {
        // The hover is cleared on exit, and by a drag over no element shape.
        for (Point over : List.of(Example.HOVER, new Point(500, 500))) {
            // A fresh drop target with one "Braking" topic is built for each round.
            DropTarget target = example.canvas(example.listeners.get(0), example.scdlDiagram, items("mindmap", "Braking"));
            answer(true, Map.of(), () -> {
                target.dragOver(new DropTargetDragEvent(target.getDropTargetContext(), over, DnDConstants.ACTION_MOVE,
                        DnDConstants.ACTION_MOVE));
                if (over == Example.HOVER) {
                    target.dragExit(new DropTargetEvent(target.getDropTargetContext()));
                }
                target.drop(new DropTargetDropEvent(target.getDropTargetContext(), Example.HOVER,
                        DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE, true));
            });
        }

        // Vehicle plus the two dropped requirements makes 3 root shapes. Children 1 to 2 are the
        // new ones, and their requirement must link no element.
        assertEquals(3, example.scdlDiagram.getChildren().size());
        assertTrue(vehicleShape().getChildren().isEmpty());
        for (DiagramElement shape : example.scdlDiagram.getChildren().subList(1, 3)) {
            assertNull(((Requirement) shape.getElement()).getElement());
        }
    }

    @Test
    public void cancelForeignTransferOrOtherDiagramChangesNothing() throws InterruptedException {
        // Three drops that must leave the model as it was. With ok false the first reads one row
        // and then clicks Cancel. A drop with the last flag false shows no dialog. A drop on the
        // requirement diagram shows none either.
        List<Object> topics = items("mindmap", "Braking");
        assertEquals(List.of("Braking: " + CHOICES), drop(0, example.scdlDiagram, topics, false, Map.of()));
        assertEquals(List.of(), answer(true, Map.of(), () -> example.drop(example.listeners.get(0),
                example.scdlDiagram, topics, DnDConstants.ACTION_MOVE, false)));
        assertEquals(List.of(), drop(0, example.requirementDiagram, topics, true, Map.of()));

        // Only the Vehicle shape and the package's single element remain afterwards.
        assertEquals(1, example.scdlDiagram.getChildren().size());
        assertTrue(vehicleShape().getChildren().isEmpty());
        assertEquals(1, example.scdlPackage.getElements().size());
    }
}
