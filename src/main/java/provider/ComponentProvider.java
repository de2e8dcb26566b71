/*
 * Hilt's component manager calls get() to obtain the application component. Each call constructs a
 * new AppComponent, so a single instance depends on get being called once.
 */
package provider;

import app.component.AppComponent;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Supplies the application's singleton component to Hilt's ApplicationComponentManager, which asks
 * for it once.
 */
public final class ComponentProvider implements ComponentSupplier {

    public final int id;

    public ComponentProvider(int id) {
        this.id = id;
    }

    @Override
    public Object get() {
        return new AppComponent();
    }
}
