// Stand-in for the host modelling tool: creates a shape under its parent with its bounds, and puts
// the shape's model element into the SCDL package that the context's diagram draws.
package net.astah.ui.control;

import java.awt.geom.Rectangle2D;

import net.astah.dd.di.DiagramElement;
import net.astah.scdl.SCDLPackage;
import net.astah.ui.listener.DiagramDropListener.CreationContext;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class CreateShapeCommand {

    private DiagramElement shape;
    private Rectangle2D bounds;
    private CreationContext creationContext;
    private DiagramElement parent;

    public void setShape(DiagramElement shape) {
        this.shape = shape;
    }

    public void setBounds(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    public void setCreationContext(CreationContext creationContext) {
        this.creationContext = creationContext;
    }

    public void setParent(DiagramElement parent) {
        this.parent = parent;
    }

    public void setSelectAfterCreation(boolean select) {
        // Nothing is selected here: there is no view.
    }

    public void setDirectEdit(boolean directEdit) {
        // No in-place editor here.
    }

    public Command toCommand(TransactionalEditingDomain domain) {
        CompoundCommand command = new CompoundCommand("Create Shape");
        command.append(new AddCommand(domain, parent, DiagramElement.CHILDREN, shape));
        command.append(new SetCommand(domain, shape, DiagramElement.BOUNDS, bounds));
        command.append(new AddCommand(domain, creationContext.getDiagram().getElement(),
                SCDLPackage.Literals.PACKAGE__ELEMENTS, shape.getElement()));
        return command;
    }
}
