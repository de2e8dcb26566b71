/*
 * Base application that owns a Hilt component manager and, on its first onCreate, asks the
 * generated component to inject this application before the base class startup runs.
 */
package app.component;

import ie.dalmetix.controller.BaseApplication;
import com.renvolia.newstalk.controller.Application;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import provider.ComponentProvider;

public abstract class ComponentApplication extends BaseApplication implements GeneratedComponentManagerHolder {
    public boolean injected = false;
    /**
     * Created along with the instance, so each application object has its own manager.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentProvider(10));

    public ComponentApplication() {
        super();
    }

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        // Inject only once, before the base class starts up.
        if (!injected) {
            // Set before injecting, so a repeat onCreate skips injection, even one reached during
            // injection. The casts that follow require the generated component to implement
            // AppInjector and the concrete subclass to be Application; otherwise they throw
            // ClassCastException.
            injected = true;
            ((AppInjector) generatedComponent()).injectApplication((Application) this);
        }
        super.onCreate();
    }
}
