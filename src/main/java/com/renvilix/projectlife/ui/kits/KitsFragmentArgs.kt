/*
 * Carries navigation arguments for the kits screen: a required KitsViewPagerFragmentType and an
 * optional showSwatches flag, stored under the keys "kitsFragmentType" and "showSwatches".
 * toBundle and toSavedStateHandle write both values, and fromBundle and fromSavedStateHandle read
 * them back. Writers choose Parcelable or Serializable storage by checking the type's class at
 * runtime. Readers throw when the type key is missing or null, and use false for showSwatches when
 * its key is absent.
 */
package com.renvilix.projectlife.ui.kits

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class KitsFragmentArgs(
  val kitsFragmentType: KitsViewPagerFragmentType,
  val showSwatches: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable. A Kotlin enum is Serializable, so it takes the second branch unless it also
    // implements Parcelable.
    if (Parcelable::class.java.isAssignableFrom(KitsViewPagerFragmentType::class.java)) {
      result.putParcelable("kitsFragmentType", this.kitsFragmentType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(KitsViewPagerFragmentType::class.java)) {
      result.putSerializable("kitsFragmentType", this.kitsFragmentType as Serializable)
    } else {
      throw UnsupportedOperationException(KitsViewPagerFragmentType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The flag is always written, so fromBundle reads back the stored value instead of falling
    // back to false.
    result.putBoolean("showSwatches", this.showSwatches)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(KitsViewPagerFragmentType::class.java)) {
      result.set("kitsFragmentType", this.kitsFragmentType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(KitsViewPagerFragmentType::class.java)) {
      result.set("kitsFragmentType", this.kitsFragmentType as Serializable)
    } else {
      throw UnsupportedOperationException(KitsViewPagerFragmentType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("showSwatches", this.showSwatches)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): KitsFragmentArgs {
      // The class loader is set before any read so the bundle can unmarshal classes that belong to
      // this app.
      bundle.classLoader = KitsFragmentArgs::class.java.classLoader
      val __kitsFragmentType : KitsViewPagerFragmentType?
      if (bundle.containsKey("kitsFragmentType")) {
        if (Parcelable::class.java.isAssignableFrom(KitsViewPagerFragmentType::class.java) ||
            Serializable::class.java.isAssignableFrom(KitsViewPagerFragmentType::class.java)) {
          // bundle.get returns the value in whichever form it was stored. The cast throws
          // ClassCastException if the key holds a value of another type.
          __kitsFragmentType = bundle.get("kitsFragmentType") as KitsViewPagerFragmentType?
        } else {
          throw UnsupportedOperationException(KitsViewPagerFragmentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__kitsFragmentType == null) {
          throw IllegalArgumentException("Argument \"kitsFragmentType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"kitsFragmentType\" is missing and does not have an android:defaultValue")
      }
      val __showSwatches : Boolean
      if (bundle.containsKey("showSwatches")) {
        // getBoolean runs only after containsKey succeeds, so a stored false is kept as is. A
        // missing key falls through to the false default below.
        __showSwatches = bundle.getBoolean("showSwatches")
      } else {
        __showSwatches = false
      }
      return KitsFragmentArgs(__kitsFragmentType, __showSwatches)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): KitsFragmentArgs {
      val __kitsFragmentType : KitsViewPagerFragmentType?
      if (savedStateHandle.contains("kitsFragmentType")) {
        // Unlike fromBundle, no Parcelable or Serializable check happens here. The typed read
        // relies on an unchecked cast.
        __kitsFragmentType = savedStateHandle["kitsFragmentType"]
        if (__kitsFragmentType == null) {
          throw IllegalArgumentException("Argument \"kitsFragmentType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"kitsFragmentType\" is missing and does not have an android:defaultValue")
      }
      val __showSwatches : Boolean?
      if (savedStateHandle.contains("showSwatches")) {
        __showSwatches = savedStateHandle["showSwatches"]
        // An explicitly null flag throws here. In fromBundle, getBoolean would return false for
        // the same null value.
        if (__showSwatches == null) {
          throw IllegalArgumentException("Argument \"showSwatches\" of type boolean does not support null values")
        }
      } else {
        __showSwatches = false
      }
      return KitsFragmentArgs(__kitsFragmentType, __showSwatches)
    }
  }
}
