/*
 * Shows the user's owned fonts in a list and lets the user set one as the default journaling font
 * or remove a user-added one. The view model's userOwnedFontsFlow feeds the adapter while the
 * screen is started. Tapping a row opens an options dialog whose choices call PageBuilder. A
 * toolbar menu item opens PurchaseFontsActivity to add fonts, and the toolbar navigation button
 * goes back.
 */
package com.renvilix.projectlife.ui.fonts

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.renvilix.projectlife.R
import com.renvilix.projectlife.databinding.ActivityFontsBinding
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.ui.PurchaseFontsActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class FontsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFontsBinding
    private val viewModel: FontsActivityViewModel by viewModels()
    private val fontsAdapter = FontsAdapter().apply {
        itemClickListener = { fontName ->
            val isCustomFont = PageBuilder.getInstance().hasUserFont(fontName)
            val dialog = MaterialAlertDialogBuilder(this@FontsActivity)
                .setTitle("Font Options")
                .setItems(
                    arrayOf("Set as Default Journaling Font").run {
                        // Remove is listed only for fonts PageBuilder reports as user fonts, so
                        // position 1 exists only then. Other fonts get a one-item list where
                        // position 0 is the only choice.
                        if (isCustomFont) this + "Remove Font"
                        else this
                    }
                ) { _, position ->
                    when (position) {
                        0 -> PageBuilder.getInstance().setDefaultFontNameSetting(fontName)
                        else -> {
                            PageBuilder.getInstance().removeUserFont(fontName)
                            // After the removal, takes one value from the flow and resubmits it so
                            // the list is refreshed from this handler.
                            lifecycleScope.launch {
                                submitList(viewModel.userOwnedFontsFlow.first().toList())
                            }
                        }
                    }
                }
            dialog.show()
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFontsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        setupViewModelObservers()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_fonts, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add_font -> {
                // Builds the intent from the base context. Returning true marks the item handled,
                // and any other item falls through as unhandled.
                startActivity(Intent(baseContext, PurchaseFontsActivity::class.java))
                true
            }

            else -> false
        }
    }

    private fun setupRecyclerView() = binding.fontsRecyclerView.apply {
        adapter = fontsAdapter
        layoutManager = LinearLayoutManager(this@FontsActivity)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            super.onBackPressed()
        }
    }

    private fun setupViewModelObservers() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on return.
            // collectLatest drops an unfinished submission when a newer list arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.userOwnedFontsFlow.collectLatest {
                    // toList gives the adapter a new list instance on each emission.
                    fontsAdapter.submitList(it.toList())
                }
            }
        }
    }
}
