/*
 * Lists the kits pager tabs in order, each carrying the string resource id used as its title.
 */
package com.renvilix.projectlife.ui.kits

import androidx.annotation.StringRes
import com.renvilix.projectlife.R

enum class KitsViewPagerFragmentType(@StringRes val title: Int) {
    NEW(R.string.fragment_kits_new),
    MY_KITS(R.string.fragment_kits_my),
    MORE_KITS(R.string.fragment_kits_more)
}
