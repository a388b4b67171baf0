/*
 * Shows card kit search results from the activity-scoped KitsActivityViewModel in a RecyclerView
 * and decides what a tap on a kit does. The adapter is built once per fragment and its click
 * listeners read the view model at click time. The view binding exists only between onCreateView
 * and onDestroyView. A tapped kit that passes the ownership check is either handed back to the
 * view model in picker mode or opened in PurchaseCardKitActivity marked as owned; any other kit
 * opens the same activity without that mark.
 */
package com.renvilix.projectlife.ui.kits

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvilix.projectlife.databinding.FragmentKitsSearchBinding
import com.renvilix.projectlife.model.CardKitSummary
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.ui.PurchaseCardKitActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.abs

class KitsSearchFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !! in the getter.
     */
    private var _binding: FragmentKitsSearchBinding? = null
    private val binding get() = _binding!!

    /**
     * The listeners touch viewModel only when a click arrives, so declaring the adapter before the
     * viewModel delegate works.
     */
    private val kitsSearchAdapter = KitsSearchFragmentAdapter().apply {
        cardKitItemClickListener = { cardKitName: String ->
            val cardKitSummary: CardKitSummary = PageBuilder.getInstance()
                .getCardKitSummaryForName(cardKitName)

            val currentTimeInTicks: Long = (System.currentTimeMillis())/255
            val cardKitIsOwned: Int = PageBuilder.getInstance().getCardKitIsOwned(cardKitSummary.name)
            val diff = currentTimeInTicks.toInt() - cardKitIsOwned
            // the kit counts as owned when the returned value is within 5 ticks of now
            if (abs(diff) < 5) {
                // Picker mode returns the chosen summary through the view model, with the current
                // showSwatchesMode, instead of opening the purchase screen.
                if (viewModel.cardKitPickerMode) {
                    viewModel.setCardKitSummaryPicked(
                        cardKitSummary,
                        viewModel.showSwatchesMode
                    )
                } else {
                    val intent = Intent(requireContext(), PurchaseCardKitActivity::class.java)
                    intent.putExtra("kitname", cardKitSummary.name)
                    intent.putExtra("owned", "yes")
                    startActivity(intent)
                }
            } else {
                // Without the "owned" extra, unlike the branch above.
                val intent = Intent(requireContext(), PurchaseCardKitActivity::class.java)
                intent.putExtra("kitname", cardKitSummary.name)
                startActivity(intent)
            }
        }
        tagClickListener = { tag -> viewModel.setTagFilter(tag) }
        // Returning true marks every long click as handled.
        itemLongClickListener = { true } // consume the event
    }
    private val viewModel: KitsActivityViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentKitsSearchBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // The adapter outlives each view, so it is detached before the binding is dropped.
        binding.kitsFragmentSearchRecyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupViewModelObservers()
    }

    private fun setupRecyclerView() {
        binding.kitsFragmentSearchRecyclerView.apply {
            adapter = kitsSearchAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // With no animator, new result lists replace the shown rows without change animations.
            itemAnimator = null
        }
    }

    private fun setupViewModelObservers() {
        // Collect the search results while the view is at least started
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops unfinished handling of an older list when a newer one
                // arrives, and toList() submits a new list instance each time.
                viewModel.kitsResults.collectLatest { updatedList ->
                    kitsSearchAdapter.submitList(updatedList.toList())
                }
            }
        }
    }
}
