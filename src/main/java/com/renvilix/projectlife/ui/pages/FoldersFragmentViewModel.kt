/*
 * Supplies the folder list as a flow that re-reads PageBuilder's folders each time a boolean
 * trigger flips. Header text updates travel as one-shot events through a channel. Each emission of
 * folderPages sends an event carrying the list size and the current sort type's text. The getter
 * builds a new flow on every access.
 */
package com.renvilix.projectlife.ui.pages

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.model.PagesFolder
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

@ExperimentalCoroutinesApi
@FlowPreview
class FoldersFragmentViewModel(savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _eventChannel = Channel<Event>()
    val eventFlow = _eventChannel.receiveAsFlow()

    private val _pagesSortType = MutableStateFlow(PagesSortType.LAST_MODIFIED)
    val pagesSortTypeFlow: Flow<PagesSortType> = _pagesSortType

    /**
     * A StateFlow only emits when its value changes, so refreshData negates the value to force a
     * new emission; the initial true gives one load when collection starts.
     */
    private val _reloadTrigger = MutableStateFlow(true)
    val folderPages: Flow<List<PagesFolder>>
        get() = _reloadTrigger
        .flatMapLatest {
            flowOf(PageBuilder.getInstance().allFolders)
        }
            .onEach {
                // With a default Channel, send suspends until eventFlow is collected, so each
                // folder emission waits for the event to be received.
                _eventChannel.send(Event.ChangeSortAndCountTextHeaderEvent(it.size, _pagesSortType.value.text))
            }


    fun refreshData() {
        _reloadTrigger.value = !_reloadTrigger.value
        Log.d("PLDebug", "refreshDataCalled")
    }

    fun setSortType(pagesSortType: PagesSortType) {
        // Only the next event reads this value; setting it does not re-emit folderPages.
        _pagesSortType.value = pagesSortType
    }

    sealed class Event {
        data class ChangeSortAndCountTextHeaderEvent(val count: Int, val sortType: Int) : Event()
    }
}
