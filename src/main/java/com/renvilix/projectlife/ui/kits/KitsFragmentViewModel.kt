/*
 * Reads the same two keys once from its SavedStateHandle at construction. It falls back to NEW and
 * false when they are absent, so a missing type never throws here.
 */
package com.renvilix.projectlife.ui.kits

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class KitsFragmentViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle
) : ViewModel() {
  val kitsFragmentType: KitsViewPagerFragmentType =
    savedStateHandle.get<KitsViewPagerFragmentType>("kitsFragmentType") ?: KitsViewPagerFragmentType.NEW

  val showSwatches: Boolean =
    savedStateHandle.get<Boolean>("showSwatches") ?: false

}
