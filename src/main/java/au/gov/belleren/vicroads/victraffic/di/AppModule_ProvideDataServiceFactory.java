/*
 * Supplies DataRepository instances to Dagger. Each get pulls a Context from the provider and
 * passes it to AppModule's provideDataService. The annotations record singleton scope and the
 * application context qualifier; this factory itself keeps nothing between calls.
 */
package au.gov.belleren.vicroads.victraffic.di;

import android.content.Context;

import au.gov.belleren.vicroads.victraffic.api.DataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideDataServiceFactory implements Factory<DataRepository> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDataServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataRepository get() {
    return provideDataService(contextProvider.get());
  }

  public static AppModule_ProvideDataServiceFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDataServiceFactory(contextProvider);
  }

  public static DataRepository provideDataService(Context context) {
    // checkNotNullFromProvides throws if the module returns null, so get never hands out null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDataService(context));
  }
}
