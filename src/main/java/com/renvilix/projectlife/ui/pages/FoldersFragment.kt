/*
 * Shows folders in a two-column grid, opens a viewer activity for a tapped folder, shows folder
 * options on a long press, and creates folders from a text dialog. The fragment's own view model
 * supplies the folder list and header events. The sort type comes from a view model shared with
 * the host activity and is passed on to the fragment's view model. The three collectors run only
 * while the view is at least STARTED. Closing the create dialog in any way calls
 * refreshClickListener, which asks the fragment view model to reload.
 */
package com.renvilix.projectlife.ui.pages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.ui.PageViewerActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FoldersFragment : Fragment() {

    private val activityViewModel: PagesActivityViewModel by activityViewModels()
    private val fragmentViewModel: FoldersFragmentViewModel by viewModels()

    private var _binding: FragmentPagesBinding? = null

    /**
     * Throws if read outside the view's lifetime, such as after onDestroyView clears the backing
     * field, so that the destroyed view is not held.
     */
    private val binding: FragmentPagesBinding
        get() = _binding!!
    /**
     * Built with the fragment rather than the view, so it survives view recreation; its listeners
     * call requireActivity only when a click happens.
     */
    private val foldersAdapter = FoldersFragmentAdapter().apply {
        itemClickListener = {
            val intent = Intent(requireActivity(), PageViewerActivity::class.java).apply {
                // The viewer is told which folder to show only by its name, under the "foldername"
                // key.
                putExtra("foldername", it.name)
            }
            startActivity(intent)
        }
        // Returning true marks the long press as consumed; refreshClickListener is handed over as
        // the reload callback.
        itemLongClickListener = {
            PagesUtils.requestFolderOptions(
                requireActivity(),
                it,
                refreshClickListener
            )
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentPagesBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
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

        binding.pagesFragmentRecyclerView.adapter = foldersAdapter
        binding.pagesFragmentRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2)

        binding.addPageImageView.setOnClickListener {
            val dialogBuilder = MaterialAlertDialogBuilder(requireActivity())
            dialogBuilder.setTitle("New Folder")
            dialogBuilder.setMessage("What would you like to name your folder?")
            val input = EditText(activity)
            dialogBuilder.setView(input)
            // An empty name creates nothing, but a name of only spaces passes the isNotEmpty
            // check.
            dialogBuilder.setPositiveButton("Create Folder") { _, _ ->
                val name = input.text.toString()
                if (name.isNotEmpty()) {
                    PageBuilder.getInstance().getNewFolderWithName(name)
                }
            }
            dialogBuilder.setNegativeButton("Cancel", null)
            // Fires after either button or a cancel, so the list reloads after every dialog,
            // whether or not a folder was made.
            dialogBuilder.setOnDismissListener {
                refreshClickListener.invoke()
            }
            dialogBuilder.show()
        }
    }

    private fun setupViewModelObservers() {
        // Launched in the fragment's scope but repeated on the view lifecycle, so collection stops
        // below STARTED and restarts when the view starts again.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fragmentViewModel.folderPages.collectLatest {
                    // toList gives the adapter a new list object on every emission, even if the
                    // flow reuses one.
                    foldersAdapter.submitList(it.toList())
                }
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Passes each sort type from the shared activity view model into this fragment's
                // view model.
                activityViewModel.pagesSortTypeFlow.collectLatest {
                    fragmentViewModel.setSortType(it)
                }
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Uses collect rather than collectLatest, so a new event never cancels the
                // handling of the one before it.
                fragmentViewModel.eventFlow.collect { event ->
                    when (event) {
                        is FoldersFragmentViewModel.Event.ChangeSortAndCountTextHeaderEvent -> {
                            binding.pagesViewPagerResultCountTextView.apply {
                                typeface = PLApp.getProjectFont()
                                text = getString(
                                    R.string.formatted_count_header_folders,
                                    event.count
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Declared after the adapter, but only read inside click and dismiss lambdas that run later,
     * so it is already set when they run.
     */
    var refreshClickListener: () -> Unit = {
        fragmentViewModel.refreshData()
    }

}
