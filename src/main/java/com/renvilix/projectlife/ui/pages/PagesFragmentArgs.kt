/*
 * Carries the single required navigation argument, a PagesViewPagerFragmentType, to and from a
 * Bundle or a SavedStateHandle under the key "pagesFragmentType". Writing chooses Parcelable or
 * Serializable storage by testing the type's class at run time. Reading rebuilds the args and
 * throws IllegalArgumentException when the key is absent or holds null.
 */
package com.renvilix.projectlife.ui.pages

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class PagesFragmentArgs(
  val pagesFragmentType: PagesViewPagerFragmentType
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first. An enum type fails this test and falls through to the
    // Serializable branch, because every Java enum implements Serializable.
    if (Parcelable::class.java.isAssignableFrom(PagesViewPagerFragmentType::class.java)) {
      result.putParcelable("pagesFragmentType", this.pagesFragmentType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PagesViewPagerFragmentType::class.java)) {
      result.putSerializable("pagesFragmentType", this.pagesFragmentType as Serializable)
    } else {
      throw UnsupportedOperationException(PagesViewPagerFragmentType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(PagesViewPagerFragmentType::class.java)) {
      result.set("pagesFragmentType", this.pagesFragmentType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PagesViewPagerFragmentType::class.java)) {
      result.set("pagesFragmentType", this.pagesFragmentType as Serializable)
    } else {
      throw UnsupportedOperationException(PagesViewPagerFragmentType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PagesFragmentArgs {
      // The class loader is set before any read, so that a Parcelable or Serializable value of an
      // app class can be resolved when the bundle is unparceled.
      bundle.setClassLoader(PagesFragmentArgs::class.java.classLoader)
      val __pagesFragmentType : PagesViewPagerFragmentType?
      if (bundle.containsKey("pagesFragmentType")) {
        if (Parcelable::class.java.isAssignableFrom(PagesViewPagerFragmentType::class.java) ||
            Serializable::class.java.isAssignableFrom(PagesViewPagerFragmentType::class.java)) {
          // The stored value is cast directly to the argument type. A value of another class under
          // this key throws ClassCastException rather than IllegalArgumentException.
          __pagesFragmentType = bundle.get("pagesFragmentType") as PagesViewPagerFragmentType?
        } else {
          throw UnsupportedOperationException(PagesViewPagerFragmentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key's presence is checked separately from its value, so a key that is present but
        // holds null gets its own message.
        if (__pagesFragmentType == null) {
          throw IllegalArgumentException("Argument \"pagesFragmentType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pagesFragmentType\" is missing and does not have an android:defaultValue")
      }
      return PagesFragmentArgs(__pagesFragmentType)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PagesFragmentArgs {
      val __pagesFragmentType : PagesViewPagerFragmentType?
      if (savedStateHandle.contains("pagesFragmentType")) {
        // Unlike fromBundle, no Parcelable or Serializable check runs here. The value is read with
        // the type taken from the declared variable.
        __pagesFragmentType = savedStateHandle["pagesFragmentType"]
        if (__pagesFragmentType == null) {
          throw IllegalArgumentException("Argument \"pagesFragmentType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pagesFragmentType\" is missing and does not have an android:defaultValue")
      }
      return PagesFragmentArgs(__pagesFragmentType)
    }
  }
}
