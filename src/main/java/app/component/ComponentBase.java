/*
 * Abstract root for the application component: it joins the app's injector with the Hilt entry
 * points for the fragment-context flag, the retained and service builders, and the
 * generated-component marker. It leaves every method for a subclass, such as AppComponent, to
 * supply.
 */
package app.component;

import com.renvolia.newstalk.controller.Application;
import dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Set;

public abstract class ComponentBase implements AppInjector,
                                          FragmentGetContextFixEntryPoint,
                                          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
                                          ServiceComponentBuilderEntryPoint,
                                          GeneratedComponent {
    public ComponentBase() {
    }

    /**
     * AppComponent answers this with an empty set.
     */
    @Override
    public abstract Set getDisableFragmentGetContextFix();

    @Override
    public abstract void injectApplication(Application app);

    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    @Override
    public abstract ServiceComponentBuilder serviceComponentBuilder();

    /**
     * Takes an int but ignores it, so it behaves the same as the no-argument constructor.
     */
    public ComponentBase(int i) {
    }
}
