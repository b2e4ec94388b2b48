/*
 * Base application class that builds the app-wide singleton component and injects
 * VicRoadsApplication from it. The component manager holds a supplier that builds SingletonC, with
 * this application passed in as the application context. onCreate injects before the superclass
 * runs. hiltInternalInject casts the component returned by generatedComponent() to the
 * VicRoadsApplication injector interface that SingletonC implements.
 */
package au.gov.belleren.vicroads.victraffic;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class GeneratedComponentApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {

    /**
     * The supplier only describes how to build the singleton component, and the manager calls it
     * when the component is requested.
     */
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerVicRoadsApplication_HiltComponents_SingletonC.builder()
                            .applicationContextModule(new ApplicationContextModule(GeneratedComponentApplication.this))
                            .build();
                }
            });
    /**
     * Keeps injection to a single pass even if hiltInternalInject() is called again.
     */
    private boolean injected = false;

    protected void hiltInternalInject() {
        if (!injected) {
            injected = true;
            VicRoadsApplication_GeneratedInjector injector =
                    (VicRoadsApplication_GeneratedInjector) generatedComponent();
            VicRoadsApplication uncheckedApplication =
                    UnsafeCasts.<VicRoadsApplication>unsafeCast(this);
            injector.injectVicRoadsApplication(uncheckedApplication);
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so injected fields are already set when any
        // later onCreate logic reads them.
        hiltInternalInject();
        super.onCreate();
    }

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
