/*
 * Registers IncidentDetailViewModel with Hilt's view-model lookup in two halves. BindsModule,
 * installed in ViewModelComponent, enters the injected instance into a String-keyed ViewModel map.
 * KeyModule, installed in ActivityRetainedComponent, adds the matching key to the key set so the
 * lookup knows this class has a binding.
 */
package au.gov.belleren.vicroads.victraffic.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = IncidentDetailViewModel.class
)
public final class IncidentDetailViewModel_HiltModules {
  private IncidentDetailViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("au.gov.belleren.vicroads.victraffic.viewmodel.IncidentDetailViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(IncidentDetailViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the StringKey on BindsModule.binds exactly, including the package prefix.
      return "au.gov.belleren.vicroads.victraffic.viewmodel.IncidentDetailViewModel";
    }
  }
}
