/*
 * Hosts the kit browser. It reads the picker and swatch flags from the launching intent into the
 * view model, puts a directory fragment in the container, and lays a search fragment over it while
 * the search bar has focus. View model flows drive the search text, the focus and, in picker mode,
 * the result: a kit that is already downloaded is returned to the caller, and a missing one
 * prompts a download. Between onCreate and onDestroy the activity listens for PageBuilder download
 * callbacks, but it only reacts to the kit named in currentDownloadingKit.
 */
package com.renvilix.projectlife.ui.kits

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.renvilix.projectlife.R
import com.renvilix.projectlife.databinding.ActivityKitsBinding
import com.renvilix.projectlife.model.PageBuilder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class KitsActivity : Hilt_KitsActivity(), PageBuilder.DLListener {
    /**
     * The view model is scoped to this activity through viewModels(), so its state, including the
     * two mode flags, survives configuration changes.
     */
    internal val viewModel: KitsActivityViewModel by viewModels()
    private lateinit var binding: ActivityKitsBinding
    /**
     * Progress dialog opened by dlStarted; dlProgress updates it, and dlComplete or dlFailed
     * dismiss it and set this back to null.
     */
    private var downloadAlertDialog: AlertDialog? = null
    /**
     * Name of the kit whose download this screen tracks; download callbacks for any other name
     * return early. It is set by the re-download prompt or the RedownloadCardKit event, and
     * cleared when that download completes or fails.
     */
    var currentDownloadingKit: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityKitsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //set kits activity for picker mode
        viewModel.cardKitPickerMode = intent.getBooleanExtra("pickerMode", false)
        // Both flags default to false when the extra is absent; they are set before setupViews
        // because the directory fragment's arguments read showSwatchesMode.
        viewModel.showSwatchesMode = intent.getBooleanExtra("showSwatches", false)
        setupToolbar()
        setupViews()
        setupViewModelObservers()
        // Paired with the unregister call in onDestroy, so download callbacks stop reaching this
        // activity once it is destroyed.
        PageBuilder.getInstance().registerDlListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        PageBuilder.getInstance().unregisterDlListener(this)
    }

    private fun setupViewModelObservers() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED; it is cancelled on stop
            // and restarted on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // An empty tag means no filter and is skipped, which is how the cancel button's
                // setTagFilter("") leaves the screen alone.
                viewModel.tagFilterFlow.collectLatest { filterTag ->
                    if (!filterTag.isEmpty()) {
                        //get the search fragment and remove it
                        val searchFragment = supportFragmentManager.findFragmentByTag("baseKitSearchFragment") ?: KitsDirectoryFragment()
                        // When no search fragment exists, the fallback is a new fragment that was
                        // never added, so this removal changes nothing.
                        supportFragmentManager.beginTransaction().run {
                            remove(searchFragment)
                            commit()
                        }

                        val imManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)

                        // Setting the text fires the TextWatcher below, so the tag also reaches
                        // setSearchText.
                        binding.kitsSearchBar.setText(filterTag)
                    }
                }
            }
        }

        // Unlike the block above, launchWhenStarted suspends this collector below STARTED instead
        // of cancelling it.
        lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collectLatest { event ->
                when (event) {
                    KitsActivityViewModel.Event.RemoveTextAndFocusFromSearchBarEvent -> {
                        binding.kitsSearchBar.clearFocus()
                    }
                    KitsActivityViewModel.Event.PopBackStackEvent -> {
                        binding.kitsSearchBar.clearFocus()
                    }
                    is KitsActivityViewModel.Event.SetTagFilterEvent -> {
                        // The back press runs first; the tag is then written into the search bar,
                        // where the watcher forwards it as search text.
                        this@KitsActivity.onBackPressed()
                        this@KitsActivity.binding.kitsSearchBar.setText(event.tag)
                    }
                    is KitsActivityViewModel.Event.SetPickedCardKitSummary -> {
                        val pb = PageBuilder.getInstance()
                        // For example, picking an already downloaded kit "A" finishes the activity
                        // with RESULT_OK and extra result "A"; an absent kit opens the download
                        // prompt instead.
                        if (pb.isCardKitDownloaded(event.cardKitSummary.name)) {
                            //return the card kit summary name back to the calling activity
                            val intent = Intent()
                            intent.putExtra("result", event.cardKitSummary.name)
                            setResult(RESULT_OK, intent)
                            finish()
                        } else {
                            MaterialAlertDialogBuilder(this@KitsActivity)
                                .setTitle("Card Kit Missing")
                                .setMessage("This card kit needs to be re-downloaded. Would you like to download now?")
                                .setPositiveButton("Yes") { dialog, which ->
                                    currentDownloadingKit = event.cardKitSummary.name
                                    // The name is stored before the download is requested, so the
                                    // dlStarted callback for this kit passes its name check.
                                    PageBuilder.getInstance()
                                        .downloadCardKit(event.cardKitSummary.name)
                                }
                                .setNegativeButton("No Thanks") { dialog, which ->
                                    dialog.dismiss()
                                }.show()
                        }
                    }
                    is KitsActivityViewModel.Event.RedownloadCardKit -> {
                        // Only the tracked name is recorded here; no download is started, so the
                        // progress dialog appears only if a download of this kit starts elsewhere.
                        currentDownloadingKit = event.cardKitSummary.name
                    }
                }
            }
        }
    }

    private fun setupViews() {
        //setup initial fragment
        val fragment = supportFragmentManager.findFragmentByTag("baseKitDirectoryFragment") ?: KitsDirectoryFragment().apply {
            arguments = KitsDirectoryFragmentArgs(viewModel.showSwatchesMode).toBundle()
        }

        // This check keeps a restored directory fragment from being added a second time.
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.kitsFragmentContainerView, fragment, "baseKitDirectoryFragment")
                setReorderingAllowed(true)
                commit()
            }
        }

        //setup search bar
        binding.kitsSearchBar.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                //add the search fragment when the search bar gains focus
                if (supportFragmentManager.findFragmentByTag("baseKitSearchFragment")?.isAdded != true) {
                    // The search fragment is stacked over the directory fragment in the same
                    // container; the isAdded check stops repeated focus from adding duplicates.
                    supportFragmentManager.beginTransaction()
                        .add(R.id.kitsFragmentContainerView, KitsSearchFragment(), "baseKitSearchFragment")
                        .commit()
                    supportFragmentManager.beginTransaction().run {
                        setReorderingAllowed(true)
                        commit()
                    }
                }

                binding.kitsSearchBar.isCursorVisible = true
                binding.searchBarCancelImageView.visibility = View.VISIBLE
            }
        }

        binding.kitsSearchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit is forwarded, including programmatic setText calls from the tag
                // filter and the cancel button.
                viewModel.setSearchText(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.searchBarCancelImageView.setOnClickListener {
            //remove search bar focus
            binding.kitsSearchBar.setText("")
            binding.kitsSearchBar.clearFocus()
            binding.kitsSearchBar.isCursorVisible = false
            val imManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)

            //remove search fragment
            supportFragmentManager.findFragmentByTag("baseKitSearchFragment")?.apply {
                supportFragmentManager.beginTransaction().run {
                    remove(this@apply)
                    commit()
                }
            }
            // Resets the tag filter to empty, which the tagFilterFlow collector ignores.
            viewModel.setTagFilter("")
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        //make the nav back button act as a back press
        binding.toolbar.setNavigationOnClickListener {
            // The toolbar's navigation icon behaves exactly like the system back action.
            onBackPressed()
        }
    }

    /***************************************
     * Kit Download Progress
     ***************************************/

    override fun dlStarted(kitname: String) {
        // Every download callback starts with this name check, so a download of another kit never
        // shows or changes this screen's dialog.
        if (kitname != currentDownloadingKit) {
            //user is downloading/downloaded another kit
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setView(R.layout.dialog_download_progress)
        val dialog = builder.create()
        // Tapping outside does not close the dialog; it is closed by dlComplete or dlFailed.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        downloadAlertDialog = dialog
    }

    override fun dlProgress(prog: Int, kitname: String) {
        if (kitname != currentDownloadingKit) {
            //user is downloading/downloaded another kit
            return
        }
        // Safe calls make this a no-op when no dialog exists or its layout lacks the bar; the
        // value is shown against the bar's max, which is 100 unless the layout sets another.
        downloadAlertDialog?.findViewById<ProgressBar>(R.id.progressbar)?.progress = prog
    }

    override fun dlComplete(kitname: String) {
        if (kitname != currentDownloadingKit) {
            //user is downloading/downloaded another kit
            return
        }
        downloadAlertDialog?.dismiss()
        downloadAlertDialog = null
        // Once the name is cleared, further callbacks for this kit are ignored until a new
        // download is requested.
        currentDownloadingKit = null
    }

    override fun dlFailed(errmsg: String, kitname: String) {
        if (kitname != currentDownloadingKit) {
            //user is downloading/downloaded another kit
            return
        }
        // The progress dialog is closed before the error dialog replaces it, so the two are never
        // shown together.
        downloadAlertDialog?.dismiss()

        val builder = AlertDialog.Builder(this)
        // set message
        builder.setMessage(errmsg)
        // Display a positive button on alert dialog
        builder.setPositiveButton("OK") { dialog, which ->
            dialog.dismiss()
        }

        // Show the alert dialog
        val alertDialog = builder.create()
        alertDialog.show()
        // The tracking state is reset as in dlComplete, so a later retry can be tracked from the
        // start.
        downloadAlertDialog = null
        currentDownloadingKit = null
    }
}
