/*
 * A builder that Hilt drives through ActivityRetainedComponentBuilder: the saved-state holder is
 * set first, then build creates the component. It keeps the singleton component and the holder in
 * public fields.
 */
package retained;

import app.component.AppComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the activity-retained component of the singleton component. The app has no Hilt
 * activities, so the component binds nothing.
 */
public final class RetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {

    public final AppComponent singletonComponent;
    public SavedStateHandleHolder savedStateHandleHolder;

    public RetainedComponentBuilderImpl(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        this.savedStateHandleHolder = holder;
        // Returning this lets the holder setter chain straight into build.
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        // Each call returns a new anonymous component that adds nothing to the interface.
        return new ActivityRetainedComponent() {
        };
    }
}
