/*
 * Builds the list of fonts the user owns for the fonts screen, pairing each owned font name from
 * the shared PageBuilder instance with its typeface.
 */
package com.renvilix.projectlife.ui.fonts

import androidx.lifecycle.ViewModel
import com.renvilix.projectlife.model.PageBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FontsActivityViewModel : ViewModel() {

    /**
     * A cold flow, so each collector reruns this block, rebuilds the list and receives exactly one
     * emission before completion.
     */
    val userOwnedFontsFlow: Flow<List<FontListItem>> = flow {
        val pageBuilder = PageBuilder.getInstance()
        val userOwnedFontNames = pageBuilder.ownedFontNames
        val userOwnedFonts = mutableListOf<FontListItem>()
        userOwnedFontNames.forEach {
            userOwnedFonts.add(
                FontListItem(
                    fontName = it,
                    typeface = pageBuilder.getTypeface(it)
                )
            )
        }
        emit(userOwnedFonts)
    }

}
