/*
 * Dagger factory for DataRepository. get() asks the Context provider for a Context each time and
 * passes it to the DataRepository constructor. The scope metadata marks DataRepository as a
 * singleton, so holding one instance is up to the component that wraps this factory.
 */
package au.gov.belleren.vicroads.victraffic.api;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataRepository_Factory implements Factory<DataRepository> {
  private final Provider<Context> contextProvider;

  public DataRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataRepository get() {
    return newInstance(contextProvider.get());
  }

  public static DataRepository_Factory create(Provider<Context> contextProvider) {
    return new DataRepository_Factory(contextProvider);
  }

  public static DataRepository newInstance(Context context) {
    return new DataRepository(context);
  }
}
