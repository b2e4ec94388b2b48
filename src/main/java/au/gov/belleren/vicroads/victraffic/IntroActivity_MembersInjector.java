/*
 * Fills IntroActivity's injected field from a DataRepository provider. create or the constructor
 * keeps the provider, and injectMembers asks it for a repository and writes it into the activity
 * through the static injectDataRepository, which can also be called on its own with a ready
 * repository.
 */
package au.gov.belleren.vicroads.victraffic;

import au.gov.belleren.vicroads.victraffic.api.DataRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets IntroActivity.dataRepository directly, so that field must stay non-private.
 */
@QualifierMetadata
@DaggerGenerated
public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public IntroActivity_MembersInjector(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new IntroActivity_MembersInjector(dataRepositoryProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    // The provider is asked on every call, so whether activities share one repository depends on
    // how the provider is bound.
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  @InjectedFieldSignature("au.gov.belleren.vicroads.victraffic.IntroActivity.dataRepository")
  public static void injectDataRepository(IntroActivity instance, DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
