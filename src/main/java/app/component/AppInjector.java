/*
 * Declares the single call that injects dependencies into the application.
 */
package app.component;

import com.renvolia.newstalk.controller.Application;

public interface AppInjector {
    void injectApplication(Application app);
}
