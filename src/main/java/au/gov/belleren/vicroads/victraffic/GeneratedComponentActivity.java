/*
 * Base activity that injects dependencies into MainActivity through Hilt once the activity's
 * context becomes available. The constructor registers a context-available listener, and that
 * listener calls inject(). inject() gets the activity component from a component manager, which is
 * built lazily and only once. It casts that component to the MainActivity injector interface and
 * fills the activity's fields. The same component manager also backs generatedComponent(), and the
 * default ViewModel factory is wrapped so that view models can receive Hilt-provided dependencies.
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

abstract class GeneratedComponentActivity extends AppCompatActivity implements
        GeneratedComponentManagerHolder {
    /**
     * Volatile so that the double-checked locking in componentManager() publishes a fully built
     * manager to every thread.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards inject() so that members are injected at most once, however many times it is called.
     */
    private boolean injected = false;

    GeneratedComponentActivity() {
        super();
        // Registering here, before any lifecycle callback, makes sure the listener is in place
        // when the context becomes available at the start of onCreate.
        registerInjectCallback();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The cast holds because ActivityC implements MainActivity_GeneratedInjector, and that
            // component is what the activity manager supplies.
            MainActivity_GeneratedInjector _injector = (MainActivity_GeneratedInjector) generatedComponent();
            MainActivity _instance = UnsafeCasts.<MainActivity>unsafeCast(this);
            _injector.injectMainActivity(_instance);
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The first null check avoids locking once the manager exists, and the second stops two
        // threads that both saw null from each building one.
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
     * Called only from componentManager(), so at most one manager is created for each activity
     * instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
