/*
 * Shows a three-item library menu whose entries use the project font and forward each tap to
 * HomeViewModel's pages, kits or fonts handler. The view model is scoped to the hosting activity,
 * so the fragment only reports clicks and leaves navigation to whatever observes that model. The
 * binding exists only from onCreateView until onDestroyView.
 */
package com.renvilix.projectlife.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.databinding.FragmentLibraryMenuBinding

class LibraryMenuFragment : Fragment() {

    private var _binding: FragmentLibraryMenuBinding? = null
    /**
     * activityViewModels returns the same instance for every fragment of this activity that asks
     * for HomeViewModel.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to the fragment manager.
        _binding = FragmentLibraryMenuBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each label is set to the same project font.
        binding.menuPagesTextView.typeface = PLApp.getProjectFont()
        binding.menuKitsTextView.typeface = PLApp.getProjectFont()
        binding.menuFontsTextView.typeface = PLApp.getProjectFont()

        binding.menuPagesTextView.setOnClickListener {
            viewModel.onPagesMenuItemClicked()
        }

        binding.menuKitsTextView.setOnClickListener {
            viewModel.onKitsMenuItemClicked()
        }

        binding.menuFontsTextView.setOnClickListener {
            viewModel.onFontsMenuItemClicked()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view tree be collected while the fragment
        // instance lives on.
        _binding = null
    }
}
