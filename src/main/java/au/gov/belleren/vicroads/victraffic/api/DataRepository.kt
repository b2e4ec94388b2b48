/*
 * Wraps the Retrofit ApiInterface calls for forced-upgrade checks, incident lists, incident
 * details and messages, and passes results to listener interfaces. Each method builds a service
 * from ApiClient, enqueues its call asynchronously and reports through success or failure on the
 * given listener. Incident responses are mapped into ClosureType lists or ClosureDetails before
 * delivery. The only shared state is the cached message list, which getMessages uses to tell its
 * listener whether freshly fetched messages match the previous ones.
 */
package au.gov.belleren.vicroads.victraffic.api

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import au.gov.belleren.vicroads.victraffic.Utils
import au.gov.belleren.vicroads.victraffic.data.model.ClosureDetails
import au.gov.belleren.vicroads.victraffic.data.model.ClosureType
import au.gov.belleren.vicroads.victraffic.mapper.toClosureDetails
import au.gov.belleren.vicroads.victraffic.mapper.toClosureList
import au.gov.belleren.vicroads.victraffic.models.IncidentDetailsRemote
import au.gov.belleren.vicroads.victraffic.models.Message

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
class DataRepository
@Inject
constructor(private val appContext: Context) {

  // Called only when a response body arrives, so network errors and empty bodies produce no
  // callback at all.
  interface ForceUpgradeServiceListener {

    fun success(forceUpgradeRequired: Boolean)
  }

  // isSame is true only when getMessages finds the fetched messages equal to its cache;
  // getIncidents always passes false.
  interface DataServiceListener<T> {

    fun success(objects: List<T>?, isSame: Boolean)

    fun failure()
  }

  interface DataListener<T> {

    fun success(objects: T?)

    fun failure()
  }

  // Holds the last message list that differed from its predecessor; it is read and replaced only
  // by getMessages.
  private var cachedMessages: MutableList<Message> = ArrayList()

  fun getForcedUpgrade(
      context: Context,
      forceUpgradeServiceListener: ForceUpgradeServiceListener
  ) {
    val apiService = ApiClient.getClient(context).create(ApiInterface::class.java)
    // Stays empty if the package lookup fails, and the request is still sent with that value.
    var version = ""
    try {
      // Android 13 (TIRAMISU) and later take the PackageInfoFlags overload; older versions take
      // the int flag form.
      version =
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName, PackageManager.PackageInfoFlags.of(0))
          } else {
            context.packageManager.getPackageInfo(context.packageName, 0)
          }
              .versionName
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }
    apiService.getAppVersionResponse(version, "android").enqueue(object : Callback<AppVersionResponse?> {

      override fun onResponse(
          call: Call<AppVersionResponse?>,
          response: Response<AppVersionResponse?>
      ) {
        // A null body, such as from an error status, skips the listener entirely.
        response.body()?.let {
          forceUpgradeServiceListener.success(it.app_version.force_upgrade)
        }
      }

      override fun onFailure(call: Call<AppVersionResponse?>, t: Throwable) {
        // Failures are ignored
      }
    })
  }

  fun getIncidentDetail(dataServiceListener: DataListener<ClosureDetails>, id: Int) {
    val apiService = ApiClient.getClient(appContext).create(ApiInterface::class.java)
    // The id goes out as its decimal string, so 42 is sent as "42".
    apiService.getIncidentDetailV4(id.toString()).enqueue(object : Callback<IncidentDetailsRemote?> {
      override fun onResponse(
          call: Call<IncidentDetailsRemote?>,
          response: Response<IncidentDetailsRemote?>
      ) {
        // An empty body, as Retrofit gives for a non-2xx status, is reported as failure rather
        // than as an empty result.
        if (null != response.body()) {
          dataServiceListener.success(response.body()!!.toClosureDetails())
        } else {
          dataServiceListener.failure()
        }
      }

      override fun onFailure(call: Call<IncidentDetailsRemote?>, t: Throwable) {
        dataServiceListener.failure()
      }
    })
  }

  fun getIncidents(dataServiceListener: DataServiceListener<ClosureType>) {
    val apiService = ApiClient.getClient(appContext).create(ApiInterface::class.java)
    // The comma-separated category list and the unplanned filter are fixed here, so changing which
    // incidents are fetched means editing these arguments.
    apiService.getIncidentsV4(
        "crash,road_damage,weather,debris,vehicle_breakdown,fire,flood,roadworks", "1","unplanned")
        .enqueue(object : Callback<IncidentsResponse?> {
          override fun onResponse(
              call: Call<IncidentsResponse?>,
              response: Response<IncidentsResponse?>
          ) {
            if (null != response.body()) {
              // isSame is always false because incidents have no cache to compare against.
              dataServiceListener.success(response.body()!!.toClosureList(), false)
            } else {
              dataServiceListener.failure()
            }
          }

          override fun onFailure(call: Call<IncidentsResponse?>, t: Throwable) {
            dataServiceListener.failure()
          }
        })
  }

  fun getMessages(dataServiceListener: DataServiceListener<Message>) {
    val apiService = ApiClient.getClient(appContext).create(ApiInterface::class.java)
    apiService.getMessages().enqueue(object : Callback<MessagesResponse?> {
      override fun onResponse(
          call: Call<MessagesResponse?>,
          response: Response<MessagesResponse?>
      ) {
        if (null != response.body()) {
          // With an empty cache the comparison is skipped and same is false, so the first fetch
          // always counts as new.
          val same =
              if (cachedMessages.size > 0) {
                Utils.equalLists(cachedMessages, response.body()!!.messages)
              } else {
                false
              }
          // Example: the cache holds 3 messages and the response holds 3 equal ones, so same is
          // true, the cache is left alone and the listener is told nothing changed.
          if (!same) {
            cachedMessages.clear()
            if (null != response.body()!!.messages) {
              cachedMessages.addAll(response.body()!!.messages!!)
            } else {
              // A null messages field leaves an empty cache, so the next fetch is again treated as
              // new.
              cachedMessages = ArrayList()
            }
          }
          // The listener receives the response list, which may be null, not the cache.
          dataServiceListener.success(response.body()!!.messages, same)
        } else {
          dataServiceListener.failure()
        }
      }

      override fun onFailure(call: Call<MessagesResponse?>, t: Throwable) {
        dataServiceListener.failure()
      }
    })
  }
}
