/*
 * Shows a three-tab pager of kit lists whose tab labels carry live counts from a view model shared
 * with the host activity. onViewCreated builds the pager and tabs first, then starts one collector
 * per count flow; each collector finds its tab by the enum's ordinal and rewrites the custom tab's
 * text. The view binding is valid only between onCreateView and onDestroyView, and the collectors
 * touch it only while the view lifecycle is at least STARTED.
 */
package com.renvilix.projectlife.ui.kits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.R
import com.renvilix.projectlife.databinding.CustomTabBinding
import com.renvilix.projectlife.databinding.FragmentKitsDirectoryBinding
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class KitsDirectoryFragment : Fragment() {

    private var _binding: FragmentKitsDirectoryBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding, so only view-lifetime code may use
     * it.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the tab counts and showSwatchesMode are the same instance the
     * activity and other fragments see.
     */
    private val viewModel: KitsActivityViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentKitsDirectoryBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the old view hierarchy be released while the fragment itself
        // stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager must come first: its mediator creates the tabs and their custom views, and
        // until then getTabAt returns null and the safe calls drop any count update.
        setupViewPager()
        setupViewModelObservers()
    }

    private fun setupViewModelObservers() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return, so binding is never read after the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A count of 0 shows the bare tab title; any other value, such as 3, goes through
                // the format string tab_kits_new_text with 3 as its argument.
                viewModel.newKitsCountFlow.collectLatest { count ->
                    binding.tabLayout.getTabAt(KitsViewPagerFragmentType.NEW.ordinal)?.customView?.findViewById<TextView>(R.id.tabText)?.text =
                            if (count == 0) getString(R.string.fragment_kits_new) else getString(R.string.tab_kits_new_text, count)
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.myKitsCountFlow.collectLatest { count ->
                    binding.tabLayout.getTabAt(KitsViewPagerFragmentType.MY_KITS.ordinal)?.customView?.findViewById<TextView>(R.id.tabText)?.text =
                            if (count == 0) getString(R.string.fragment_kits_my) else getString(R.string.tab_kits_my_kits_text, count)
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.moreKitsCountFlow.collectLatest { count ->
                    binding.tabLayout.getTabAt(KitsViewPagerFragmentType.MORE_KITS.ordinal)?.customView?.findViewById<TextView>(R.id.tabText)?.text =
                            if (count == 0) getString(R.string.fragment_kits_more) else getString(R.string.tab_kits_more_text, count)
                }
            }
        }
    }

    private fun setupViewPager() {
        val kitsViewPager = binding.kitsViewPager

        // The enum has three pages, so a limit of 4 keeps every page created rather than
        // recreating them on swipe.
        kitsViewPager.offscreenPageLimit = 4

        val tabLayout = binding.tabLayout

        kitsViewPager.adapter = KitsPagerAdapter()
        val tabLayoutMediator = TabLayoutMediator(tabLayout, kitsViewPager) { tab, position ->
            val binding = CustomTabBinding.inflate(requireActivity().layoutInflater)
            binding.tabText.apply {
                // The tab position indexes the same enum values as the adapter, so tab titles line
                // up with page contents.
                this.text = getString(KitsViewPagerFragmentType.values()[position].title)
                this.typeface = PLApp.getProjectFont()
            }
            tab.customView = binding.root
        }
        tabLayoutMediator.attach()
    }

    /**
     * Passing the fragment makes the pages child fragments, tied to this fragment's lifecycle.
     */
    private inner class KitsPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = KitsViewPagerFragmentType.values().size
        override fun createFragment(position: Int): Fragment =
                when (KitsViewPagerFragmentType.values()[position]) {
                    KitsViewPagerFragmentType.NEW -> {
                        KitsFragment().apply {
                            this.arguments = KitsFragmentArgs(KitsViewPagerFragmentType.NEW, viewModel.showSwatchesMode).toBundle()
                        }
                    }

                    KitsViewPagerFragmentType.MY_KITS -> {
                        KitsFragment().apply {
                            this.arguments = KitsFragmentArgs(KitsViewPagerFragmentType.MY_KITS, viewModel.showSwatchesMode).toBundle()
                        }
                    }

                    KitsViewPagerFragmentType.MORE_KITS -> {
                        KitsFragment().apply {
                            this.arguments = KitsFragmentArgs(KitsViewPagerFragmentType.MORE_KITS, viewModel.showSwatchesMode).toBundle()
                        }
                    }
                }
    }
}
