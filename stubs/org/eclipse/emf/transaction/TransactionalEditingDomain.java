// Stand-in for EMF Transaction's editing domain (the served 1.1.0 cannot start outside OSGi):
// an EMF edit domain whose exclusive runs are serialised on the domain, plus the host modelling
// tool's adapter factory that shows a UML element's description as a property.
package org.eclipse.emf.transaction;

import java.util.List;

import net.astah.model.extension.ExtensionPackage;
import net.astah.model.extension.ExtensionUtil;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

public interface TransactionalEditingDomain extends EditingDomain {

    void runExclusive(Runnable read) throws InterruptedException;

    class Impl extends AdapterFactoryEditingDomain implements TransactionalEditingDomain {

        public Impl() {
            super(new DescriptionAdapterFactory(), new BasicCommandStack());
            getResourceSet().getAdapterFactories().add(getAdapterFactory());
        }

        /**
         * Unlike the EMF Transaction domain, which runs the runnable inside a read-only
         * transaction and can throw InterruptedException while it waits, this only holds the
         * domain's monitor. It opens no transaction, so changes made inside the runnable are not
         * rejected, and it never throws.
         */
        @Override
        public synchronized void runExclusive(Runnable read) {
            read.run();
        }
    }

    /** Gives UML elements one property, their description. */
    class DescriptionAdapterFactory extends ReflectiveItemProviderAdapterFactory {

        @Override
        public boolean isFactoryForType(Object type) {
            return type == IItemPropertySource.class;
        }

        @Override
        public Adapter createAdapter(Notifier target) {
            return target instanceof EModelElement ? new DescriptionItemProvider(this) : null;
        }
    }

    class DescriptionItemProvider extends ItemProviderAdapter implements IItemPropertySource {

        DescriptionItemProvider(AdapterFactory adapterFactory) {
            super(adapterFactory);
        }

        @Override
        public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
            if (itemPropertyDescriptors == null) {
                super.getPropertyDescriptors(object);
                itemPropertyDescriptors.add(new ItemPropertyDescriptor(adapterFactory, "Description", "",
                        ExtensionPackage.Literals.DESCRIPTION) {
                    @Override
                    protected Object getValue(EObject owner, EStructuralFeature feature) {
                        return ExtensionUtil.getDescription((EModelElement) owner);
                    }
                });
            }
            return itemPropertyDescriptors;
        }
    }
}
