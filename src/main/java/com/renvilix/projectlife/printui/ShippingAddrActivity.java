/*
 * Collects a shipping address, shipping method and promo code for one of two kinds of order, then
 * sends the order metadata to the server and opens PrintPayActivity. When the launching intent
 * carries a "photo-book-order-id" extra, the matching PhotoBookOrder is edited and saved;
 * otherwise all reads and writes go to the PrintOrderMgr singleton. Every text edit and spinner
 * change runs updateHints and updateNextBtn, which rebuilds the address from the widgets through
 * getShippingAddress, so the Next button always reflects what is on screen. The activity finishes
 * itself when either order-complete local broadcast arrives.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.List;

public class ShippingAddrActivity extends Activity {


    /**
     * Null means a print order handled by PrintOrderMgr; non-null means a photo book order. Most
     * methods branch on this, and the country spinner is locked when it is set.
     */
    private PhotoBookOrder mBookOrder;

    private Button mNextBtn;

    private EditText mFullName;
    private EditText mAddr1;
    private EditText mAddr2;
    private EditText mCity;
    private View mStateUSCell;
    private Spinner mStateUS;
    private View mStateForeignCell;
    private EditText mStateForeign;
    private EditText mZip;
    private Spinner mCountry;
    private EditText mPromoCode;

    /**
     * Small labels shown above each input only while it holds a value; updateHints toggles them.
     */
    private TextView mFullNameHint;
    private TextView mAddr1Hint;
    private TextView mAddr2Hint;
    private TextView mCityHint;
    private TextView mStateUSHint;
    private TextView mStateForeignHint;
    private TextView mZipHint;
    private TextView mCountryHint;
    private TextView mPromoCodeHint;


    /**
     * A single receiver registered for two broadcast actions; onDestroy unregisters it once, which
     * drops both registrations.
     */
    private BroadcastReceiver mOrderCompleteReceiver;


    /**
     * Builds the form in a fixed order: the country adapter must exist before the state adapter
     * reads the country selection, and the saved address is loaded after both adapters are in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_addr);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String orderId = bundle.getString("photo-book-order-id");
            if (orderId != null) {
                // Only the order id travels in the intent; the order object itself comes from
                // PhotoBookOrder's lookup.
                mBookOrder = PhotoBookOrder.getBookOrder(orderId);
            }
        }

        mNextBtn = (Button) findViewById(R.id.nextBtn);
        PLUtils.addButtonHighlight(mNextBtn);

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays clickable while dimmed, so the enabled flag is checked here;
                // updateNextBtn sets it from address validity.
                if (mNextBtn.isEnabled()) {
                    ShippingAddrActivity.this.onNext();
                }
            }
        });

        TextView t = (TextView) findViewById(R.id.helpHeader);
        t.setTypeface(PLApp.getProjectFont());

        t = (TextView) findViewById(R.id.promoCodeHeader);
        t.setTypeface(PLApp.getProjectFont());

        t = (TextView) findViewById(R.id.shippingMethodHeader);
        t.setTypeface(PLApp.getProjectFont());


        mStateUSCell = findViewById(R.id.stateUSCell);
        mStateForeignCell = findViewById(R.id.stateForeignCell);

        mFullNameHint = (TextView) findViewById(R.id.fullNameHint);
        mAddr1Hint = (TextView) findViewById(R.id.addr1Hint);
        mAddr2Hint = (TextView) findViewById(R.id.addr2Hint);
        mCityHint = (TextView) findViewById(R.id.cityHint);
        mStateUSHint = (TextView) findViewById(R.id.stateUSHint);
        mStateForeignHint = (TextView) findViewById(R.id.stateForeignHint);
        mZipHint = (TextView) findViewById(R.id.zipHint);
        mCountryHint = (TextView) findViewById(R.id.countryHint);
        mPromoCodeHint = (TextView) findViewById(R.id.promoCodeHint);


        mFullName = (EditText) findViewById(R.id.fullName);
        mAddr1 = (EditText) findViewById(R.id.addr1);
        mAddr2 = (EditText) findViewById(R.id.addr2);
        mCity = (EditText) findViewById(R.id.city);
        mStateUS = (Spinner) findViewById(R.id.stateUS);
        mStateForeign = (EditText) findViewById(R.id.stateForeign);
        mZip = (EditText) findViewById(R.id.zip);
        mCountry = (Spinner) findViewById(R.id.country);
        mPromoCode = (EditText) findViewById(R.id.promoCode);

        // The labels take the hint colour of their inputs, so a label reads like the hint it
        // replaces once text is entered.
        mFullNameHint.setTextColor(mFullName.getCurrentHintTextColor());
        mAddr1Hint.setTextColor(mAddr1.getCurrentHintTextColor());
        mAddr2Hint.setTextColor(mAddr2.getCurrentHintTextColor());
        mCityHint.setTextColor(mCity.getCurrentHintTextColor());
        mStateUSHint.setTextColor(mCity.getCurrentHintTextColor());
        mStateForeignHint.setTextColor(mStateForeign.getCurrentHintTextColor());
        mZipHint.setTextColor(mZip.getCurrentHintTextColor());
        mCountryHint.setTextColor(mZip.getCurrentHintTextColor());
        mPromoCodeHint.setTextColor(mPromoCode.getCurrentHintTextColor());


        // Each address field refreshes the labels and revalidates the address after every change,
        // which keeps the Next button in step with the typed text.
        mFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateHints();
                updateNextBtn();
            }
        });

        mAddr1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateHints();
                updateNextBtn();
            }
        });

        mAddr2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateHints();
                updateNextBtn();
            }
        });

        mCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateHints();
                updateNextBtn();
            }
        });

        mStateForeign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateHints();
                updateNextBtn();
            }
        });

        mZip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateHints();
                updateNextBtn();
            }
        });

        // The promo code is not part of the address that updateNextBtn validates, so this watcher
        // only refreshes the labels.
        mPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateHints();
            }
        });

        // The spinner listeners are attached only after a 500 ms delay, so selection changes made
        // during setup, including those in loadLastAddress, are handled by the explicit calls
        // below rather than by these listeners.
        Handler h = new Handler();

        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                mCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView,
                                               View view, int i, long l) {
                        // A new country may switch between the US state list, the Canadian
                        // province list and the free-text field, so the state adapter is rebuilt
                        // before validating and before the shipping options are shown or hidden.
                        updateStateUSAdapter();
                        updateNextBtn();
                        updateShippingMethods();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                mStateUS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView,
                                               View view, int i, long l) {
                        updateNextBtn();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }, 500);

        // A photo book order keeps its country fixed; loadLastAddress likewise restores a saved
        // country for such orders only when it is the US.
        if (mBookOrder != null) {
            mCountry.setEnabled(false);
        }
        updateCountryAdapter();
        updateStateUSAdapter();
        setupShippingMethods();
        updateHints();
        updateNextBtn();
        // Setting text here fires the watchers above, so the labels and the Next button update for
        // each restored field.
        loadLastAddress();
        // Runs after the saved address is restored so the shipping section matches the restored
        // country; for a US print order it also resets the method to flatrate.
        updateShippingMethods();


        // The promo code is prefilled only when one is already stored, so an empty stored code
        // leaves the field untouched.
        String promoCode;
        if (mBookOrder == null) {
            promoCode = PrintOrderMgr.getInstance().getPromoCode();
        } else {
            promoCode = mBookOrder.promoCode;
        }
        if (promoCode != null && promoCode.length() > 0) {
            mPromoCode.setText(promoCode);
        }

        mOrderCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ShippingAddrActivity.this.finish();
            }
        };

        LocalBroadcastManager
                .getInstance(PLApp.getAppContext())
                .registerReceiver(mOrderCompleteReceiver,
                        new IntentFilter("print-order-complete"));

        LocalBroadcastManager
                .getInstance(PLApp.getAppContext())
                .registerReceiver(mOrderCompleteReceiver,
                        new IntentFilter("photobookorder-order-complete"));

    }

    @Override
    protected void onDestroy() {

        LocalBroadcastManager
                .getInstance(PLApp.getAppContext())
                .unregisterReceiver(mOrderCompleteReceiver);

        super.onDestroy();
    }

    /**
     * Prefills the form from the last used shipping address, if any. Text fields are copied when
     * non-null. The country is looked up by its display name in the same list that fed the country
     * adapter, so the list index is also the spinner position; an unknown name leaves the country
     * and state as they are.
     */
    private void loadLastAddress() {

        PrintOrderMgr.PrintOrder.PrintOrderShippingAddr addr =
                PrintOrderMgr.getInstance().getLastUsedShippingAddr();

        if (addr == null) {
            return;
        }

        if (addr.name != null) {
            mFullName.setText(addr.name);
        }
        if (addr.addr1 != null) {
            mAddr1.setText(addr.addr1);
        }
        if (addr.addr2 != null) {
            mAddr2.setText(addr.addr2);
        }
        if (addr.city != null) {
            mCity.setText(addr.city);
        }
        if (addr.zip != null) {
            mZip.setText(addr.zip);
        }
        if (addr.countryname != null) {

            // For a photo book order the country spinner is disabled, so a saved non-US country is
            // not applied to it.
            if (mBookOrder == null ||
                    (addr.country != null && addr.country.equals("US"))) {

                List<String> displayNames = PrintOrderMgr.getCountryDisplayNames();
                int idx = displayNames.indexOf(addr.countryname);
                if (idx != -1) {
                    SpinnerAdapter adapter = mCountry.getAdapter();
                    if (idx < adapter.getCount()) {
                        mCountry.setSelection(idx);

                        // Called directly because the country listener is not attached yet; the
                        // state spinner must hold the new country's list before a state index is
                        // chosen.
                        updateStateUSAdapter();

                        if (addr.country != null && addr.state != null) {
                            if (addr.country.equals("US")) {
                                // The saved state is an abbreviation, but its index is used as a
                                // position in the display-name adapter, which relies on both lists
                                // being in the same order.
                                List<String> stateNames = PrintOrderMgr.getStateAbrevNames();
                                int stateIdx = stateNames.indexOf(addr.state);
                                if (stateIdx != -1) {
                                    adapter = mStateUS.getAdapter();
                                    if (stateIdx < adapter.getCount()) {
                                        mStateUS.setSelection(stateIdx);
                                    }
                                }
                            } else if (addr.country.equals("CA")) {

                                List<String> stateNames = PrintOrderMgr.getCanadaStateAbrevNames();
                                int stateIdx = stateNames.indexOf(addr.state);
                                if (stateIdx != -1) {
                                    adapter = mStateUS.getAdapter();
                                    if (stateIdx < adapter.getCount()) {
                                        mStateUS.setSelection(stateIdx);
                                    }
                                }
                            } else {
                                // Countries other than the US and Canada keep the state as free
                                // text.
                                mStateForeign.setText(addr.state);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A label is INVISIBLE rather than GONE when empty so the layout keeps its space and the form
     * does not shift while typing.
     */
    private void updateHints() {
        mFullNameHint.setVisibility(mFullName.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        mAddr1Hint.setVisibility(mAddr1.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        mAddr2Hint.setVisibility(mAddr2.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        mCityHint.setVisibility(mCity.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        mStateUSHint.setVisibility(mStateUS.getSelectedItem() != null ? View.VISIBLE : View.INVISIBLE);
        mStateForeignHint.setVisibility(mStateForeign.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        mZipHint.setVisibility(mZip.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        mCountryHint.setVisibility(mCountry.getSelectedItem() != null ? View.VISIBLE : View.INVISIBLE);
        mPromoCodeHint.setVisibility(mPromoCode.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows either the state spinner cell or the free-text state cell based on the selected
     * country's abbreviation. The same spinner serves both US states and Canadian provinces; only
     * its adapter and label change. Any other country hides the spinner and shows the free-text
     * field, leaving the spinner's old adapter in place.
     */
    private void updateStateUSAdapter() {

        String abrevname = PrintOrderMgr.getCountryAbrevForDispName((String) mCountry.getSelectedItem());

        if (abrevname.equals("US")) {

            List<String> states = PrintOrderMgr.getStateDisplayNames();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, states);

            // Replacing the adapter resets the spinner to its first entry, so any earlier state
            // choice is lost on a country change.
            mStateUS.setAdapter(adapter);
            mStateUSHint.setText("State");
            mStateUSCell.setVisibility(View.VISIBLE);
            mStateForeignCell.setVisibility(View.GONE);
        } else if (abrevname.equals("CA")) {

            List<String> states = PrintOrderMgr.getCanadaStateDisplayNames();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, states);

            mStateUS.setAdapter(adapter);
            mStateUSHint.setText("Province");
            mStateUSCell.setVisibility(View.VISIBLE);
            mStateForeignCell.setVisibility(View.GONE);
        } else {
            mStateUSCell.setVisibility(View.GONE);
            mStateForeignCell.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order of this list fixes the spinner positions that loadLastAddress relies on when it
     * restores a country by index.
     */
    private void updateCountryAdapter() {

        List<String> countries = PrintOrderMgr.getCountryDisplayNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, countries);
        mCountry.setAdapter(adapter);
    }

    /**
     * Checks the radio button for the stored method, taken from the book order or from
     * PrintOrderMgr. An unrecognised method name checks nothing; a null name falls back to
     * flatrate.
     */
    private void setupShippingMethods() {
        String shippingMethod;
        if (mBookOrder == null) {
            shippingMethod = PrintOrderMgr.getInstance().getShippingMethod();
        } else {
            shippingMethod = mBookOrder.shippingMethod;
        }

        if (shippingMethod != null) {
            if (shippingMethod.equals("flatrate")) {
                RadioButton radBtn = (RadioButton) findViewById(R.id.radioFlatRate);
                radBtn.setChecked(true);
            } else if (shippingMethod.equals("2day")) {
                RadioButton radBtn = (RadioButton) findViewById(R.id.radioTwoDay);
                radBtn.setChecked(true);
            } else if (shippingMethod.equals("1day")) {
                RadioButton radBtn = (RadioButton) findViewById(R.id.radioOneDay);
                radBtn.setChecked(true);
            }

        } else {
            RadioButton radBtn = (RadioButton) findViewById(R.id.radioFlatRate);
            radBtn.setChecked(true);
        }

        // For book orders the flat-rate label shows a cost that depends on the number of copies:
        // the value is scaled by 0.01 and rounded, so for example 1299 becomes 13 and the label
        // reads "6-14 Day Shipping ($13)".
        if (mBookOrder != null) {
            RadioButton radBtn = (RadioButton) findViewById(R.id.radioFlatRate);
            int shippingCost = (int)Math.round(PhotoBookOrder.getCostUSShippingForNumCopies(
                    mBookOrder.bookCopies) * 0.01);
            radBtn.setText("6-14 Day Shipping ($" + Integer.toString(shippingCost) + ")");
        }
    }


    /**
     * Builds a fresh address object from the current widget values on every call; it is used for
     * validation on each edit and again when Next is pressed. The state comes from the spinner
     * while its cell is visible and from the free-text field otherwise, so the visibility set by
     * updateStateUSAdapter decides which source is read.
     */
    private
    PrintOrderMgr.PrintOrder.PrintOrderShippingAddr getShippingAddress() {

        PrintOrderMgr.PrintOrder.PrintOrderShippingAddr addr =
                new PrintOrderMgr.PrintOrder.PrintOrderShippingAddr();

        addr.name = mFullName.getText().toString();
        addr.addr1 = mAddr1.getText().toString();
        addr.addr2 = mAddr2.getText().toString();
        addr.city = mCity.getText().toString();
        addr.zip = mZip.getText().toString();
        addr.countryname = (String) mCountry.getSelectedItem();
        addr.country = PrintOrderMgr.getCountryAbrevForDispName(addr.countryname);

        if (mStateUSCell.getVisibility() == View.VISIBLE) {
            String dispname = (String) mStateUS.getSelectedItem();
            // The spinner cell is visible only for the US and Canada, so every other visible case
            // uses the Canadian mapping.
            if (addr.country.equals("US")) {
                addr.state = PrintOrderMgr.getStateAbrevForDispName(dispname);
            } else {
                addr.state = PrintOrderMgr.getCanadaStateAbrevForDispName(dispname);
            }
        } else {
            addr.state = mStateForeign.getText().toString();
        }

        return addr;
    }


    /**
     * Takes a View so it can serve as a click handler for the three radio buttons. It stores the
     * method only when the clicked button reports checked: on the book order, which is saved at
     * once, or on PrintOrderMgr.
     */
    public void onShippingMethodClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radioFlatRate:
                if (checked) {
                    if (mBookOrder != null) {
                        mBookOrder.shippingMethod = "flatrate";
                        mBookOrder.saveOrder();
                    } else {
                        PrintOrderMgr.getInstance().setShippingMethod("flatrate");
                    }
                }
                break;

            case R.id.radioTwoDay:
                if (checked) {
                    if (mBookOrder != null) {
                        mBookOrder.shippingMethod = "2day";
                        mBookOrder.saveOrder();
                    } else {
                        PrintOrderMgr.getInstance().setShippingMethod("2day");
                    }
                }
                break;

            case R.id.radioOneDay:
                if (checked) {
                    if (mBookOrder != null) {
                        mBookOrder.shippingMethod = "1day";
                        mBookOrder.saveOrder();
                    } else {
                        PrintOrderMgr.getInstance().setShippingMethod("1day");
                    }
                }
                break;
        }
    }


    /**
     * Disabled and half transparent while the address fails PrintOrderMgr's validity check.
     */
    private void updateNextBtn() {
        boolean isValid = PrintOrderMgr.isShippingAddressIsValid(getShippingAddress());
        mNextBtn.setEnabled(isValid);
        mNextBtn.setAlpha(isValid ? 1.0f : 0.5f);
    }

    /**
     * Shipping options are offered only for US addresses. For a US print order the method is reset
     * to flatrate and the radio buttons are set up again, so an earlier choice is replaced
     * whenever this runs; book orders keep their stored method.
     */
    private void updateShippingMethods() {

        String isoCountry = PrintOrderMgr.getCountryAbrevForDispName((String) mCountry.getSelectedItem());

        View shippingMethodHeader = findViewById(R.id.shippingMethodHeader);
        View shippingMethodsCell = findViewById(R.id.shippingMethodsCell);

        if (!isoCountry.equals("US")) {
            shippingMethodHeader.setVisibility(View.GONE);
            shippingMethodsCell.setVisibility(View.GONE);
        } else {
            shippingMethodHeader.setVisibility(View.VISIBLE);
            shippingMethodsCell.setVisibility(View.VISIBLE);

            if (mBookOrder == null) {
                PrintOrderMgr.getInstance().setShippingMethod("flatrate");
                setupShippingMethods();
            }
        }
    }


    /**
     * Sends the order metadata and, on success, opens PrintPayActivity. A print order already
     * being processed blocks this with a message. Book orders go through
     * PhotoBookOrder.setOrderMeta. Print orders are first checked for an accepted address, an
     * order id and fully uploaded photos, then sent through PrintOrderMgr.addMetaData. Both paths
     * show a non-cancelable progress dialog until the callback arrives.
     */
    private void onNext() {

        if (PrintOrderMgr.getInstance().isBusyProcessingOrder()) {
            (new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)).setMessage("Your order is being processed").
                    setPositiveButton("OK", null).show();
            return;
        }

        PrintOrderMgr.PrintOrder.PrintOrderShippingAddr addr = getShippingAddress();

        if (mBookOrder != null) {

            // Readiness for checkout is checked only when the address is accepted; a not-ready
            // order shows the order's status text and stops here.
            if (mBookOrder.setShippingAddress(addr)) {

                if (!mBookOrder.getOrderReadyForCheckout()) {
                    (new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)).setMessage(mBookOrder.getOrderStatus()).
                            setPositiveButton("OK", null).show();
                    return;
                }
            }

            mBookOrder.promoCode = mPromoCode.getText().toString();
            // Captured before the request so the callback knows whether a code was entered, and
            // can tell the next screen when a requested promo was not applied.
            final boolean applyingPromoCode = mBookOrder.promoCode != null &&
                    mBookOrder.promoCode.length() > 0;

            final ProgressDialog busy = new ProgressDialog(this);
            busy.setCancelable(false);
            busy.setMessage("loading");
            busy.show();

            mBookOrder.setOrderMeta(new PhotoBookOrder.SetPhotoBookOrderMetaCB() {
                @Override
                public void success() {
                    busy.cancel();

                    Intent intent = new Intent(ShippingAddrActivity.this, PrintPayActivity.class);

                    // The pay screen receives only the id and looks up the order again, as this
                    // screen does.
                    intent.putExtra("photo-book-order-id", mBookOrder.orderId);

                    // The promo description is passed on only when a code was entered, the order
                    // reports it as not applied, and a description exists.
                    if (applyingPromoCode && !mBookOrder.getPromoApplied()
                            && mBookOrder.getPromoDescription() != null) {
                        intent.putExtra("set-metadata-msg", mBookOrder.getPromoDescription());
                    }

                    ShippingAddrActivity.this.startActivity(intent);
                }

                @Override
                public void fail(int status, String errMsg) {
                    busy.cancel();
                    (new AlertDialog.Builder(ShippingAddrActivity.this, AlertDialog.THEME_HOLO_LIGHT)).setMessage(errMsg).
                            setPositiveButton("OK", null).show();
                }
            });

        } else {

            // An address refused by PrintOrderMgr ends here without a message.
            if (!PrintOrderMgr.getInstance().setShippingAdress(addr)) {
                return;
            }

            final PrintOrderMgr pm = PrintOrderMgr.getInstance();

            // The metadata request needs an order id and all photos uploaded; otherwise uploads
            // are retried and the user is sent back to the previous screen when the message is
            // dismissed.
            if (pm.getOrderID() == null ||
                    !pm.hasAllPhotosUploaded()) {
                pm.retryUnuploadedPhotos();
                String errmsg = "Some pages have not been uploaded yet.";
                // The connection hint is added only when PrintOrderMgr reports no network.
                if (!pm.isNetworkAvailable()) {
                    errmsg += " Please make sure you have an internet connection.";
                }
                (new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)).setMessage(errmsg).
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                ShippingAddrActivity.this.finish();
                            }
                        }).show();
                return;
            }

            // The code is stored on the manager first and read back, so the check below uses the
            // manager's stored value.
            PrintOrderMgr.getInstance().setPromoCode(mPromoCode.getText().toString());

            String promoCode = PrintOrderMgr.getInstance().getPromoCode();
            final boolean applyingPromoCode = promoCode != null && promoCode.length() > 0;

            final ProgressDialog busy = new ProgressDialog(this);
            busy.setCancelable(false);
            busy.setMessage("loading");
            busy.show();

            pm.addMetaData(new PrintOrderMgr.RequestAddMetaDataCB() {
                @Override
                public void success(PrintOrderMgr.PLapiAddMetaDataResult res) {
                    busy.cancel();

                    Intent intent = new Intent(ShippingAddrActivity.this, PrintPayActivity.class);

                    if (applyingPromoCode && !PrintOrderMgr.getInstance().getPromoApplied()
                            && PrintOrderMgr.getInstance().getPromoDescription() != null) {
                        intent.putExtra("set-metadata-msg", PrintOrderMgr.getInstance().getPromoDescription());
                    }

                    ShippingAddrActivity.this.startActivity(intent);
                }

                @Override
                public void fail(int status, String errMsg) {
                    busy.cancel();
                    // Status 9991 refreshes the order and status 9992 forces all photos to upload
                    // again; both show the same re-upload message and close this screen on OK. Any
                    // other failure shows the server's message and keeps the user here.
                    if (status == 9991) {

                        pm.refreshOrder();
                        (new AlertDialog.Builder(ShippingAddrActivity.this, AlertDialog.THEME_HOLO_LIGHT)).setMessage("Please re-upload your print order pages and try again.").
                                setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        ShippingAddrActivity.this.finish();
                                    }
                                }).show();

                    } else if (status == 9992) {

                        pm.forceReUploadAllPhotos();
                        (new AlertDialog.Builder(ShippingAddrActivity.this, AlertDialog.THEME_HOLO_LIGHT)).setMessage("Please re-upload your print order pages and try again.").
                                setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        ShippingAddrActivity.this.finish();
                                    }
                                }).show();

                    } else {
                        (new AlertDialog.Builder(ShippingAddrActivity.this, AlertDialog.THEME_HOLO_LIGHT)).setMessage(errMsg).
                                setPositiveButton("OK", null).show();
                    }
                }
            });
        }
    }
}
