/*
 * Declares the app's Dagger component tree, with one nested class per scope. SingletonC is the
 * root component and holds AppModule and the application context. Each nested module interface
 * only names a subcomponent, and listing that module on a parent makes the child a subcomponent of
 * it. SingletonC parents ActivityRetainedC and ServiceC; ActivityRetainedC parents ActivityC and
 * ViewModelC; ActivityC parents FragmentC and ViewC; FragmentC parents ViewWithFragmentC.
 * Components implement injector interfaces for the application, activities and fragments, plus
 * entry-point interfaces through which the component managers reach child builders.
 */
package au.gov.belleren.vicroads.victraffic;

import au.gov.belleren.vicroads.victraffic.di.AppModule;
import au.gov.belleren.vicroads.victraffic.fragments.HomeFragment_GeneratedInjector;
import au.gov.belleren.vicroads.victraffic.fragments.IncidentDetailedFragment_GeneratedInjector;
import au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel_HiltModules;
import au.gov.belleren.vicroads.victraffic.viewmodel.IncidentDetailViewModel_HiltModules;

import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import java.util.Set;

import javax.inject.Singleton;

/**
 * A collection of components for use in Hilt applications.
 */
public final class VicRoadsApplication_HiltComponents {
  /**
   * The private constructor means this class is never instantiated; it only groups the nested
   * components and modules.
   */
  private VicRoadsApplication_HiltComponents() {
  }

  /**
   * A scoped component which implements {@link ViewWithFragmentComponent}.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
  }

  /**
   * A scoped component which implements {@link FragmentComponent}.
   */
  @Subcomponent(modules = ViewWithFragmentModule.class)
  @FragmentScoped
  public abstract static class FragmentC implements HomeFragment_GeneratedInjector,
      IncidentDetailedFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * A scoped component which implements {@link ViewComponent}.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
  }

  /**
   * A scoped component which implements {@link ViewModelComponent}.
   */
  @Subcomponent(
    modules = {
        HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        HomeViewModel_HiltModules.BindsModule.class,
        IncidentDetailViewModel_HiltModules.BindsModule.class
    }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  }

  /**
   * A scoped component which implements {@link ActivityComponent}.
   */
  @Subcomponent(
    modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        FragmentModule.class,
        ViewModule.class
    }
  )
  @ActivityScoped
  public abstract static class ActivityC implements IntroActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The @HiltViewModelMap.KeySet qualifier selects the set of view model keys contributed by the
    // HomeViewModel and IncidentDetailViewModel KeyModules, which are installed in the parent
    // ActivityRetainedC.
    @Override
    @HiltViewModelMap.KeySet
    public abstract Set<String> getViewModelKeys();

    // Builds ViewModelC, whose BindsModules supply the actual view model bindings. This builder is
    // available because ActivityRetainedC lists ViewModelModule.
    @Override
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();
  }

  /**
   * A scoped component which implements {@link ActivityRetainedComponent}.
   */
  @Subcomponent(
    modules = {
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        HomeViewModel_HiltModules.KeyModule.class,
        IncidentDetailViewModel_HiltModules.KeyModule.class,
        ActivityModule.class,
        ViewModelModule.class
    }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /**
   * A scoped component which implements {@link ServiceComponent}.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
  }

  /**
   * A component which implements {@link SingletonComponent}.
   */
  @Component(
    modules = {
        AppModule.class,
        ApplicationContextModule.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        ActivityRetainedModule.class,
        ServiceModule.class
    }
  )
  @Singleton
  public abstract static class SingletonC implements VicRoadsApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Module(subcomponents = ViewWithFragmentC.class)
  @DisableInstallInCheck
  abstract interface ViewWithFragmentModule {
  }

  /**
   * Listed by ActivityC, so fragment components are children of the activity component and can see
   * activity-scoped bindings.
   */
  @Module(subcomponents = FragmentC.class)
  @DisableInstallInCheck
  abstract interface FragmentModule {
  }

  /**
   * Listed by ActivityC, which makes ViewC a child of the activity component.
   */
  @Module(subcomponents = ViewC.class)
  @DisableInstallInCheck
  abstract interface ViewModule {
  }

  /**
   * Listed by ActivityRetainedC, so view model components outlive individual activity instances
   * along with their parent.
   */
  @Module(subcomponents = ViewModelC.class)
  @DisableInstallInCheck
  abstract interface ViewModelModule {
  }

  /**
   * Listed by ActivityRetainedC; ActivityComponentManager reaches the ActivityC builder through
   * the entry point that ActivityRetainedC implements.
   */
  @Module(subcomponents = ActivityC.class)
  @DisableInstallInCheck
  abstract interface ActivityModule {
  }

  /**
   * Listed by SingletonC, so activity-retained components are children of the app-wide singleton
   * component.
   */
  @Module(subcomponents = ActivityRetainedC.class)
  @DisableInstallInCheck
  abstract interface ActivityRetainedModule {
  }

  /**
   * Listed by SingletonC, so service components are children of the app-wide singleton component.
   */
  @Module(subcomponents = ServiceC.class)
  @DisableInstallInCheck
  abstract interface ServiceModule {
  }
}
