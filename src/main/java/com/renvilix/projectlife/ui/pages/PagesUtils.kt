/*
 * Helper functions in a companion object drive the page and folder dialogs, so callers use them
 * without an instance and no state is kept between calls. showPage and editPage open PageActivity
 * only after two checks, run in order: every card kit the page uses must pass the ownership test,
 * and then every one must be downloaded. If a check fails, the user is offered the purchase screen
 * (through handleCardKitPreviewRequest) or a download instead. showPageOptions is the menu that
 * sends the user to delete, info editing, editing, folder assignment, backup export or
 * duplication. Page and folder changes are written straight onto ProjectPage and PagesFolder
 * objects or handed to the PageBuilder singleton, which holds kits and folders.
 */
package com.renvilix.projectlife.ui.pages

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.renvilix.projectlife.R
import com.renvilix.projectlife.model.CardKitSummary
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.model.PagesFolder
import com.renvilix.projectlife.model.ProjectPage
import com.renvilix.projectlife.ui.PageActivity
import com.renvilix.projectlife.ui.PurchaseCardKitActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

class PagesUtils {
    companion object {
        /**
         * Only the first failing kit is reported, so the user sees one dialog per attempt. A page
         * whose usedCardKitsNames is empty passes both checks and opens at once.
         */
        fun showPage(activity: Activity, page: ProjectPage) {
            // Make sure every card kit this page uses is owned and has been downloaded
            val usedCardKitsNames = page.usedCardKitsNames
            val missingKit = usedCardKitsNames.firstOrNull { name ->
                val expirationDate = PageBuilder.getInstance().getCardKitIsOwned(name)
                // The current value is recomputed for each kit and truncated to Int. For example,
                // with a stored value of 1000, a now of 1003 gives a difference of 3 and the kit
                // passes. A now of 1010 gives 10, and the kit is reported as missing.
                val now :Int = (System.currentTimeMillis() / 255).toInt()
                // a kit counts as owned when its stored value is within 5 of the current time value
                abs(now - expirationDate) >= 5
            }
            // Ownership is checked first, so a kit that fails it leads to the purchase prompt and
            // never to a download prompt.
            if (missingKit != null) {
                val summary = PageBuilder.getInstance().getCardKitSummaryForName(missingKit)
                // Choosing Yes reruns the same ownership test inside handleCardKitPreviewRequest,
                // so for a kit that just failed it, the purchase screen normally opens without the
                // "owned" extra.
                MaterialAlertDialogBuilder(activity)
                    .setTitle("Missing Card Kit")
                    .setMessage("This page uses the ${summary.dispname} card kit. Would you like to purchase that card kit?")
                    .setPositiveButton("Yes") { _, _ -> handleCardKitPreviewRequest(activity, summary) }
                    .setNegativeButton("No", null)
                    .show()
            }
            else {
                // Reached only when every kit passed the ownership test. It picks the first kit
                // that isCardKitDownloaded reports as absent.
                val expiredKit = usedCardKitsNames.firstOrNull() { kitName ->
                    !PageBuilder.getInstance().isCardKitDownloaded(kitName)
                }
                if (expiredKit != null) {
                    val summary = PageBuilder.getInstance().getCardKitSummaryForName(expiredKit)
                    // Choosing Yes only starts downloadCardKit. The page is not opened afterward,
                    // so the user has to request it again.
                    MaterialAlertDialogBuilder(activity)
                        .setTitle("Card Kit Missing")
                        .setMessage("${summary.dispname} needs to be re-downloaded. Would you like to download now?")
                        .setPositiveButton("Yes") { _, _ -> PageBuilder.getInstance().downloadCardKit(summary.name) }
                        .setNegativeButton("No Thanks") { dialog, _ -> dialog.dismiss() }
                        .show()
                }
                else {
                    // The page travels as its id under "loadedPage", with "rootApp" set to true.
                    val intent = Intent(activity, PageActivity::class.java)
                    intent.putExtra("loadedPage", page.pageId)
                    intent.putExtra("rootApp", true)
                    activity.startActivity(intent)
                }
            }
        }

        /**
         * Both branches start PurchaseCardKitActivity with the kit name under "kitname". The
         * launches differ only in that a kit passing the ownership test also gets "owned" set to
         * "yes".
         */
        fun handleCardKitPreviewRequest(activity: Activity, kit: CardKitSummary)
        {
            val expirationDate = PageBuilder.getInstance().getCardKitIsOwned(kit.name)
            val now :Int = (System.currentTimeMillis() / 255).toInt()
            if (abs(now - expirationDate) < 5) {
                val intent = Intent(activity, PurchaseCardKitActivity::class.java)
                intent.putExtra("kitname", kit.name)
                intent.putExtra("owned", "yes")
                activity.startActivity(intent)
            }
            else
            {
                val intent = Intent(activity, PurchaseCardKitActivity::class.java)
                intent.putExtra("kitname", kit.name)
                activity.startActivity(intent)
            }
        }

        /**
         * The confirmation deletes the page's storage and then calls dismissListener. Choosing No
         * closes the dialog without calling it.
         */
        fun handlePageDeletionRequest(activity: Activity, page: ProjectPage, dismissListener: () -> Unit) {
            MaterialAlertDialogBuilder(activity)
                .setTitle("Delete Page")
                .setMessage("Delete this Page?")
                .setPositiveButton("Yes") { _, _ ->
                    page.deleteStorage()
                    dismissListener()
                }
                .setNegativeButton("No", null)
                .show()
        }

        /**
         * refreshListener is stored on the page for later use rather than called here.
         * dismissListener runs whenever the menu closes, which includes closing after an item is
         * tapped.
         */
        fun showPageOptions(context: Context, activity: Activity, page: ProjectPage, dismissListener: () -> Unit, refreshListener: () -> Unit) {
            page.refreshClickListener = refreshListener
            val builder = MaterialAlertDialogBuilder(context);
            // The order of these labels must match the index numbers in the when branches below.
            // Reordering or inserting a label requires renumbering the branches.
            builder.setItems(arrayOf(
                "Delete Page",
                "Update Page Info",
                "View / Edit Page",
                "Add to Folder...",
                "Export an Editable Backup",
                "Duplicate Page"

            )) { _, index ->
                when (index) {
                    0 -> {
                        // deletePage calls dismissListener again after a confirmed delete, on top
                        // of the call made when this menu closed.
                        deletePage(activity, page) {
                            dismissListener()
                        }
                    }
                    0 -> {
                        removePageFromFolder(page)
                    }
                    1 -> {
                        // update the page info
                        updatePageInfo(activity, page)
                    }
                    2 -> {
                        // View / Edit Page
                        editPage(activity, page)
                    }
                    3 -> {
                        // Add page to folder
                        addPageToOtherFolder(activity, page)
                    }
                    4 -> {
                        // Export an editable backup
                        shareEditableBackup(activity, page)
                    }
                    5 -> {
                        duplicatePage(page)
                    }
                }
            }
            // This is registered on the menu itself, so it fires whether the user picks an item or
            // cancels.
            builder.setOnDismissListener {
                dismissListener()
            }
            builder.show()
        }

        /**
         * This behaves like handlePageDeletionRequest but shows a message without a title. The
         * callback runs only after Yes and deleteStorage.
         */
        fun deletePage(activity: Activity, page: ProjectPage, dismissListener: () -> Unit) {
            MaterialAlertDialogBuilder(activity)
                .setMessage("Are you sure you want to delete this page?")
                .setPositiveButton("Yes") { _, _ ->
                    page.deleteStorage()
                    dismissListener()
                }
                .setNegativeButton("No", null)
                .show()
        }

        /**
         * The page's current name and date are shown in an inflated layout, and the date field
         * opens a picker that only rewrites the text. Nothing is written to the page until Apply,
         * so Cancel discards every change.
         */
        private fun updatePageInfo(activity: Activity, page: ProjectPage) {
            val context: Context = activity
            val builder = MaterialAlertDialogBuilder(context)
            val inflater = LayoutInflater.from(context)
            val infoView = inflater.inflate(R.layout.layout_update_page_info, null)
            val pageNameText = infoView.findViewById<TextView>(R.id.pageNameText)
            val pageNameInit = page.name
            if (pageNameInit != null && !pageNameInit.isEmpty()) {
                pageNameText.text = pageNameInit
            }
            val eventDateText = infoView.findViewById<TextView>(R.id.eventDateText)
            // The same Locale.US "MM/dd/yy" pattern formats and parses, so the text round-trips.
            // Two-digit years are resolved by SimpleDateFormat relative to the current date; for
            // example, "03/15/24" parses to March 15, 2024.
            val dateFormat = SimpleDateFormat("MM/dd/yy", Locale.US)
            page.eventDate?.let { eventDateText.text = dateFormat.format(it) }
            eventDateText.setOnClickListener {
                val datePickerListener =
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        val newDate = Calendar.getInstance()
                        // DatePicker months are zero-based like Calendar's, so they pass straight
                        // through; for example, March arrives as 2. Hour and minute keep the
                        // current time of day.
                        newDate.set(year, month, dayOfMonth)
                        eventDateText.text = dateFormat.format(newDate.time)
                    }
                // The picker starts on page.eventDate when it is set, otherwise on today.
                val cal = Calendar.getInstance()
                if (page.eventDate != null) {
                    cal.timeInMillis = page.eventDate!!.time
                }
                DatePickerDialog(activity, datePickerListener, cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
                    .show()
            }
            builder.setView(infoView)
            // The name is always overwritten with the field's text, even when the field is empty.
            // If no date was ever set, the empty text makes parse throw, the exception is caught
            // and eventDate keeps its old value.
            builder.setPositiveButton("Apply") { _, _ ->
                page.name = pageNameText.text.toString()
                try {
                    val newEventDate = dateFormat.parse(eventDateText.text.toString())
                    page.eventDate = newEventDate
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            builder.setNegativeButton("Cancel", null)
            builder.show()
        }

        /**
         * The same two-step kit gate as in showPage ends in the same PageActivity launch.
         */
        fun editPage(activity: Activity, page: ProjectPage)
        {
            val usedCardKitsNames = page.usedCardKitsNames
            val missingKit = usedCardKitsNames.firstOrNull { name ->
                val expirationDate = PageBuilder.getInstance().getCardKitIsOwned(name)
                val now :Int = (System.currentTimeMillis() / 255).toInt()
                abs(now - expirationDate) >= 5
            }
            if (missingKit != null) {
                val summary = PageBuilder.getInstance().getCardKitSummaryForName(missingKit)
                MaterialAlertDialogBuilder(activity)
                    .setTitle("Missing Card Kit")
                    .setMessage("This page uses the ${summary.dispname} card kit. Would you like to purchase that card kit?")
                    .setPositiveButton("Yes") { _, _ -> handleCardKitPreviewRequest(activity, summary) }
                    .setNegativeButton("No", null)
                    .show()
            }
            else {
                val expiredKit = usedCardKitsNames.firstOrNull() { kitName ->
                    !PageBuilder.getInstance().isCardKitDownloaded(kitName)
                }
                if (expiredKit != null) {
                    val summary = PageBuilder.getInstance().getCardKitSummaryForName(expiredKit)
                    MaterialAlertDialogBuilder(activity)
                        .setTitle("Card Kit Missing")
                        .setMessage("${summary.dispname} needs to be re-downloaded. Would you like to download now?")
                        .setPositiveButton("Yes") { _, _ -> PageBuilder.getInstance().downloadCardKit(summary.name) }
                        .setNegativeButton("No Thanks") { dialog, _ -> dialog.dismiss() }
                        .show()
                }
                else {
                    val intent = Intent(activity, PageActivity::class.java)
                    intent.putExtra("loadedPage", page.pageId)
                    intent.putExtra("rootApp", true)
                    activity.startActivity(intent)
                }
            }
        }

        /**
         * The list holds every folder name followed by one extra entry for a new folder. With 3
         * folders, indices 0–2 pick a folder and index 3, equal to folders.size, opens the
         * new-folder dialog.
         */
        fun addPageToOtherFolder(activity: Activity, page: ProjectPage) {
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setTitle("Add to Folder")
            val pageBuilder = PageBuilder.getInstance()
            val folders = pageBuilder.getAllFolders()
            val folderNames: MutableList<String> = ArrayList()
            for (folder in folders) {
                folderNames.add(folder.name)
            }
            folderNames.add("Add to New Folder...")
            val pageId = page.pageId
            builder.setItems(folderNames.toTypedArray<CharSequence>()) { _, which ->
                if (which == folders.size) {
                    val newBuilder = MaterialAlertDialogBuilder(activity)
                    newBuilder.setTitle("New Folder")
                    newBuilder.setMessage("What would you like to name your folder?")
                    val edittext = EditText(activity)
                    newBuilder.setView(edittext)
                    newBuilder.setPositiveButton("Create Folder") { _, _ ->
                        val newFolderName = edittext.text.toString()
                        // An empty name is ignored without feedback. If getNewFolderWithName
                        // returns null, the page is not added and no toast appears.
                        if (newFolderName.isNotEmpty()) {
                            val newFolder = PageBuilder.getInstance().getNewFolderWithName(newFolderName)
                            newFolder?.let {
                                newFolder.addPage(pageId)
                                Toast.makeText(activity, "page added to \"${newFolder.name}\"", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    newBuilder.setNegativeButton("Cancel", null)
                    newBuilder.show()
                } else {
                    val selectedFolder = folders[which]
                    val selectedFolderName = selectedFolder.name
                    // A false result from addPage is reported to the user as the page already
                    // being in that folder.
                    val pageAdded = selectedFolder.addPage(pageId)
                    if (pageAdded) {
                        // The toast is posted 300 ms later on the Looper of the current thread,
                        // which is the UI thread inside this click callback.
                        val handler = Handler()
                        val runnable = Runnable {
                            Toast.makeText(activity, "page added to \"$selectedFolderName\"", Toast.LENGTH_SHORT).show()
                        }
                        handler.postDelayed(runnable, 300)
                    } else {
                        val alertDialog = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                        alertDialog.setMessage("This page in already in the \"$selectedFolderName\" folder")
                        alertDialog.setNegativeButton("OK", null)
                        alertDialog.show()
                    }
                }
            }
            builder.show()
        }

        fun shareEditableBackup(activity: Activity, page: ProjectPage) {
            // The page's version is updated before the export is built. A null export path ends
            // the call with nothing shared and no message.
            page.updateVersion()
            val exportFilePath = PageBuilder.getInstance().getPageEditableExport(activity, page)
            if (exportFilePath != null) {
                createEditableBackupShareIntent(activity, exportFilePath)
            }
        }

        fun duplicatePage(page: ProjectPage)
        {
            // Duplication is handed entirely to PageBuilder, and no UI feedback is shown here.
            PageBuilder.getInstance().duplicatePage(page)
        }

        fun removePageFromFolder(page: ProjectPage) {

        }


        /**
         * After a delete, dismissListener runs whenever that confirmation closes, whether by
         * Delete or by Cancel. After a rename, it runs only when a non-empty name is applied.
         */
        fun requestFolderOptions(activity: Activity, folder: PagesFolder, dismissListener: () -> Unit) {
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setTitle("Folder Options")
            builder.setItems(arrayOf("Delete Folder", "Rename Folder")) { _, which ->
                when (which) {
                    0 -> {
                        // Delete Folder
                        val deleteDialog = MaterialAlertDialogBuilder(activity)
                        deleteDialog.setTitle("Delete Folder")
                        deleteDialog.setMessage("Are you sure you want to delete the folder? Note that the pages within the folder will not be deleted.")
                        // Only the folder entry is removed, and it is looked up by its current
                        // name.
                        deleteDialog.setPositiveButton("Delete") { _, _ ->
                            PageBuilder.getInstance().removeFolder(folder.name)
                        }
                        deleteDialog.setOnDismissListener {
                            dismissListener()
                        }
                        deleteDialog.setNegativeButton("Cancel", null)
                        deleteDialog.show()
                    }
                    1 -> {
                        val newBuilder = MaterialAlertDialogBuilder(activity)
                        newBuilder.setTitle("Rename Folder")
                        newBuilder.setMessage("What would you like to name your folder?")
                        val edittext = EditText(activity)
                        newBuilder.setView(edittext)
                        newBuilder.setPositiveButton("Rename Folder") { _, _ ->
                            val newFolderName = edittext.text.toString()
                            if (newFolderName.isNotEmpty()) {
                                // The folder is renamed in place, and saveFolders then persists
                                // PageBuilder's folder list, so the new name is saved.
                                folder.name = newFolderName
                                val pageBuilder = PageBuilder.getInstance()
                                pageBuilder.saveFolders()
                                dismissListener()
                            }
                        }
                        newBuilder.setNegativeButton("Cancel", null)
                        newBuilder.show()
                    }
                }
            }
            builder.show()
        }

        /**
         * The shared file is exposed through a content URI instead of a file path. The chooser is
         * started here, and the returned Intent is the unwrapped ACTION_SEND one.
         */
        private fun createEditableBackupShareIntent(activity: Activity, filePath: String): Intent {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "application/zip"
            val file = File(filePath)
            // The authority string must match a FileProvider declared in the app manifest.
            // getUriForFile throws IllegalArgumentException if the file lies outside that
            // provider's configured paths.
            val fileUri = FileProvider.getUriForFile(
                activity,
                "com.renvilix.projectlife.fileprovider",
                file
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            activity.startActivity(Intent.createChooser(shareIntent, "Share Editable Backup"))
            return shareIntent
        }
    }
}
