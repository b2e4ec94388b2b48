/*
 * Supplies HomeViewModel instances to Dagger. Each get() asks the stored provider for a
 * DataRepository and hands it to the constructor through newInstance. create wraps a provider into
 * a new factory, and newInstance builds a view model from a repository the caller already holds.
 */
package au.gov.belleren.vicroads.victraffic.viewmodel;

import au.gov.belleren.vicroads.victraffic.api.DataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public HomeViewModel_Factory(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // The provider is queried on every call, so whether view models share a repository depends on
    // how that provider is bound.
    return newInstance(dataRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<DataRepository> dataRepositoryProvider) {
    return new HomeViewModel_Factory(dataRepositoryProvider);
  }

  public static HomeViewModel newInstance(DataRepository dataRepository) {
    return new HomeViewModel(dataRepository);
  }
}
