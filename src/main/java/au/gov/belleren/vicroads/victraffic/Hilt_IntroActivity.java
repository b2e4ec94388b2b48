/*
 * Supplies IntroActivity with its injected fields through Hilt. The constructor registers a
 * context-available listener, and when the context arrives inject fetches the
 * IntroActivity_GeneratedInjector entry point from the activity component and hands it the
 * activity. The component comes from a single ActivityComponentManager that is built lazily under
 * a lock and is also what generatedComponent returns. View models requested through the default
 * factory go through Hilt's activity factory.
 */
package au.gov.belleren.vicroads.victraffic;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for IntroActivity. It injects the activity's fields as soon as its context is
 * available, as GeneratedComponentActivity does for MainActivity.
 */
public abstract class Hilt_IntroActivity extends AppCompatActivity implements
        GeneratedComponentManagerHolder {
    /**
     * Volatile so that a manager assigned inside the lock is seen fully built by threads that read
     * it without taking the lock.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards inject so the activity's fields are set at most once per instance, even if inject is
     * called again.
     */
    private boolean injected = false;

    Hilt_IntroActivity() {
        super();
        // Registered in the constructor so the listener is in place before ComponentActivity's
        // onCreate reports the context; dataRepository is therefore set once super.onCreate has
        // run.
        registerInjectCallback();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // ActivityC implements IntroActivity_GeneratedInjector.
            IntroActivity_GeneratedInjector _injector = (IntroActivity_GeneratedInjector) generatedComponent();
            IntroActivity _instance = UnsafeCasts.<IntroActivity>unsafeCast(this);
            _injector.injectIntroActivity(_instance);
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    private void registerInjectCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Called at most once, from inside the lock in componentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Wraps the default factory so view models Hilt knows about are built with injection, while
     * others fall back to the wrapped factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
