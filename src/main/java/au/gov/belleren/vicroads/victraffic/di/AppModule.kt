/*
 * Hilt module in the singleton component that builds the app's single DataRepository from the
 * application context.
 */
package au.gov.belleren.vicroads.victraffic.di

import android.content.Context
import au.gov.belleren.vicroads.victraffic.api.DataRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton // Ensure only one instance is created
    fun provideDataService(@ApplicationContext appContext: Context): DataRepository {

        // The application context, not an activity's, is passed so the shared repository can
        // outlive any single screen.
        return DataRepository(appContext)
    }
}
