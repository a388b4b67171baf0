/*
 * Turns home-screen menu clicks into one-shot events: each click handler launches a coroutine in
 * viewModelScope that sends a fixed Event object into a channel, and the UI collects eventFlow to
 * react.
 */
package com.renvilix.projectlife.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    /**
     * Each case is a data-free singleton, so a collector can match it with an exhaustive when.
     */
    sealed class Event {
        object CreateMenuEvent : Event()
        object CollagePageEvent : Event()
        object EditorialEvent : Event()
        object SmallPrintEvent : Event()
        object LibraryMenuEvent : Event()
        object PagesMenuEvent : Event()
        object KitsMenuEvent : Event()
        object FontsMenuEvent : Event()
        object HelpMenuEvent : Event()
        object PrintMenuEvent : Event()
    }

    /**
     * The default capacity is rendezvous, so send suspends until a collector takes the event, and
     * nothing is buffered.
     */
    private val eventChannel = Channel<Event>()
    /**
     * receiveAsFlow hands each event to only one collector, and a received event is not replayed
     * to later collectors.
     */
    val eventFlow: Flow<Event> = eventChannel.receiveAsFlow()

    /**
     * The returned Job stays active until the event is received; clearing the ViewModel cancels
     * viewModelScope and drops any event not yet sent.
     */
    fun onCreateMenuClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.CreateMenuEvent)
    }

    fun onCollagePageMenuItemClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.CollagePageEvent)
    }

    fun onEditorialPageMenuItemClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.EditorialEvent)
    }

    fun onSmallPrintMenuItemClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.SmallPrintEvent)
    }

    fun onLibraryMenuItemClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.LibraryMenuEvent)
    }

    fun onHelpMenuItemClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.HelpMenuEvent)
    }

    fun onPrintMenuItemClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.PrintMenuEvent)
    }

    fun onPagesMenuItemClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.PagesMenuEvent)
    }

    fun onKitsMenuItemClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.KitsMenuEvent)
    }

    fun onFontsMenuItemClicked(): Job = viewModelScope.launch {
        eventChannel.send(Event.FontsMenuEvent)
    }
}
