/*
 * Sets MainActivity's injected DataRepository field. injectMembers takes one instance from the
 * provider on each call and writes it into dataService through the static injectDataService, which
 * can also be called on its own.
 */
package au.gov.belleren.vicroads.victraffic;

import au.gov.belleren.vicroads.victraffic.api.DataRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public MainActivity_MembersInjector(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new MainActivity_MembersInjector(dataRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls get on each injection; whether that returns the same repository depends on the
    // binding's scope.
    injectDataService(instance, dataRepositoryProvider.get());
  }

  @InjectedFieldSignature("au.gov.belleren.vicroads.victraffic.MainActivity.dataService")
  public static void injectDataService(MainActivity instance, DataRepository dataService) {
    // Writes the package-private field directly, so this class must stay in MainActivity's
    // package.
    instance.dataService = dataService;
  }
}
