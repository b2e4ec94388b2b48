/*
 * Supplies IncidentDetailViewModel instances to Dagger. Each get() asks the stored provider for a
 * DataRepository and passes it to the constructor through newInstance. create wraps a provider
 * into a new factory, while newInstance builds a view model directly from a repository the caller
 * already has.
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
public final class IncidentDetailViewModel_Factory implements Factory<IncidentDetailViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public IncidentDetailViewModel_Factory(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public IncidentDetailViewModel get() {
    // A fresh provider lookup happens on every call, so repository sharing follows that provider's
    // own binding.
    return newInstance(dataRepositoryProvider.get());
  }

  public static IncidentDetailViewModel_Factory create(Provider<DataRepository> dataRepositoryProvider) {
    return new IncidentDetailViewModel_Factory(dataRepositoryProvider);
  }

  public static IncidentDetailViewModel newInstance(DataRepository dataRepository) {
    return new IncidentDetailViewModel(dataRepository);
  }
}
