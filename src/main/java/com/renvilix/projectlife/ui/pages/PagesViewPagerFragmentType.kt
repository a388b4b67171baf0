/*
 * Enumerates five page kinds, each holding a string resource id for its title; declaration order
 * fixes their ordinals.
 */
package com.renvilix.projectlife.ui.pages

import com.renvilix.projectlife.R

enum class PagesViewPagerFragmentType(val title: Int) {
    IN_PROGRESS(R.string.fragment_in_progress),
    COLLAGES(R.string.fragment_collages),
    EDITORIALS(R.string.fragment_editorials),
    SMALL_PRINTS(R.string.fragment_small_prints),
    FOLDERS(R.string.fragment_folders)
}
