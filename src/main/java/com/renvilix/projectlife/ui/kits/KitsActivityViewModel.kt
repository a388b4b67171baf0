/*
 * Backs the kit-browsing screen. Search text and tag filter are held as state flows that drive kit
 * lists, and one-time UI events go out through a channel. The search text feeds a repository
 * query. The tag filter feeds three lists (new, owned, other), each filtered from a PageBuilder
 * snapshot. Each list flow also writes its match count into a count flow while it is being
 * collected.
 */
package com.renvilix.projectlife.ui.kits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvilix.projectlife.model.CardKitSummary
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.model.kits.KitsDao
import com.renvilix.projectlife.model.kits.KitsRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class KitsActivityViewModel
@Inject
constructor(
    private val kitsRepo: KitsRepo,
) : ViewModel() {

    sealed class Event {
        data class SetTagFilterEvent(val tag: String) : Event()

        data class SetPickedCardKitSummary(
            val cardKitSummary: CardKitSummary,
            val showSwatches: Boolean = false
        ) : Event()

        data class RedownloadCardKit(val cardKitSummary: CardKitSummary) : Event()

        object RemoveTextAndFocusFromSearchBarEvent : Event()

        object PopBackStackEvent : Event()
    }

    // A default Channel has no buffer, so send suspends until the UI receives. With receiveAsFlow,
    // each event reaches only one collector rather than being broadcast.
    private val _eventChannel = Channel<Event>()
    val eventFlow: Flow<Event> = _eventChannel.receiveAsFlow()

    private val _searchText = MutableStateFlow("")
    val searchText: Flow<String> = _searchText

    private val _tagFilterFlow = MutableStateFlow("")
    val tagFilterFlow: MutableStateFlow<String>
        get() = _tagFilterFlow

    private val _newKitsCountFlow = MutableStateFlow(0)
    val newKitsCountFlow: MutableStateFlow<Int>
        get() = _newKitsCountFlow

    private val _myKitsCountFlow = MutableStateFlow(0)
    val myKitsCountFlow: MutableStateFlow<Int>
        get() = _myKitsCountFlow

    private val _moreKitsCountFlow = MutableStateFlow(0)
    val moreKitsCountFlow: MutableStateFlow<Int>
        get() = _moreKitsCountFlow

    val kitsResults: Flow<List<KitsDao.TagKitData>> =
        _searchText.flatMapLatest { searchText -> kitsRepo.getKitsBySearchText("%$searchText%") }

    // Read once when the view model is created; all three list flows filter these same
    // collections.
    val cardKitSummaries: List<CardKitSummary> = PageBuilder.getInstance().cardKitSummaries
    private val ownedCardKits: Set<String> = PageBuilder.getInstance().ownedCardKitNames
    private val removedNamesSet: Set<String> = PageBuilder.getInstance().removedCardKitNames

    var cardKitPickerMode = false
    var showSwatchesMode = false

    // The getter builds a new flow on every access, so the UI should read it once. Counts only
    // update while a collector is active.
    val newKitsFlow: Flow<List<CardKitSummary>>
        get() =
            _tagFilterFlow.flatMapLatest { tag ->
                val newKits = cardKitSummaries.filter { it.isNew }

                val tagKits = kitsRepo.getKitsByTag(tag)
                // An empty result from getKitsByTag means the tag matched nothing. The count is
                // then 0, not the list size, so counts only report tag matches. Example: 5 new
                // kits with 2 tagged gives a list of 2 and a count of 2; with no tag matches it
                // gives all 5 and a count of 0.
                if (tagKits.isNotEmpty()) {
                    // The intersection keeps catalog order and is not sorted, unlike the fallback
                    // branch.
                    val intersection = newKits.filter { tagKits.contains(it.name) }

                    _newKitsCountFlow.value = intersection.size
                    return@flatMapLatest flowOf(intersection)
                } else {
                    // No tag match: show all new kits, highest neworder first
                    _newKitsCountFlow.value = 0
                    // sortedBy is ascending, so reversing it gives descending order; neworder
                    // values 1, 3, 2 come out as 3, 2, 1.
                    return@flatMapLatest flowOf(newKits.sortedBy { it.neworder }.reversed())
                }
            }

    val myKitsFlow: Flow<List<CardKitSummary>>
        get() =
            _tagFilterFlow.flatMapLatest { tag ->
                val myKits = cardKitSummaries.filter { ownedCardKits.contains(it.name) }

                val tagKits = kitsRepo.getKitsByTag(tag)
                if (tagKits.isNotEmpty()) {
                    val intersection = myKits.filter { tagKits.contains(it.name) }

                    _myKitsCountFlow.value = intersection.size
                    return@flatMapLatest flowOf(intersection)
                } else {
                    _myKitsCountFlow.value = 0
                    return@flatMapLatest flowOf(myKits)
                }
            }

    val moreKitsFlow: Flow<List<CardKitSummary>>
        get() =
            _tagFilterFlow.flatMapLatest { tag ->
                val moreKits =
                    cardKitSummaries.filter {
                        // Owned kits are excluded here, so a kit shows in at most one of the owned
                        // and more lists. The new list can overlap either.
                        !ownedCardKits.contains(it.name) && !removedNamesSet.contains(it.name)
                    }

                val tagKits = kitsRepo.getKitsByTag(tag)
                if (tagKits.isNotEmpty()) {
                    val intersection = moreKits.filter { tagKits.contains(it.name) }

                    _moreKitsCountFlow.value = intersection.size
                    return@flatMapLatest flowOf(intersection)
                } else {
                    _moreKitsCountFlow.value = 0
                    return@flatMapLatest flowOf(moreKits)
                }
            }

    fun removeFocusFromSearchBar(): Job =
        viewModelScope.launch {
            // With text present, the first back action clears the search. Only an empty bar pops
            // the screen.
            if (_searchText.value.length > 0) {
                _eventChannel.send(Event.RemoveTextAndFocusFromSearchBarEvent)
            } else {
                _eventChannel.send(Event.PopBackStackEvent)
            }
        }

    fun setSearchText(searchText: String) {
        _searchText.value = searchText
    }

    fun setTagFilter(tag: String) {
        _tagFilterFlow.value = tag
    }

    // Sent as an event rather than applied here, so the collecting screen decides how to handle
    // the picked kit.
    fun setCardKitSummaryPicked(cardKitSummary: CardKitSummary, showSwatches: Boolean): Job =
        viewModelScope.launch {
            _eventChannel.send(Event.SetPickedCardKitSummary(cardKitSummary, showSwatches))
        }

    // Only signals the UI; no download work runs in this view model.
    fun setCardKitRedownloadStarted(cardKitSummary: CardKitSummary): Job =
        viewModelScope.launch { _eventChannel.send(Event.RedownloadCardKit(cardKitSummary)) }
}
