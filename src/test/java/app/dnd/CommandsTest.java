/*
 * Checks two pieces of command plumbing against a single in-memory transactional editing domain.
 * The first is a command that creates a stereotyped class: it must succeed only when the target
 * model has the profile applied and a stereotype is given, and undo must remove the class again.
 * The second is a domain job, which must turn an exception thrown in its work into an error
 * status.
 */
package app.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.astah.sysml15.sysml.requirements.RequirementsPackage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;
import org.junit.Test;

public class CommandsTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so each test gets its own domain
     * and resource set.
     */
    private final TransactionalEditingDomain domain = new TransactionalEditingDomain.Impl();

    /**
     * Each call adds another resource with the same URI to the shared resource set, so the first
     * test ends up with two models side by side.
     */
    private Model model(boolean withProfile) {
        ResourceImpl resource = new ResourceImpl(URI.createURI("test:/model.uml"));
        domain.getResourceSet().getResources().add(resource);
        Model model = UMLFactory.eINSTANCE.createModel();
        resource.getContents().add(model);
        if (withProfile) {
            // Applying the requirements profile is what lets the Block stereotype apply here;
            // without it the first command below is expected to fail.
            model.applyProfile(RequirementsPackage.PROFILE);
        }
        return model;
    }

    @Test
    public void aStereotypedClassIsCreatedOnlyWhereTheStereotypeAppliesAndUndoRemovesIt() {
        Stereotype block = RequirementsPackage.PROFILE.getOwnedStereotype("Block");
        Model bare = model(false);
        // There are two failing cases: a model with no profile, and a profiled model with a null
        // stereotype. Both must return false and add no owned type to either model.
        assertFalse(CommandExecutor.execute(new CreateStereotypedClassCommand(domain, bare,
                UMLFactory.eINSTANCE.createClass(), block)));
        Model model = model(true);
        assertFalse(CommandExecutor.execute(new CreateStereotypedClassCommand(domain, model,
                UMLFactory.eINSTANCE.createClass(), null)));
        assertEquals(List.of(), bare.getOwnedTypes());
        assertEquals(List.of(), model.getOwnedTypes());

        Class umlClass = UMLFactory.eINSTANCE.createClass();
        CreateStereotypedClassCommand command = new CreateStereotypedClassCommand(domain, model, umlClass, block);
        // With both profile and stereotype in place, the class becomes the model's only owned type
        // and counts as a Block; undo must empty the owned types again.
        assertTrue(CommandExecutor.execute(command));
        assertEquals(List.of(umlClass), model.getOwnedTypes());
        assertTrue(BlockStereotypes.isBlock(umlClass));
        command.undo();
        assertEquals(List.of(), model.getOwnedTypes());
    }

    @Test
    public void aDomainJobReportsFailedWorkAsAnError() throws InterruptedException {
        DomainJob job = new DomainJob(domain, "fails") {
            @Override
            protected IStatus run(org.eclipse.core.runtime.IProgressMonitor monitor) {
                // The work throws, and the job is expected to report an error status with plugin
                // id "app.dnd" that carries the thrown exception.
                return runInDomain(() -> {
                    throw new IllegalStateException("broken");
                });
            }
        };
        job.schedule();
        // Joining waits for the job to finish, so getResult is set before it is read.
        job.join();
        IStatus status = job.getResult();
        assertEquals("app.dnd", status.getPlugin());
        assertEquals("broken", status.getException().getMessage());
    }
}
