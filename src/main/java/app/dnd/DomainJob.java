package app.dnd;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * A job that changes the model of an editing domain.
 */
public abstract class DomainJob extends Job {

	private final TransactionalEditingDomain domain;

	protected DomainJob(TransactionalEditingDomain domain, String name) {
		super(name);
		this.domain = domain;
	}

	/** Runs the work exclusively in the domain; an error status tells what stopped it. */
	protected IStatus runInDomain(Runnable work) {
		try {
			// Being interrupted while waiting for exclusive access ends the work with an error
			// status.
			domain.runExclusive(work);
			return Status.OK_STATUS;
		} catch (InterruptedException | RuntimeException e) {
			// The plug-in id and the job's name identify the failure; the exception is kept as its
			// cause.
			return new Status(IStatus.ERROR, "app.dnd", getName(), e);
		}
	}
}
