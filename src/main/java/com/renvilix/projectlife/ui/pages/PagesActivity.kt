/*
 * Shows the pages screen, which has a toolbar with a sort menu above tabs backed by a ViewPager2.
 * onCreate inflates the binding and then sets up the toolbar and the pager. Each pager position
 * maps to a PagesViewPagerFragmentType by its index in values(), and that index picks both the tab
 * title and the fragment. A sort choice from the menu is written into the activity-scoped
 * PagesActivityViewModel.
 */
package com.renvilix.projectlife.ui.pages

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.R
import com.renvilix.projectlife.databinding.ActivityPagesBinding
import com.renvilix.projectlife.databinding.CustomTabBinding
import com.google.android.material.tabs.TabLayoutMediator

class PagesActivity : AppCompatActivity() {
    /**
     * Scoped to this activity through viewModels(), so the chosen sort type survives configuration
     * changes such as rotation.
     */
    private val viewModel: PagesActivityViewModel by viewModels()

    private lateinit var binding: ActivityPagesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPagesBinding.inflate(layoutInflater)
        // The binding must exist before the setup calls below, because both read views from it.
        setContentView(binding.root)

        setupToolbar()
        setupViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pages_fragment, menu)
        return true
    }

    /**
     * Each sort entry marks itself checked and stores its PagesSortType. Any other item id returns
     * false so the framework keeps looking for a handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_sort_count_creation_date -> {
                item.isChecked = true
                viewModel.setSortType(PagesSortType.CREATION_DATE)
            }
            R.id.menu_item_sort_count_event_date -> {
                item.isChecked = true
                viewModel.setSortType(PagesSortType.EVENT_DATE)
            }
            R.id.menu_item_sort_count_modified_date -> {
                item.isChecked = true
                viewModel.setSortType(PagesSortType.LAST_MODIFIED)
            }
            R.id.menu_item_sort_count_page_name -> {
                item.isChecked = true
                viewModel.setSortType(PagesSortType.PAGE_NAME)
            }
            else -> {
                return false
            }
        }
        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The navigation icon acts as the system back action.
        binding.toolbar.setNavigationOnClickListener {
            super.onBackPressed()
        }
    }

    private fun setupViewPager() {
        val pagesViewPager = binding.pagesViewPager
        val tabLayout = binding.tabLayout

        // The adapter must be set before TabLayoutMediator.attach(), which needs an adapter in
        // place to build the tabs.
        pagesViewPager.adapter = PagesPagerAdapter(this)

        TabLayoutMediator(tabLayout, pagesViewPager) { tab, position ->
            val tabBinding = CustomTabBinding.inflate(layoutInflater)
            // Position equals the enum ordinal because the adapter's count is values().size. For
            // position 0, the title comes from the first declared type.
            tabBinding.tabText.text = getString(PagesViewPagerFragmentType.values()[position].title)
            tabBinding.tabText.typeface = PLApp.getProjectFont()
            tab.customView = tabBinding.root
        }.attach()
    }

    private inner class PagesPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle) {

        /**
         * There is one page per enum value, so adding a type adds a tab.
         */
        override fun getItemCount(): Int = PagesViewPagerFragmentType.values().size

        override fun createFragment(position: Int): Fragment {
            // The when is exhaustive over the enum, so a new type will not compile without a
            // branch here. The four list types share PagesFragment and differ only in the type
            // passed in the arguments bundle. FOLDERS gets FoldersFragment with no arguments.
            return when (PagesViewPagerFragmentType.values()[position]) {
                PagesViewPagerFragmentType.IN_PROGRESS -> {
                    PagesFragment().apply {
                        arguments = PagesFragmentArgs(PagesViewPagerFragmentType.IN_PROGRESS).toBundle()
                    }
                }
                PagesViewPagerFragmentType.COLLAGES -> {
                    PagesFragment().apply {
                        arguments = PagesFragmentArgs(PagesViewPagerFragmentType.COLLAGES).toBundle()
                    }
                }
                PagesViewPagerFragmentType.EDITORIALS -> {
                    PagesFragment().apply {
                        arguments = PagesFragmentArgs(PagesViewPagerFragmentType.EDITORIALS).toBundle()
                    }
                }
                PagesViewPagerFragmentType.SMALL_PRINTS -> {
                    PagesFragment().apply {
                        arguments = PagesFragmentArgs(PagesViewPagerFragmentType.SMALL_PRINTS).toBundle()
                    }
                }
                PagesViewPagerFragmentType.FOLDERS -> FoldersFragment()
            }
        }
    }
}
