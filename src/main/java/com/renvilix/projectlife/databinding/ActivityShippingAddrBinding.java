/*
 * Binds the shipping-address screen layout to typed view references, so callers reach each widget
 * through a field instead of repeated id lookups. A caller either inflates the layout through
 * inflate, which hands the new root to bind, or passes an already inflated root straight to bind.
 * bind looks up all thirty-seven required ids under the root in a fixed order and builds the
 * object only when every one is found. Otherwise it throws an exception naming the first missing
 * id. The fields are final, so the references bind sets never change afterwards.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityShippingAddrBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Inputs come in sets that share a name stem: the input, a LinearLayout cell and a TextView
   * hint, e.g. addr1, addr1Cell and addr1Hint. bind looks up each of the three by its own id.
   */
  @NonNull
  public final EditText addr1;

  @NonNull
  public final LinearLayout addr1Cell;

  @NonNull
  public final TextView addr1Hint;

  @NonNull
  public final EditText addr2;

  @NonNull
  public final LinearLayout addr2Cell;

  @NonNull
  public final TextView addr2Hint;

  @NonNull
  public final EditText city;

  @NonNull
  public final LinearLayout cityCell;

  @NonNull
  public final TextView cityHint;

  /**
   * country and stateUS are Spinners rather than EditTexts, but each still has a cell and a hint
   * under matching names like the text inputs.
   */
  @NonNull
  public final Spinner country;

  @NonNull
  public final LinearLayout countryCell;

  @NonNull
  public final TextView countryHint;

  @NonNull
  public final EditText fullName;

  @NonNull
  public final LinearLayout fullNameCell;

  @NonNull
  public final TextView fullNameHint;

  @NonNull
  public final TextView helpHeader;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final EditText promoCode;

  @NonNull
  public final LinearLayout promoCodeCell;

  @NonNull
  public final TextView promoCodeHeader;

  @NonNull
  public final TextView promoCodeHint;

  /**
   * Three RadioButtons, one field each; bind looks each up by its own id like any other view, and
   * any one of them being absent stops the binding.
   */
  @NonNull
  public final RadioButton radioFlatRate;

  @NonNull
  public final RadioButton radioOneDay;

  @NonNull
  public final RadioButton radioTwoDay;

  @NonNull
  public final TextView shippingMethodHeader;

  @NonNull
  public final LinearLayout shippingMethodsCell;

  /**
   * stateForeign is a free-text EditText while stateUS is a Spinner; both sets are required by
   * bind, so a layout must contain both no matter which one the screen shows.
   */
  @NonNull
  public final EditText stateForeign;

  @NonNull
  public final LinearLayout stateForeignCell;

  @NonNull
  public final TextView stateForeignHint;

  @NonNull
  public final Spinner stateUS;

  @NonNull
  public final LinearLayout stateUSCell;

  @NonNull
  public final TextView stateUSHint;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final EditText zip;

  @NonNull
  public final LinearLayout zipCell;

  @NonNull
  public final TextView zipHint;

  /**
   * Private, so every instance comes from bind, which has already found each argument; the
   * constructor only stores the references.
   */
  private ActivityShippingAddrBinding(@NonNull LinearLayout rootView, @NonNull EditText addr1,
      @NonNull LinearLayout addr1Cell, @NonNull TextView addr1Hint, @NonNull EditText addr2,
      @NonNull LinearLayout addr2Cell, @NonNull TextView addr2Hint, @NonNull EditText city,
      @NonNull LinearLayout cityCell, @NonNull TextView cityHint, @NonNull Spinner country,
      @NonNull LinearLayout countryCell, @NonNull TextView countryHint, @NonNull EditText fullName,
      @NonNull LinearLayout fullNameCell, @NonNull TextView fullNameHint,
      @NonNull TextView helpHeader, @NonNull Button nextBtn, @NonNull EditText promoCode,
      @NonNull LinearLayout promoCodeCell, @NonNull TextView promoCodeHeader,
      @NonNull TextView promoCodeHint, @NonNull RadioButton radioFlatRate,
      @NonNull RadioButton radioOneDay, @NonNull RadioButton radioTwoDay,
      @NonNull TextView shippingMethodHeader, @NonNull LinearLayout shippingMethodsCell,
      @NonNull EditText stateForeign, @NonNull LinearLayout stateForeignCell,
      @NonNull TextView stateForeignHint, @NonNull Spinner stateUS, @NonNull LinearLayout stateUSCell,
      @NonNull TextView stateUSHint, @NonNull TextView title, @NonNull RelativeLayout topBar,
      @NonNull EditText zip, @NonNull LinearLayout zipCell, @NonNull TextView zipHint) {
    this.rootView = rootView;
    this.addr1 = addr1;
    this.addr1Cell = addr1Cell;
    this.addr1Hint = addr1Hint;
    this.addr2 = addr2;
    this.addr2Cell = addr2Cell;
    this.addr2Hint = addr2Hint;
    this.city = city;
    this.cityCell = cityCell;
    this.cityHint = cityHint;
    this.country = country;
    this.countryCell = countryCell;
    this.countryHint = countryHint;
    this.fullName = fullName;
    this.fullNameCell = fullNameCell;
    this.fullNameHint = fullNameHint;
    this.helpHeader = helpHeader;
    this.nextBtn = nextBtn;
    this.promoCode = promoCode;
    this.promoCodeCell = promoCodeCell;
    this.promoCodeHeader = promoCodeHeader;
    this.promoCodeHint = promoCodeHint;
    this.radioFlatRate = radioFlatRate;
    this.radioOneDay = radioOneDay;
    this.radioTwoDay = radioTwoDay;
    this.shippingMethodHeader = shippingMethodHeader;
    this.shippingMethodsCell = shippingMethodsCell;
    this.stateForeign = stateForeign;
    this.stateForeignCell = stateForeignCell;
    this.stateForeignHint = stateForeignHint;
    this.stateUS = stateUS;
    this.stateUSCell = stateUSCell;
    this.stateUSHint = stateUSHint;
    this.title = title;
    this.topBar = topBar;
    this.zip = zip;
    this.zipCell = zipCell;
    this.zipHint = zipHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityShippingAddrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShippingAddrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root.
    // attachToRoot stays false and any attaching is done by addView below, so root is the layout's
    // own top view rather than the parent.
    View root = inflater.inflate(R.layout.activity_shipping_addr, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException, so a caller
    // asking to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in the order written and stops at the first null. Example: if the layout
   * lacks both city and zip, the city check runs first and breaks out, so the exception names city
   * and zip is never looked up.
   */
  @NonNull
  public static ActivityShippingAddrBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Only the return at the end of this block leaves the method normally; every break lands on
    // the throw after it, with id holding the last id tried.
    missingId: {
      id = R.id.addr1;
      // findChildViewById returns null when nothing under rootView carries the id. If the view it
      // finds is of another class, assigning it to the typed local throws ClassCastException
      // instead.
      EditText addr1 = ViewBindings.findChildViewById(rootView, id);
      if (addr1 == null) {
        break missingId;
      }

      // Each later step repeats the pattern: id is set before the lookup, so a failed lookup
      // leaves the right id for the message.
      id = R.id.addr1Cell;
      LinearLayout addr1Cell = ViewBindings.findChildViewById(rootView, id);
      if (addr1Cell == null) {
        break missingId;
      }

      id = R.id.addr1Hint;
      TextView addr1Hint = ViewBindings.findChildViewById(rootView, id);
      if (addr1Hint == null) {
        break missingId;
      }

      id = R.id.addr2;
      EditText addr2 = ViewBindings.findChildViewById(rootView, id);
      if (addr2 == null) {
        break missingId;
      }

      id = R.id.addr2Cell;
      LinearLayout addr2Cell = ViewBindings.findChildViewById(rootView, id);
      if (addr2Cell == null) {
        break missingId;
      }

      id = R.id.addr2Hint;
      TextView addr2Hint = ViewBindings.findChildViewById(rootView, id);
      if (addr2Hint == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityCell;
      LinearLayout cityCell = ViewBindings.findChildViewById(rootView, id);
      if (cityCell == null) {
        break missingId;
      }

      id = R.id.cityHint;
      TextView cityHint = ViewBindings.findChildViewById(rootView, id);
      if (cityHint == null) {
        break missingId;
      }

      id = R.id.country;
      Spinner country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryCell;
      LinearLayout countryCell = ViewBindings.findChildViewById(rootView, id);
      if (countryCell == null) {
        break missingId;
      }

      id = R.id.countryHint;
      TextView countryHint = ViewBindings.findChildViewById(rootView, id);
      if (countryHint == null) {
        break missingId;
      }

      id = R.id.fullName;
      EditText fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.fullNameCell;
      LinearLayout fullNameCell = ViewBindings.findChildViewById(rootView, id);
      if (fullNameCell == null) {
        break missingId;
      }

      id = R.id.fullNameHint;
      TextView fullNameHint = ViewBindings.findChildViewById(rootView, id);
      if (fullNameHint == null) {
        break missingId;
      }

      id = R.id.helpHeader;
      TextView helpHeader = ViewBindings.findChildViewById(rootView, id);
      if (helpHeader == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.promoCode;
      EditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.promoCodeCell;
      LinearLayout promoCodeCell = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeCell == null) {
        break missingId;
      }

      id = R.id.promoCodeHeader;
      TextView promoCodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeHeader == null) {
        break missingId;
      }

      id = R.id.promoCodeHint;
      TextView promoCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeHint == null) {
        break missingId;
      }

      id = R.id.radioFlatRate;
      RadioButton radioFlatRate = ViewBindings.findChildViewById(rootView, id);
      if (radioFlatRate == null) {
        break missingId;
      }

      id = R.id.radioOneDay;
      RadioButton radioOneDay = ViewBindings.findChildViewById(rootView, id);
      if (radioOneDay == null) {
        break missingId;
      }

      id = R.id.radioTwoDay;
      RadioButton radioTwoDay = ViewBindings.findChildViewById(rootView, id);
      if (radioTwoDay == null) {
        break missingId;
      }

      id = R.id.shippingMethodHeader;
      TextView shippingMethodHeader = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodHeader == null) {
        break missingId;
      }

      id = R.id.shippingMethodsCell;
      LinearLayout shippingMethodsCell = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodsCell == null) {
        break missingId;
      }

      id = R.id.stateForeign;
      EditText stateForeign = ViewBindings.findChildViewById(rootView, id);
      if (stateForeign == null) {
        break missingId;
      }

      id = R.id.stateForeignCell;
      LinearLayout stateForeignCell = ViewBindings.findChildViewById(rootView, id);
      if (stateForeignCell == null) {
        break missingId;
      }

      id = R.id.stateForeignHint;
      TextView stateForeignHint = ViewBindings.findChildViewById(rootView, id);
      if (stateForeignHint == null) {
        break missingId;
      }

      id = R.id.stateUS;
      Spinner stateUS = ViewBindings.findChildViewById(rootView, id);
      if (stateUS == null) {
        break missingId;
      }

      id = R.id.stateUSCell;
      LinearLayout stateUSCell = ViewBindings.findChildViewById(rootView, id);
      if (stateUSCell == null) {
        break missingId;
      }

      id = R.id.stateUSHint;
      TextView stateUSHint = ViewBindings.findChildViewById(rootView, id);
      if (stateUSHint == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.zip;
      EditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zipCell;
      LinearLayout zipCell = ViewBindings.findChildViewById(rootView, id);
      if (zipCell == null) {
        break missingId;
      }

      id = R.id.zipHint;
      TextView zipHint = ViewBindings.findChildViewById(rootView, id);
      if (zipHint == null) {
        break missingId;
      }

      // Reached only when all thirty-seven locals are non-null. The cast still throws
      // ClassCastException if the root is not a LinearLayout, even after every child was found.
      return new ActivityShippingAddrBinding((LinearLayout) rootView, addr1, addr1Cell, addr1Hint,
          addr2, addr2Cell, addr2Hint, city, cityCell, cityHint, country, countryCell, countryHint,
          fullName, fullNameCell, fullNameHint, helpHeader, nextBtn, promoCode, promoCodeCell,
          promoCodeHeader, promoCodeHint, radioFlatRate, radioOneDay, radioTwoDay,
          shippingMethodHeader, shippingMethodsCell, stateForeign, stateForeignCell,
          stateForeignHint, stateUS, stateUSCell, stateUSHint, title, topBar, zip, zipCell, zipHint);
    }
    // getResourceName turns the numeric id into its package:type/name form, e.g.
    // com.renvilix.projectlife:id/zip, so the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
