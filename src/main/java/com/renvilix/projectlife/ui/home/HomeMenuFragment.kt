/*
 * Shows the home menu's four entries in the project font and forwards each tap to HomeViewModel,
 * with no navigation logic of its own. The view binding is created in onCreateView, used in
 * onViewCreated to style and wire the views, and dropped in onDestroyView.
 */
package com.renvilix.projectlife.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.databinding.FragmentHomeMenuBinding

class HomeMenuFragment : Fragment() {

    /**
     * activityViewModels() scopes the model to the hosting activity. Any other fragment there that
     * also uses activityViewModels shares this instance and sees the same click events.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    private var _binding: FragmentHomeMenuBinding? = null


    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeMenuBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the four labels gets its typeface from a separate PLApp.getProjectFont() call.
        binding.menuCreateTextView.typeface = PLApp.getProjectFont()
        binding.menuLibraryTextView.typeface = PLApp.getProjectFont()
        binding.menuOrderTextView.typeface = PLApp.getProjectFont()
        binding.questionTextView.typeface = PLApp.getProjectFont()


        binding.menuCreateLinearLayout.setOnClickListener {
            viewModel.onCreateMenuClicked()
        }
        binding.menuLibraryLinearLayout.setOnClickListener {
            //Library
            viewModel.onLibraryMenuItemClicked()
        }
        binding.menuOrderLinearLayout.setOnClickListener {
            viewModel.onPrintMenuItemClicked()
        }
        binding.questionLinearLayout.setOnClickListener {
            viewModel.onHelpMenuItemClicked()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding releases the view tree while the fragment itself may live on, for
        // example on the back stack. Any binding access after this point fails at the !! in the
        // getter.
        _binding = null
    }

}
