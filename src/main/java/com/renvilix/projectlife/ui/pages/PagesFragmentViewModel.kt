/*
 * Builds the page list for one ViewPager tab, sorted by the chosen order, and keeps it current.
 * combine re-runs the pipeline whenever the tab type, the sort type or the reload toggle changes.
 * transformLatest picks the matching list from PageBuilder and sorts it in place. Each page is
 * then wrapped with the current sort type, and a header event with the count is sent. The fragment
 * collects getProjectPages() and eventFlow, and calls setSortType and refreshData to feed new
 * values in.
 */
package com.renvilix.projectlife.ui.pages

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.model.ProjectPage
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
class PagesFragmentViewModel (
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Created with no capacity, so the send in onEach suspends until eventFlow is being collected;
     * receiveAsFlow hands each event to only one collector.
     */
    private val _eventChannel = Channel<Event>()
    val eventFlow = _eventChannel.receiveAsFlow()

    /**
     * When the argument is absent, IN_PROGRESS is used, the same default that seeds
     * _fragmentTypeFlow.
     */
    val pagesFragmentType = savedStateHandle.get<PagesViewPagerFragmentType>("pagesFragmentType") ?: PagesViewPagerFragmentType.IN_PROGRESS

    //Get on-the-fly sort type for pages
    private val _pagesSortType = MutableStateFlow(PagesSortType.LAST_MODIFIED)
    val pagesSortTypeFlow: Flow<PagesSortType> = _pagesSortType

    //Get fragment type for VewPager tab
    private val _fragmentTypeFlow = MutableStateFlow(savedStateHandle.get<PagesViewPagerFragmentType>("pagesFragmentType") ?: PagesViewPagerFragmentType.IN_PROGRESS)

    val fragmentTypeFlow: Flow<PagesViewPagerFragmentType> = _fragmentTypeFlow

    //Trigger to reload ProjectPages List
    private val _reloadTrigger = MutableStateFlow(true)

    data class ProjectPageData(
        val page: ProjectPage,
        val pagesSortType: PagesSortType
    )

    //Get pages and send an event with count and sort type to populate TextView
    fun getProjectPages() = combine(_fragmentTypeFlow, _pagesSortType, _reloadTrigger) { fragmentType, sortType, _ ->
        (fragmentType to sortType)
    }.transformLatest { (type, sortType) ->

        val pages = when (type) {
            // The sorting below mutates whichever list is returned here.
            PagesViewPagerFragmentType.IN_PROGRESS -> PageBuilder.getInstance().incompleteProjectPages
            PagesViewPagerFragmentType.COLLAGES -> PageBuilder.getInstance().completeProjectPages12x12
            PagesViewPagerFragmentType.EDITORIALS -> PageBuilder.getInstance().completeProjectPagesEditorials
            PagesViewPagerFragmentType.SMALL_PRINTS -> PageBuilder.getInstance().completeProjectPagesSmallPrint
            else -> ArrayList()
        }

        //Sort pages based on selection
        when (sortType) {
            // Lists with fewer than two pages are left unsorted; the date orders put the newest
            // first.
            PagesSortType.LAST_MODIFIED -> if (pages.size > 1) {pages.sortByDescending { it.modDate }}
            PagesSortType.CREATION_DATE -> if (pages.size > 1) {pages.sortByDescending { it.creationDate }}
            PagesSortType.EVENT_DATE -> if (pages.size > 1) {pages.sortByDescending { it.eventDate }}
            // Name order is the only ascending sort.
            PagesSortType.PAGE_NAME -> if (pages.size > 1) {pages.sortBy { it.name }}
        }

        emit(pages)

    }.mapLatest {
        // The sort type is read at mapping time rather than taken from the combined pair.
        it.map { ProjectPageData(it, _pagesSortType.value)}
    }.onEach {
        //Send event on List Size to populate TextView in header
        _eventChannel.send(Event.ChangeSortAndCountTextHeaderEvent(it.size, _pagesSortType.value.text))
    }

    //Toggle reload trigger to refresh data for the flow above
    fun refreshData() {
        // Flipping the value is needed because a StateFlow drops a write equal to its current
        // value, so reassigning true would not re-trigger combine.
        _reloadTrigger.value = !_reloadTrigger.value
        Log.d("PLDebug", "refreshDataCalled")
    }

    //Set sort type for pages
    fun setSortType(pagesSortType: PagesSortType) {
        _pagesSortType.value = pagesSortType
    }

    sealed class Event {
        /**
         * sortType is a string resource id taken from PagesSortType.text, not an ordinal.
         */
        data class ChangeSortAndCountTextHeaderEvent(
            val count: Int,
            val sortType: Int
        ) : Event()
    }
}
