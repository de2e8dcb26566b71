package app.component;

import app.base.BaseApplication;
import com.renvolia.newstalk.Application;
import provider.ComponentProvider;

public abstract class ComponentApplication extends BaseApplication implements gw.c_2 {
    public boolean injected = false;
    public final fw.g_2 componentManager = new fw.g_2(new ComponentProvider(10));

    public ComponentApplication() {
        super(0);
    }

    public final fw.g_2 componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    /**
     * Final, so subclasses cannot skip injection. The component must implement AppInjector and
     * this object must be an Application, or the casts throw ClassCastException.
     */
    @Override
    public final void onCreate() {
        // Inject only once, before the base class starts up.
        if (!injected) {
            // Set before injecting, so a re-entrant onCreate cannot inject a second time.
            injected = true;
            ((AppInjector) generatedComponent()).injectApplication((Application) this);
        }
        super.onCreate();
    }
}
