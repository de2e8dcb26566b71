/*
 * Supplies the application-level component: it hands out builders for retained and service
 * components, reports an empty fragment-context set and performs no injection into the
 * application.
 */
package app.component;

import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import com.renvolia.newstalk.controller.Application;
import retained.RetainedComponentBuilderImpl;
import service.ServiceComponentBuilderImpl;

import java.util.Set;

public final class AppComponent extends ComponentBase {

    /**
     * Alias of this; it is handed to each retained builder.
     */
    public final AppComponent self = this;

    public AppComponent() {
        // ComponentBase(int) ignores its argument, so the 0 has no effect.
        super(0);
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedComponentBuilderImpl(self);
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
        // Each call creates a new builder, and unlike the retained builder it gets no reference to
        // this component.
        return new ServiceComponentBuilderImpl(15);
    }

    @Override
    public final Set getDisableFragmentGetContextFix() {
        return ImmutableSet.of();
    }

    // Nothing to inject into the application.
    @Override
    public final void injectApplication(Application application) {}
}
