/*
 * Gathers the home screen's help-menu actions as stateless companion functions that take the
 * caller's Activity or FragmentManager and launch an intent, dialog or fragment. The support email
 * path starts in sendSupportEmail, which reads the package info once. When PLErrorLog reports
 * recent entries, it lets the user decide through a dialog, then passes that choice to
 * doSendSupportEmail. showSocialLinks inflates an icon layout whose buttons call the per-network
 * launchers further down. Two of those launchers try an app URI scheme first and fall back to a
 * web page.
 */
package com.renvilix.projectlife.ui.home

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renvilix.projectlife.R
import com.renvilix.projectlife.model.PLErrorLog
import com.renvilix.projectlife.ui.FaqDlg
import com.renvilix.projectlife.ui.PrefsActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import java.util.Random

class HelpMenuUtils {
    companion object {
        // Asks whether recent error logs should go along before opening the support email.
        fun sendSupportEmail(activity: Activity) {
            // Looked up once before any dialog so that both buttons and the no-log path hand the
            // same PackageInfo to doSendSupportEmail.
            val packageInfo: PackageInfo =
                activity.packageManager.getPackageInfo(activity.packageName, 0)
            // With no recent entries the user is not asked at all, and the email goes out without
            // logs.
            if (PLErrorLog.logHasRecentEntries()) {
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle("Include Error Logs?")
                builder.setMessage("The app has recent error logs that could be useful to the support team. Would you like to include the error logs?")
                builder.setPositiveButton(
                    "Yes"
                ) { dialog, which ->
                    doSendSupportEmail(activity, true, packageInfo)
                }
                builder.setNegativeButton("No Thanks"
                ) { dialog, which ->
                    doSendSupportEmail(activity, false, packageInfo)
                }
                // show() returns at once, and the email is only sent from a button callback.
                // Dismissing the dialog without pressing either button therefore sends nothing.
                builder.show()
            } else {
                doSendSupportEmail(activity, false, packageInfo)
            }
        }

        /**
         * Uses ACTION_SENDTO with a mailto URI so that email clients handle the intent. The
         * subject carries a case number, and the body carries platform, device and version
         * details, plus the PLErrorLog text when sendErrorLog is true.
         */
        fun doSendSupportEmail(activity: Activity, sendErrorLog: Boolean, packageInfo: PackageInfo) {
            val emailIntent = Intent(
                Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@mail.example", null
                )
            )
            // The current time in milliseconds seeds the Random used for the case number below.
            val cal = Calendar.getInstance()
            val epoch = cal.timeInMillis

            // nextInt(10000) yields 0 to 9999, and the +1 shifts that to 1 to 10000. A draw of 0
            // gives "case #1" and a draw of 9999 gives "case #10000".
            emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Project Life App (case #" + (Random(epoch).nextInt(10000) + 1) + ")"
            )


            //Get app version
            val app_name = (if (packageInfo.versionName == null) "" else packageInfo.versionName)

            // build the message text
            var version: String =
                "\n\n\n\n\n\nPlatform: Android: " + Build.VERSION.RELEASE + "\nDevice: " + Build.BRAND + " - " + Build.MODEL + "\nApp Version: " + app_name

            // add the error log
            if (sendErrorLog) {
                // A "Recent Errors:" section holding the PLErrorLog.getLogs() text is appended
                // after the device details. The whole string is then passed through trimIndent(),
                // which drops the first and last blank lines and any indentation common to every
                // line.
                version = ("\n                " + version +
                        "\n                \n                Recent Errors:\n                " + PLErrorLog.getLogs() +
                        "\n                \n                \n                ").trimIndent()
            }

            // add it to the email body
            emailIntent.putExtra(Intent.EXTRA_TEXT, version)

            // createChooser makes the system show an app picker every time rather than going
            // straight to a default email app.
            activity.startActivity(Intent.createChooser(emailIntent, "Send email..."))
        }

        fun promptForReview(activity: Activity) {
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setTitle("Rate Project Life")
            builder.setMessage("If you enjoy using Project Life, would you mind taking a moment to rate it? " +
                    "It won't take more than a minute. Thanks for your support!")

            // Only this button opens the store listing through a market: URI. The "No Thanks"
            // button has a null listener, so it just closes the dialog.
            builder.setPositiveButton("Rate Project Life") { dialogInterface, i ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renvilix.projectlife"))
                activity.startActivity(intent)
            }

            builder.setNegativeButton("No Thanks", null)

            builder.show()
        }

        /**
         * Any FAQ dialog already under the "faqdialog" tag is removed in the same transaction that
         * adds the new one, so repeated calls leave one copy. addToBackStack lets Back reverse the
         * transaction, and show(ft, tag) commits it, so no separate commit follows.
         */
        fun showFAQ(fragmentManager: FragmentManager) {
            val ft = fragmentManager.beginTransaction()
            val prev = fragmentManager.findFragmentByTag("faqdialog")
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)

            // Create and show the dialog.
            val newFragment: DialogFragment = FaqDlg.newInstance("FAQs", "files/appfaq.json")
            newFragment.show(ft, "faqdialog")
        }

        fun showPreferences(activity: Activity) {
            val prefsIntent = Intent(activity, PrefsActivity::class.java)
            activity.startActivity(prefsIntent)
        }

        /**
         * ACTION_VIEW on an https URL lets the system pick the handler, such as a browser or a
         * video app.
         */
        fun showVideoTutorials(activity: Activity) {
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLAYLIST_ID")
            )
            activity.startActivity(intent)
        }

        fun showAppPrintAccessories(activity: Activity) {
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/collections/app-print-accessories")
            )
            activity.startActivity(intent)
        }

        /**
         * The layout is inflated with a null parent because setView gives it the dialog's
         * container. Tapping an icon starts another activity while this dialog stays open.
         * Cancel's empty listener only closes the dialog.
         */
        fun showSocialLinks(activity: Activity) {
            val builder = MaterialAlertDialogBuilder(activity)

            val inflater: LayoutInflater = activity.getLayoutInflater()

            val customView: View = inflater.inflate(R.layout.layout_social_icons,null)
            val ig: ImageButton = customView.findViewById(R.id.ig_btn)

            ig.setOnClickListener { showInstragram(activity)}

            val fb: ImageButton = customView.findViewById(R.id.fb_btn)

            fb.setOnClickListener { showFacebook(activity)}

            val pin: ImageButton = customView.findViewById(R.id.pin_btn)

            pin.setOnClickListener { showPinterest(activity)}

            val you: ImageButton = customView.findViewById(R.id.you_btn)

            you.setOnClickListener { showYouTube(activity)}


            builder.setView(customView)
                .setNegativeButton("Cancel") { dialog, id ->
                }

            val dialog = builder.create()
            dialog.show()
        }

        /**
         * Starts with the app's own URI scheme. If startActivity throws, for example when no
         * installed app handles that scheme, the web profile is opened instead. A second failure
         * is swallowed, so the tap simply does nothing.
         */
        fun showInstragram(activity: Activity) {
            val likeIng: Intent = Intent(Intent.ACTION_VIEW)

            likeIng.setData(Uri.parse("instagram://user?username=examplestudio"))

            try {
                activity.startActivity(likeIng)
            } catch (e: java.lang.Exception) {
                // The Instagram app is not available, fall back to the web page
                val likeIngWeb: Intent = Intent(Intent.ACTION_VIEW)
                likeIngWeb.setData(Uri.parse("http://www.instagram.com/examplestudio"))
                try {
                    activity.startActivity(likeIngWeb)
                } catch (e2: java.lang.Exception) {
                }
            }
        }

        fun showFacebook(activity: Activity) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/examplestudio/")
            )
            activity.startActivity(intent)
        }

        /**
         * Follows the same app-first order: the web profile is only opened when starting the app
         * URI throws.
         */
        fun showPinterest(activity: Activity) {
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("pinterest://user/examplestudio/")
                    )
                )
            } catch (e: java.lang.Exception) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://pinterest.com/examplestudio/")
                    )
                )
            }
        }

        fun showYouTube(activity: Activity) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/examplestudio/")
            )
            activity.startActivity(intent)
        }

        fun showWelcomeVideo() {
        }



    }
}
