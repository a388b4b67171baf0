/*
 * Holds the single navigation argument showSwatches for the kits directory screen. It converts the
 * argument to and from a Bundle or a SavedStateHandle under the same key. Both readers fall back
 * to false when the key is absent, so a caller can navigate without passing anything.
 */
package com.renvilix.projectlife.ui.kits

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class KitsDirectoryFragmentArgs(
    val showSwatches: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("showSwatches", this.showSwatches)
        return result
    }

    @Suppress("DEPRECATION")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("showSwatches", this.showSwatches)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KitsDirectoryFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = KitsDirectoryFragmentArgs::class.java.classLoader
            val __showSwatches : Boolean
            if (bundle.containsKey("showSwatches")) {
                __showSwatches = bundle.getBoolean("showSwatches")
            } else {
                // A missing key yields false, matching the constructor default.
                __showSwatches = false
            }
            return KitsDirectoryFragmentArgs(__showSwatches)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                KitsDirectoryFragmentArgs {
            val __showSwatches : Boolean?
            if (savedStateHandle.contains("showSwatches")) {
                // This is read as a nullable Boolean because a handle can store null under an
                // existing key.
                __showSwatches = savedStateHandle["showSwatches"]
                if (__showSwatches == null) {
                    // The handle path rejects a key that is present but null instead of defaulting
                    // it.
                    throw IllegalArgumentException("Argument \"showSwatches\" of type boolean does not support null values")
                }
            } else {
                __showSwatches = false
            }
            return KitsDirectoryFragmentArgs(__showSwatches)
        }
    }
}
