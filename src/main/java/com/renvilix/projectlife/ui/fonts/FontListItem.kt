/*
 * Pairs a font's display name with its loaded Typeface.
 */
package com.renvilix.projectlife.ui.fonts

import android.graphics.Typeface

data class FontListItem(
    val fontName: String,
    val typeface: Typeface
)
