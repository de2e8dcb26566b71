/*
 * The builder follows the Hilt builder protocol: service(...) stores the Service and returns this
 * so the calls can chain, and build() returns a new empty anonymous ServiceComponent on every
 * call. The id is fixed when the builder is constructed.
 */
package service;

import android.app.Service;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

/**
 * Builds the component of a service. The app has no Hilt services, so the component binds nothing.
 */
public final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {

    public final int id;
    public Service service;

    public ServiceComponentBuilderImpl(int id) {
        this.id = id;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
        this.service = service;
        return this;
    }

    @Override
    public ServiceComponent build() {
        return new ServiceComponent() {
        };
    }
}
