/*
 * Holds the pages sort type in a StateFlow that starts at LAST_MODIFIED and exposes it read-only,
 * with setSortType as its only writer.
 */
package com.renvilix.projectlife.ui.pages

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PagesActivityViewModel : ViewModel() {
    private val _pagesSortTypeFlow = MutableStateFlow(PagesSortType.LAST_MODIFIED)
    val pagesSortTypeFlow: StateFlow<PagesSortType>
        get() = _pagesSortTypeFlow

    fun setSortType(pagesSortType: PagesSortType) {
        _pagesSortTypeFlow.value = pagesSortType
    }
}
