/*
 * Fills HomeFragment's dataService field. injectMembers asks the provider for a DataRepository on
 * each call and assigns it through the static injectDataService, which writes the field directly
 * and so needs package access to it.
 */
package au.gov.belleren.vicroads.victraffic.fragments;

import au.gov.belleren.vicroads.victraffic.api.DataRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public HomeFragment_MembersInjector(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new HomeFragment_MembersInjector(dataRepositoryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The provider is queried on every call; whether this yields the same repository depends on
    // the binding's scope.
    injectDataService(instance, dataRepositoryProvider.get());
  }

  @InjectedFieldSignature("au.gov.belleren.vicroads.victraffic.fragments.HomeFragment.dataService")
  public static void injectDataService(HomeFragment instance, DataRepository dataService) {
    instance.dataService = dataService;
  }
}
