/*
 * Shows the create menu, whose three text entries forward taps to a HomeViewModel shared with the
 * host activity, which handles them. The binding lives only between onCreateView and
 * onDestroyView. Listeners and fonts are applied in onViewCreated once the views exist.
 */
package com.renvilix.projectlife.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.databinding.FragmentCreateMenuBinding

class CreateMenuFragment : Fragment() {

    private var _binding: FragmentCreateMenuBinding? = null
    /**
     * This throws if it is read before onCreateView or after onDestroyView, so use it only while
     * the view exists.
     */
    private val binding get() = _binding!!
    /**
     * It is scoped to the activity, so other fragments in the same activity get the same instance
     * and can observe the menu selections made here.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreateMenuBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.collagePageTextView.setOnClickListener { viewModel.onCollagePageMenuItemClicked() }
        binding.editorialPageTextView.setOnClickListener { viewModel.onEditorialPageMenuItemClicked() }
        binding.smallPrintTextView.setOnClickListener { viewModel.onSmallPrintMenuItemClicked() }

        // Custom font
        binding.collagePageTextView.typeface = PLApp.getProjectFont()
        binding.editorialPageTextView.typeface = PLApp.getProjectFont()
        binding.smallPrintTextView.typeface = PLApp.getProjectFont()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so dropping the
        // binding stops it from holding on to destroyed views.
        _binding = null
    }

}
