/*
 * Sort orders for the pages list, each paired with the string resource id shown in the header.
 */
package com.renvilix.projectlife.ui.pages

import com.renvilix.projectlife.R

enum class PagesSortType (val text: Int) {
    LAST_MODIFIED(R.string.last_modified),
    CREATION_DATE(R.string.creation_date),
    EVENT_DATE(R.string.event_date),
    PAGE_NAME(R.string.page_name)
}
