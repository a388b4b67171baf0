/*
 * Shows a two-column grid of project pages for one category and lets the user open, manage or
 * create pages. The fragment-scoped view model supplies the page list and header events. The
 * activity-scoped view model supplies the sort choice, which is forwarded into the fragment view
 * model, so all fragments in the same activity share it. Observers start in onViewCreated after
 * the binding is inflated and follow the view lifecycle, and the binding is cleared in
 * onDestroyView, so binding is usable only between those two calls.
 */
package com.renvilix.projectlife.ui.pages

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
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.R
import com.renvilix.projectlife.databinding.FragmentPagesBinding
import com.renvilix.projectlife.ui.PageActivity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PagesFragment : Fragment() {
    private var _binding: FragmentPagesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private val activityViewModel: PagesActivityViewModel by activityViewModels()
    private val fragmentViewModel: PagesFragmentViewModel by viewModels()

    /**
     * Public and reassignable; the default reloads the list, and it is handed to the page options
     * so an action there can trigger that reload.
     */
    var refreshClickListener: () -> Unit = {
        fragmentViewModel.refreshData()
    }

    /**
     * Built once per fragment instance rather than per view, so it outlives view recreation and is
     * reattached in setupRecyclerView.
     */
    private val pagesAdapter = PagesFragmentAdapter().apply {
        itemClickListener = { projectPage ->
            PagesUtils.showPage(requireActivity(), projectPage)
        }
        // Returning true marks the long click as consumed; the trailing lambda reloads the list as
        // well.
        itemLongClickListener = { projectPage ->
            PagesUtils.showPageOptions(
                requireContext(),
                requireActivity(),
                projectPage,
                refreshClickListener,
            ) { fragmentViewModel.refreshData() }
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupViewModelObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupRecyclerView() {
        binding.pagesFragmentRecyclerView.apply {
            adapter = pagesAdapter
            layoutManager = GridLayoutManager(requireContext(), 2)
        }

        binding.addPageImageView.setOnClickListener {
            // Only the isSmallPrint and isEditorial extras vary; IN_PROGRESS and COLLAGES both
            // send false for each, and rootApp is always true.
            when (fragmentViewModel.pagesFragmentType) {
                PagesViewPagerFragmentType.IN_PROGRESS -> {
                    Intent(requireActivity(), PageActivity::class.java).apply {
                        putExtra("isSmallPrint", false)
                        putExtra("isEditorial", false)
                        putExtra("rootApp", true)
                        startActivity(this)
                    }
                }
                PagesViewPagerFragmentType.SMALL_PRINTS -> {
                    Intent(requireActivity(), PageActivity::class.java).apply {
                        putExtra("isSmallPrint", true)
                        putExtra("isEditorial", false)
                        putExtra("rootApp", true)
                        startActivity(this)
                    }
                }
                PagesViewPagerFragmentType.EDITORIALS -> {
                    Intent(requireActivity(), PageActivity::class.java).apply {
                        putExtra("isSmallPrint", false)
                        putExtra("isEditorial", true)
                        putExtra("rootApp", true)
                        startActivity(this)
                    }
                }
                PagesViewPagerFragmentType.COLLAGES -> {
                    Intent(requireActivity(), PageActivity::class.java).apply {
                        putExtra("isSmallPrint", false)
                        putExtra("isEditorial", false)
                        putExtra("rootApp", true)
                        startActivity(this)
                    }
                }

                else -> {
                    // Other types, such as folders, have no page to create
                }
            }
        }
    }

    private fun setupViewModelObservers() {
        // Each collector gets its own coroutine because collect suspends until cancelled;
        // repeatOnLifecycle on the view owner cancels collection below STARTED and restarts it on
        // return.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops an unfinished submission when a newer list arrives; toList
                // passes a separate list instance, so the adapter's diff does not compare a list
                // with itself if the same mutable list is emitted again.
                fragmentViewModel.getProjectPages().collectLatest { list ->
                    pagesAdapter.submitList(list.toList())
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Pushing the activity's sort choice into this view model lets it re-sort, which
                // is expected to re-emit the page list and a header event.
                activityViewModel.pagesSortTypeFlow.collectLatest { type ->
                    fragmentViewModel.setSortType(type)
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Plain collect handles every event in order; events of other types are ignored.
                fragmentViewModel.eventFlow.collect { event ->
                    if (event is PagesFragmentViewModel.Event.ChangeSortAndCountTextHeaderEvent) {
                        // event.sortType is a string resource id, resolved here before it goes
                        // into the formatted header.
                        val sortType = getString(event.sortType)
                        binding.pagesViewPagerResultCountTextView.typeface = PLApp.getProjectFont()
                        binding.pagesViewPagerResultCountTextView.text = getString(
                            R.string.formatted_count_sort_type_header,
                            event.count,
                            sortType
                        )
                    }
                }
            }
        }
    }
}
