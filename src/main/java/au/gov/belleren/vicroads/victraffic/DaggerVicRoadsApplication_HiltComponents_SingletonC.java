/*
 * Builds the dependency-injection graph for the app with Dagger and Hilt. A singleton component
 * holds one lazily created DataRepository, and nested components for activity-retained scope,
 * activities, fragments, views, view models and services keep references to the components above
 * them; those that need the repository fetch it from the singleton. The entry point is builder(),
 * which needs an ApplicationContextModule before build(). From the singleton a caller gets a
 * retained-component builder, from that an activity builder, and from an activity component the
 * fragment and view builders, so each level is reached only from the one above. Activities and
 * HomeFragment receive the repository through member injectors, and view models are created on
 * demand by providers that switch on an integer id.
 */
package au.gov.belleren.vicroads.victraffic;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import au.gov.belleren.vicroads.victraffic.api.DataRepository;
import au.gov.belleren.vicroads.victraffic.di.AppModule;
import au.gov.belleren.vicroads.victraffic.di.AppModule_ProvideDataServiceFactory;
import au.gov.belleren.vicroads.victraffic.fragments.HomeFragment;
import au.gov.belleren.vicroads.victraffic.fragments.HomeFragment_MembersInjector;
import au.gov.belleren.vicroads.victraffic.fragments.IncidentDetailedFragment;
import au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel;
import au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import au.gov.belleren.vicroads.victraffic.viewmodel.IncidentDetailViewModel;
import au.gov.belleren.vicroads.victraffic.viewmodel.IncidentDetailViewModel_HiltModules_KeyModule_ProvideFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Outer holder only: the private constructor allows no instances, and every graph object comes
 * from the nested classes, starting with builder().
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerVicRoadsApplication_HiltComponents_SingletonC {
  private DaggerVicRoadsApplication_HiltComponents_SingletonC() {
  }

  // Each call returns a fresh Builder, and each built SingletonC gets its own DataRepository
  // provider, so building twice gives two separate repositories.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called; build() rejects a missing value.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      // Passing null still throws, but the instance is dropped, because the repository factory is
      // invoked as a static method and needs no AppModule object.
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    public VicRoadsApplication_HiltComponents.SingletonC build() {
      // Throws before any component is created if the context module was never supplied.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonComponent2(applicationContextModule);
    }
  }

  // Creates a new activity-retained component on each build() call, all of them sharing the one
  // singleton passed in here.
  private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private final SingletonComponent2 singletonComponent;

    private ActivityRetainedComponentBuilderImpl(SingletonComponent2 singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public VicRoadsApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedComponent2(singletonComponent);
    }
  }

  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    /**
     * Set through activity(...), which rejects null; build() fails if it was never called.
     */
    private Activity activity;

    private ActivityComponentBuilderImpl(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public VicRoadsApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponent2(singletonComponent, activityRetainedComponent, activity);
    }
  }

  // Receives its three enclosing components at construction and the fragment later, so a fragment
  // component can only come from an activity component's fragmentComponentBuilder().
  private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    private final ActivityComponent2 activityComponent;

    private Fragment fragment;

    private FragmentComponentBuilderImpl(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent,
        ActivityComponent2 activityComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public VicRoadsApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponent2(singletonComponent, activityRetainedComponent, activityComponent, fragment);
    }
  }

  // Made from an activity component, so the resulting view component has no fragment parent;
  // ViewWithFragmentComponentBuilderImpl is the variant reached from a fragment component.
  private static final class ViewComponentBuilderImpl implements ViewComponentBuilder {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    private final ActivityComponent2 activityComponent;

    private View view;

    private ViewComponentBuilderImpl(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent,
        ActivityComponent2 activityComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public ViewComponentBuilderImpl view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public VicRoadsApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponent2(singletonComponent, activityRetainedComponent, activityComponent, view);
    }
  }

  private static final class ViewWithFragmentComponentBuilderImpl implements ViewWithFragmentComponentBuilder {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    private final ActivityComponent2 activityComponent;

    private final FragmentComponent2 fragmentComponent;

    private View view;

    private ViewWithFragmentComponentBuilderImpl(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent,
        ActivityComponent2 activityComponent, FragmentComponent2 fragmentComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }

    @Override
    public ViewWithFragmentComponentBuilderImpl view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public VicRoadsApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponent2(singletonComponent, activityRetainedComponent, activityComponent, fragmentComponent, view);
    }
  }

  // Needs both a SavedStateHandle and a ViewModelLifecycle before build(); the two parent
  // components are fixed when the builder is created.
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilderImpl(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks the saved-state handle first and then the lifecycle, throwing on whichever is
     * missing.
     */
    @Override
    public VicRoadsApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponent2(singletonComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
    }
  }

  // Service components sit directly under the singleton and skip the retained and activity levels.
  private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    private final SingletonComponent2 singletonComponent;

    private Service service;

    private ServiceComponentBuilderImpl(SingletonComponent2 singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public VicRoadsApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponent2(singletonComponent, service);
    }
  }

  // Keeps references to all four enclosing components; it declares no bindings or injection
  // methods of its own.
  private static final class ViewWithFragmentComponent2 extends VicRoadsApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    private final ActivityComponent2 activityComponent;

    private final FragmentComponent2 fragmentComponent;

    private final ViewWithFragmentComponent2 viewWithFragmentComponent = this;

    private ViewWithFragmentComponent2(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent,
        ActivityComponent2 activityComponent, FragmentComponent2 fragmentComponent, View viewParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }
  }

  // Fragment-level component: it injects fragments and hands out builders for views inside a
  // fragment.
  private static final class FragmentComponent2 extends VicRoadsApplication_HiltComponents.FragmentC {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    private final ActivityComponent2 activityComponent;

    private final FragmentComponent2 fragmentComponent = this;

    private FragmentComponent2(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent,
        ActivityComponent2 activityComponent, Fragment fragmentParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;


    }

    /**
     * Delegates to the activity component, so a fragment and its activity see the same view-model
     * keys and a factory tied to the same retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponent.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes itself as the fragment parent, which is what separates this builder from the
      // activity's view builder.
      return new ViewWithFragmentComponentBuilderImpl(singletonComponent, activityRetainedComponent, activityComponent, fragmentComponent);
    }

    /**
     * IncidentDetailedFragment has no injected members in this graph, so this call leaves the
     * fragment unchanged.
     */
    @Override
    public void injectIncidentDetailedFragment(IncidentDetailedFragment incidentDetailedFragment) {
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      injectHomeFragment2(homeFragment);
    }

    private HomeFragment injectHomeFragment2(HomeFragment instance) {
      // dataRepositoryProvider is wrapped in DoubleCheck, so every HomeFragment receives the same
      // DataRepository instance that activities and view models get from this singleton.
      HomeFragment_MembersInjector.injectDataService(instance, singletonComponent.dataRepositoryProvider.get());
      return instance;
    }
  }

  // View-level component under an activity; it keeps its parents but provides nothing of its own.
  private static final class ViewComponent2 extends VicRoadsApplication_HiltComponents.ViewC {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    private final ActivityComponent2 activityComponent;

    private final ViewComponent2 viewComponent = this;

    private ViewComponent2(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent,
        ActivityComponent2 activityComponent, View viewParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;


    }
  }

  // Activity-level component: it injects the two activity types and creates the fragment, view and
  // view-model builders for that activity.
  private static final class ActivityComponent2 extends VicRoadsApplication_HiltComponents.ActivityC {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    private final ActivityComponent2 activityComponent = this;

    private ActivityComponent2(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent, Activity activityParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a new factory with a fresh key set and a new view-model component builder
      // bound to this activity's retained parent.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Holds the two view-model keys, one for HomeViewModel and one for IncidentDetailViewModel.
      // Hilt checks a requested view model against this set before looking it up by class name in
      // ViewModelComponent2.getHiltViewModelMap, so the two lists have to stay in step.
      return SetBuilder.<String>newSetBuilder(2).add(HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(IncidentDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilderImpl(singletonComponent, activityRetainedComponent, activityComponent);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewComponentBuilderImpl(singletonComponent, activityRetainedComponent, activityComponent);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // MainActivity receives the singleton repository through injectDataService, and
      // IntroActivity receives it through injectDataRepository.
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectIntroActivity(IntroActivity introActivity) {
      injectIntroActivity2(introActivity);
    }

    private IntroActivity injectIntroActivity2(IntroActivity instance) {
      IntroActivity_MembersInjector.injectDataRepository(instance, singletonComponent.dataRepositoryProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectDataService(instance, singletonComponent.dataRepositoryProvider.get());
      return instance;
    }
  }

  // A new instance is built for each view-model request. Its providers are not wrapped in
  // DoubleCheck, so each get() constructs a new view model.
  private static final class ViewModelComponent2 extends VicRoadsApplication_HiltComponents.ViewModelC {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent;

    private final ViewModelComponent2 viewModelComponent = this;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<IncidentDetailViewModel> incidentDetailViewModelProvider;

    private ViewModelComponent2(SingletonComponent2 singletonComponent,
        ActivityRetainedComponent2 activityRetainedComponent, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private HomeViewModel homeViewModel() {
      // Each view model wraps the singleton's shared repository rather than one of its own.
      return new HomeViewModel(singletonComponent.dataRepositoryProvider.get());
    }

    @SuppressWarnings("unchecked")
    private IncidentDetailViewModel incidentDetailViewModel() {
      return new IncidentDetailViewModel(singletonComponent.dataRepositoryProvider.get());
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names, and a request for any other class finds no entry.
      // The raw Provider casts let the typed providers sit in a map of Provider<ViewModel>.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(2).put("au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel", ((Provider) homeViewModelProvider)).put("au.gov.belleren.vicroads.victraffic.viewmodel.IncidentDetailViewModel", ((Provider) incidentDetailViewModelProvider)).build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The ids 0 and 1 select the branch in ViewModelProvider2.get(); each id here must match the
      // case that builds the same class.
      this.homeViewModelProvider = new ViewModelProvider2<HomeViewModel>(singletonComponent, activityRetainedComponent, viewModelComponent, 0);

      this.incidentDetailViewModelProvider = new ViewModelProvider2<IncidentDetailViewModel>(singletonComponent, activityRetainedComponent, viewModelComponent, 1);

    }

    /**
     * One provider class serves both view models by switching on id, rather than having a separate
     * class for each binding.
     */
    private static final class ViewModelProvider2<T> implements Provider<T> {
      private final SingletonComponent2 singletonComponent;

      private final ActivityRetainedComponent2 activityRetainedComponent;

      private final ViewModelComponent2 viewModelComponent;

      private final int id;

      ViewModelProvider2(SingletonComponent2 singletonComponent,
          ActivityRetainedComponent2 activityRetainedComponent,
          ViewModelComponent2 viewModelComponent, int id) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelComponent = viewModelComponent;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // au.gov.belleren.vicroads.victraffic.viewmodel.HomeViewModel 
          return (T) viewModelComponent.homeViewModel();

          case 1: // au.gov.belleren.vicroads.victraffic.viewmodel.IncidentDetailViewModel 
          return (T) viewModelComponent.incidentDetailViewModel();

          // initialize() only passes 0 or 1, so reaching this line means an id and a case have
          // gone out of step; it throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Holds the ActivityRetainedLifecycle shared by every activity component built from it, and acts
  // as the parent passed to those activity builders.
  private static final class ActivityRetainedComponent2 extends VicRoadsApplication_HiltComponents.ActivityRetainedC {
    private final SingletonComponent2 singletonComponent;

    private final ActivityRetainedComponent2 activityRetainedComponent = this;

    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedComponent2(SingletonComponent2 singletonComponent) {
      this.singletonComponent = singletonComponent;


      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck caches the first result, so every getActivityRetainedLifecycle() call on this
      // component returns the same object, while a new retained component gets a new one.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider<ActivityRetainedLifecycle>(singletonComponent, activityRetainedComponent, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilderImpl(singletonComponent, activityRetainedComponent);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    private static final class ActivityRetainedLifecycleProvider<T> implements Provider<T> {
      private final SingletonComponent2 singletonComponent;

      private final ActivityRetainedComponent2 activityRetainedComponent;

      private final int id;

      ActivityRetainedLifecycleProvider(SingletonComponent2 singletonComponent,
          ActivityRetainedComponent2 activityRetainedComponent, int id) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Root of the graph: holds the context module and the single lazily created repository.
  private static final class SingletonComponent2 extends VicRoadsApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonComponent2 singletonComponent = this;

    private Provider<DataRepository> dataRepositoryProvider;

    private SingletonComponent2(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck makes the repository a lazy, thread-safe single instance: the factory runs on
      // the first get(), and later calls return the cached object.
      this.dataRepositoryProvider = DoubleCheck.provider(new DataRepositoryProvider<DataRepository>(singletonComponent, 0));
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no Boolean value is contributed for the fragment getContext fix
      // setting.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilderImpl(singletonComponent);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilderImpl(singletonComponent);
    }

    @Override
    public void injectVicRoadsApplication(VicRoadsApplication vicRoadsApplication) {
    }

    private static final class DataRepositoryProvider<T> implements Provider<T> {
      private final SingletonComponent2 singletonComponent;

      private final int id;

      DataRepositoryProvider(SingletonComponent2 singletonComponent, int id) {
        this.singletonComponent = singletonComponent;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // au.gov.belleren.vicroads.victraffic.api.DataRepository 
          // Takes the application Context from the context module and passes it to AppModule's
          // static factory; because of the DoubleCheck wrapper, this runs only on the first get().
          return (T) AppModule_ProvideDataServiceFactory.provideDataService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule));

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service-level component with no bindings or injection methods; it keeps only the singleton.
  private static final class ServiceComponent2 extends VicRoadsApplication_HiltComponents.ServiceC {
    private final SingletonComponent2 singletonComponent;

    private final ServiceComponent2 serviceComponent = this;

    private ServiceComponent2(SingletonComponent2 singletonComponent, Service serviceParam) {
      this.singletonComponent = singletonComponent;


    }
  }
}
