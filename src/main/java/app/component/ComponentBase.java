package app.component;

import com.renvolia.newstalk.Application;

import java.util.Set;

public abstract class ComponentBase implements AppInjector,
                                          bw.a_2,
                                          fw.j_2,
                                          fw.m_2,
                                          gw.a_2 {
    public ComponentBase() {
    }

    @Override
    public abstract Set getDisableFragmentGetContextFix();

    @Override
    public abstract void injectApplication(Application app);

    @Override
    public abstract dw.b retainedComponentBuilder();

    @Override
    public abstract dw.d_2 serviceComponentBuilder();

    /**
     * The argument is ignored, so this does the same as the no-argument constructor; AppComponent
     * passes 0.
     */
    public ComponentBase(int i) {
    }
}
