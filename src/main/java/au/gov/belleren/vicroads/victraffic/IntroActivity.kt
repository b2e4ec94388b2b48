/*
 * Shows the no-longer-supported screen and asks the repository whether a forced upgrade is needed.
 * If one is, it shows a dialog that cannot be dismissed, and its update button opens the store
 * listing. A separate click handler opens the traffic website in a browser.
 */
package au.gov.belleren.vicroads.victraffic

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import au.gov.belleren.vicroads.victraffic.api.DataRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class IntroActivity : Hilt_IntroActivity() {
    @Inject
    lateinit var dataRepository: DataRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects dataRepository during super.onCreate, so that call must come before the
        // repository is used below.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_no_longer_supported)

        dataRepository.getForcedUpgrade(this, object: DataRepository.ForceUpgradeServiceListener {
            override fun success(forceUpgradeRequired: Boolean) {
                if (forceUpgradeRequired) {
                    val activity = this@IntroActivity
                    AlertDialog.Builder(activity).run {
                        val customLayout = layoutInflater.inflate(R.layout.custom_dialog, null)
                        setView(customLayout)
                        // With the dialog not cancellable, back presses and taps outside the
                        // dialog do nothing, so the update button is its only action.
                        setCancelable(false)
                        customLayout.findViewById<View>(R.id.update_button).setOnClickListener(View.OnClickListener { view: View ->
                            openStoreListing(activity, view)
                        })
                        create().show()
                    }
                }
            }
        })

    }

    /**
     * The view argument is ignored. The intent names no target, so whichever installed app handles
     * web links opens the page.
     */
    fun onViewTrafficWebsiteCtaClicked(view: View?) {
        val openWebpageIntent = Intent(Intent.ACTION_VIEW)
        openWebpageIntent.data = Uri.parse("https://traffic.example/")
        startActivity(openWebpageIntent)
    }

    private fun openStoreListing(activity: IntroActivity, view: View) {
        // First tries the https store page. If no activity can handle it, the catch retries with
        // the market scheme.
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=au.gov.belleren.vicroads.victraffic&hl=en_AU&gl=US")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=au.gov.belleren.vicroads.victraffic&hl=en_AU&gl=US")
                )
            )
        }
    }


}
