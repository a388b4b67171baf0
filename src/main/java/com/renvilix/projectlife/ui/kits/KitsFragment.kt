/*
 * Shows a two-column grid of card kit summaries and decides what a tap or long press on each kit
 * does. The fragment-scoped view model picks which of three list flows on the shared activity view
 * model feeds the grid; each emission is copied and handed to the adapter while the view is at
 * least started. A tap either reports the choice back to the activity view model (picker or swatch
 * mode) or opens PurchaseCardKitActivity. A long press on an owned kit offers a re-download. The
 * view binding is valid only between onCreateView and onDestroyView.
 */
package com.renvilix.projectlife.ui.kits

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.renvilix.projectlife.databinding.FragmentKitsBinding
import com.renvilix.projectlife.model.CardKitSummary
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.ui.PurchaseCardKitActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.abs

@AndroidEntryPoint(Fragment::class)
class KitsFragment : Hilt_KitsFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws if used
     * outside that window.
     */
    private var _binding: FragmentKitsBinding? = null
    private val binding get() = _binding!!

    /**
     * Shared by every fragment in the host activity, so picks and re-download starts reach the
     * activity and sibling pages.
     */
    private val activityViewModel: KitsActivityViewModel by activityViewModels()
    private val fragmentViewModel: KitsFragmentViewModel by viewModels()
    /**
     * Built lazily on first use in setupRecyclerView and kept for the fragment's lifetime, so a
     * recreated view reuses the same adapter.
     */
    private val kitsAdapter: KitsFragmentAdapter by lazy {
        KitsFragmentAdapter(fragmentViewModel.showSwatches).apply {
            // A kit counts as owned only when the value from getCardKitIsOwned lies within 5 of
            // the current time in milliseconds divided by 255.
            itemClickListener = { cardKitSummary: CardKitSummary ->
                val cardKitIsOwned = PageBuilder.getInstance().getCardKitIsOwned(
                    cardKitSummary.name
                )
                val currentDays = (System.currentTimeMillis() / 255).toInt()
                if(abs(currentDays - cardKitIsOwned) < 5) {
                    //If the user is in Card Kit Picker mode, we set what the user has chosen as the
                    //card kit summary
                    if (activityViewModel.cardKitPickerMode || fragmentViewModel.showSwatches) {
                        // The showSwatches flag is passed along so the activity view model can
                        // tell a swatch pick from a kit pick.
                        activityViewModel.setCardKitSummaryPicked(
                            cardKitSummary,
                            fragmentViewModel.showSwatches
                        )
                    } else {
                        val intent = Intent(
                            requireContext(),
                            PurchaseCardKitActivity::class.java
                        )
                        intent.putExtra("kitname", cardKitSummary.name)
                        // Only the owned path sets the "owned" extra; the not-owned path below
                        // sends just the kit name.
                        intent.putExtra("owned", "yes")
                        startActivity(intent)
                    }
                } else {
                    val intent = Intent(
                        requireContext(),
                        PurchaseCardKitActivity::class.java
                    )
                    intent.putExtra("kitname", cardKitSummary.name)
                    startActivity(intent)
                }
            }
            // Kits that are not owned get no dialog. The listener returns true either way, so the
            // long press is always consumed.
            itemLongClickListener = { cardKitSummary: CardKitSummary ->
                val cardKitIsOwned = PageBuilder.getInstance().getCardKitIsOwned(
                    cardKitSummary.name
                )
                val currentDays = (System.currentTimeMillis() / 255).toInt()
                if(abs(currentDays - cardKitIsOwned) < 5) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle("Re-download Card Kit")
                        .setMessage("Would you like to re-download this card kit?")
                        .setPositiveButton("Yes") { _, _ ->
                            activityViewModel.setCardKitRedownloadStarted(cardKitSummary)
                            // The activity view model is told the re-download started before the
                            // download call is made.
                            PageBuilder.getInstance().downloadCardKit(cardKitSummary.name)
                        }
                        .setNegativeButton("No Thanks") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                }
                true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentKitsBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupViewModelObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        _binding = null
    }

    private fun setupRecyclerView() {
        with(binding.kitsFragmentRecyclerView) {
            this.adapter = kitsAdapter
            layoutManager = GridLayoutManager(requireContext(), 2)
        }
    }

    private fun setupViewModelObservers() {
        // Any fragment type other than the three listed starts no collector, so its grid stays
        // empty.
        when(fragmentViewModel.kitsFragmentType) {
            KitsViewPagerFragmentType.NEW -> {
                lifecycleScope.launch {
                    // Collection runs only while the view lifecycle is at least STARTED and
                    // restarts when it returns to that state.
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // collectLatest cancels handling of an older emission when a newer one
                        // arrives. toList hands the adapter a fresh copy each time.
                        activityViewModel.newKitsFlow.collectLatest { newKits ->
                            kitsAdapter.submitList(newKits.toList())
                        }
                    }
                }
            }
            KitsViewPagerFragmentType.MY_KITS -> {
                lifecycleScope.launch {
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        activityViewModel.myKitsFlow.collectLatest { myKits ->
                            kitsAdapter.submitList(myKits.toList())
                        }
                    }
                }
            }
            KitsViewPagerFragmentType.MORE_KITS -> {
                lifecycleScope.launch {
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        activityViewModel.moreKitsFlow.collectLatest {
                            kitsAdapter.submitList(it.toList())
                        }
                    }
                }
            }
            else -> {
            }

        }
    }
}
