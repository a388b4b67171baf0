/*
 * Drives the sign-in screen for printing. A first panel offers login or registration, and picking
 * one slides in the email and password fields; the shared mLoginMode flag decides what the main
 * button and the forgot-password button do. Both text fields feed one check that enables the main
 * button only for a well-formed email and a password of three or more characters. Login, account
 * creation and reset requests go through PrintOrderMgr callbacks, each behind a non-cancelable
 * progress dialog. Registration first passes through an EULA activity whose result triggers
 * account creation, and an incoming reset-password link skips the panels and asks straight for a
 * new password.
 */
package com.renvilix.projectlife.printui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.ui.FaqDlg;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Read by the validator on every keystroke and again when a request is sent, so their current
     * text is the only place the credentials are held.
     */
    private EditText mUsernameEntry,
            mPwEntry;
    /**
     * True when the login panel was chosen and false for registration. It is set by the two start
     * buttons before the panel slides in, and read again when the main button is pressed and when
     * the panel slides back out.
     */
    private boolean mLoginMode = true;
    /**
     * Used only in login mode; its visibility and alpha are driven by the slide animations.
     */
    private Button forgotPWBtn;
    /**
     * Needs a local part, "@", a domain that may contain dots, then a final dot and 2 to 20
     * letters. matches() requires the whole input to fit, so leading or trailing spaces make an
     * entry invalid.
     */
    private static final Pattern sEmailRegex = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,20}");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String lastEmail;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        TextView tv = (TextView)findViewById(R.id.printLoginTitle);
        tv.setTypeface(PLApp.getProjectFont());
        final Button bStartLogin = (Button)findViewById(R.id.printLoginStartLoginBtn);
        bStartLogin.setTypeface(PLApp.getProjectFont());
        Button bStartReg = (Button)findViewById(R.id.printLoginStartRegBtn);
        bStartReg.setTypeface(PLApp.getProjectFont());
        Button bCancel = (Button)findViewById(R.id.printLoginCancelBtn);
        bCancel.setTypeface(PLApp.getProjectFont());
        Button bLogin = (Button)findViewById(R.id.printLoginLoginBtn);
        bLogin.setTypeface(PLApp.getProjectFont());
        Button bPP = (Button)findViewById(R.id.privPolicyBtn);
        bPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });
        Button bFaq = findViewById(R.id.printFaqBtn);
        bFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFAQ();
            }
        });
        forgotPWBtn = (Button)findViewById(R.id.forgotPWBtn);
        forgotPWBtn.setTypeface(PLApp.getProjectFont());
        mUsernameEntry = (EditText) findViewById(R.id.usernameField);
        mUsernameEntry.setTypeface(PLApp.getProjectFont());
        mPwEntry = (EditText) findViewById(R.id.passwordField);
        mPwEntry.setTypeface(PLApp.getProjectFont());

        PLUtils.addButtonHighlight(bStartLogin);
        PLUtils.addButtonHighlight(bStartReg);
        PLUtils.addButtonHighlight(bCancel);
        PLUtils.addButtonHighlight(bLogin);
        PLUtils.addButtonHighlight(forgotPWBtn);
        PLUtils.addButtonHighlight(bPP);
        PLUtils.addButtonHighlight(bFaq);

        // Each start button records the mode first, because showRightViews reads mLoginMode to
        // pick the button label and to decide whether to fade in the forgot-password button.
        bStartLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginMode = true;
                showRightViews();
            }
        });
        bStartReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginMode = false;
                showRightViews();
            }
        });
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        // One button serves both modes. In login mode it sends the credentials directly; otherwise
        // it opens the EULA screen, and the account is created only once that screen returns
        // RESULT_OK in onActivityResult.
        bLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginMode)
                    login();
                else
                    showAccountCreateEula();
            }
        });
        // The button starts disabled and is re-enabled only through the text watchers below, once
        // both fields pass the checks.
        disableLoginButton();
        forgotPWBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPWReset();
            }
        });
        // onTextChanged runs after the new text is in place, so each keystroke re-checks the pair;
        // the password watcher below does the same from the other field.
        mUsernameEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateLoginButton(charSequence.toString(), mPwEntry.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPwEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateLoginButton(mUsernameEntry.getText().toString(), charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The saved email is filled in only on a fresh start, not when the activity is recreated
        // with saved state. Setting the text fires the username watcher, but with an empty
        // password the button stays disabled.
        if (savedInstanceState == null) {
            lastEmail = PrintOrderMgr.getInstance().getLastLoginEmail();
            mUsernameEntry.setText(lastEmail);
        }
        // handle a projectlife://resetPassword?uid=...&resetToken=... app link
        Uri deepLink = getIntent().getData();
        // Only a link whose scheme and host both match is handled; any other intent data is
        // ignored and the normal panels are shown.
        if (deepLink != null && deepLink.getScheme().equals("projectlife") && deepLink.getHost().equals("resetPassword")) {
            String uid = deepLink.getQueryParameter("uid");
            String rt = deepLink.getQueryParameter("resetToken");
            // Both query parameters must be present, or the screen falls back to the normal login
            // panels. Hiding the button holder keeps the start panel from showing behind the reset
            // dialog.
            if (uid != null && rt != null) {
                RelativeLayout rl = findViewById(R.id.printLoginBtnsHolder);
                rl.setVisibility(View.INVISIBLE);
                handlePasswordReset(uid, rt);
            }
        }
    }

    /**
     * Asks for a new password and sends it with the link's uid and token. Every dialog button path
     * ends in finish(), so the activity closes after the reset whether it worked, failed, was
     * refused locally or was cancelled.
     */
    private void handlePasswordReset(final String uid, final String token) {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("You may now reset your Project Life Printing account password")
                .setView(input)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        String pw = input.getText().toString();
                        // Two local checks come before any network call, and an empty entry and a
                        // one- or two-character entry each get their own message. For example,
                        // "ab" has length 2, fails the second test and is refused, while "abc"
                        // passes and is sent. The threshold of three matches the one used to
                        // enable the login button.
                        if (pw.length() > 0) {
                            if (pw.length() > 2) {
                                final ProgressDialog busy = new ProgressDialog(LoginActivity.this);
                                busy.setCancelable(false);
                                busy.show();
                                PrintOrderMgr.getInstance().resetPassword(token, uid, pw, new PrintOrderMgr.ResetPasswordCB() {
                                    @Override
                                    public void success() {
                                        busy.dismiss();
                                        new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                                .setTitle("Success")
                                                .setMessage("Your password was changed")
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    }

                                    @Override
                                    public void fail(int errCode, String errMsg) {
                                        // A failure also finishes the activity once acknowledged,
                                        // so retrying means following the link again.
                                        busy.dismiss();
                                        new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                                .setTitle("Password Reset Failed")
                                                .setMessage(errMsg)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    }
                                });
                            } else {
                                new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                        .setTitle("Password Reset Failed")
                                        .setMessage("Your password must be at least three characters long")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                    .setTitle("Password Reset Failed")
                                    .setMessage("You did not enter a new password")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        finish();
                    }
                }).show();
    }

    /**
     * Request code shared by startActivityForResult in showAccountCreateEula and the first branch
     * of onActivityResult.
     */
    private final int kActivityRes_AcceptEula = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the fields still hold what the user typed, since showAccountCreateEula does
        // not clear them, so createAccount reads them from there. Any other result, including
        // backing out of the EULA screen, shows a cancellation notice.
        if (requestCode == kActivityRes_AcceptEula) {
            if (resultCode == RESULT_OK)
                createAccount();
            else {
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setMessage("Account Creation Cancelled")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } else if (requestCode == 1001) {
            if (data == null)
                return;
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (resultCode == RESULT_OK) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    if (sku != null)
                        PageBuilder.getInstance().handleProductPurchased(sku);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The disabled state is shown by dropping alpha to 0.3, and enableLoginButton restores full
     * opacity; both look the button up by id each time.
     */
    private void disableLoginButton() {
        Button login = (Button)findViewById(R.id.printLoginLoginBtn);

        login.setEnabled(false);
        login.setAlpha(0.3f);
    }

    private void enableLoginButton() {
        Button login = (Button)findViewById(R.id.printLoginLoginBtn);

        login.setEnabled(true);
        login.setAlpha(1.0f);
    }

    /**
     * Neither parameter is used: the current text of both fields is read again, so each watcher
     * gets the same check whichever field changed.
     */
    private void updateLoginButton(String e, String pw) {
        udpateLoginButton(mUsernameEntry.getText().toString(), mPwEntry.getText().toString());
    }

    /**
     * Enables the button only when the email matches sEmailRegex and the password has at least
     * three characters. For example, a valid email with "ab" disables it and "abc" enables it. The
     * email test runs first, so the password length matters only once the email is valid.
     */
    private void udpateLoginButton(CharSequence email, CharSequence pw) {
        if (validateEmail(email)) {
            if (pw.length() >= 3)
                enableLoginButton();
            else
                disableLoginButton();
        } else
            disableLoginButton();
    }

    private boolean validateEmail(CharSequence target) {
        return sEmailRegex.matcher(target).matches();
    }

    /**
     * Hides the soft keyboard using the window token of whichever view has focus; with no focused
     * view the call is skipped.
     */
    private void dismissKeyboard() {
        View v = getWindow().getCurrentFocus();
        if (v != null)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Returns to the start panel, hiding the keyboard first so it does not stay open over the
     * start buttons.
     */
    private void onCancel() {
        dismissKeyboard();
        showLeftViews();
    }
    
    /**
     * Slides the start buttons out to the left and the fields in from the right by the measured
     * width of printLoginBtnsHolder, over 250 ms. With a width of 600 px, the start holder moves
     * from 0 to -600 and the fields holder from 600 to 0. The fields holder is made visible before
     * the animation so the slide can be seen.
     */
    private void showRightViews() {
        View lv = findViewById(R.id.printLoginBtnsHolder);
        View rv1 = findViewById(R.id.printLoginStartBtnsHolder);
        View rv2 = findViewById(R.id.printLoginFieldsHolder);

        rv2.setVisibility(View.VISIBLE);
        Button login;
        login = (Button)findViewById(R.id.printLoginLoginBtn);
        login.setText(mLoginMode ? "Login" : "Create Account");
        // The forgot-password button is set to alpha 0 before becoming visible, so it fades in
        // with the slide rather than appearing at once. In registration mode it is left as it was.
        if (mLoginMode) {
            forgotPWBtn.setAlpha(0);
            forgotPWBtn.setVisibility(View.VISIBLE);
        }
        AnimatorSet aniSet = new AnimatorSet();
        AnimatorSet.Builder builder = aniSet.play(ObjectAnimator.ofFloat(rv1, View.TRANSLATION_X, 0, -lv.getMeasuredWidth()))
                .with(ObjectAnimator.ofFloat(rv2, View.TRANSLATION_X, lv.getMeasuredWidth(), 0));
        if (mLoginMode) {
            builder.with(ObjectAnimator.ofFloat(forgotPWBtn, View.ALPHA, 0,1));
        }
        aniSet.setDuration(250);
        aniSet.start();
    }

    /**
     * Reverses showRightViews over the same 250 ms, moving the start buttons from -width back to 0
     * and the fields out to +width. Clearing both fields fires the text watchers, which disable
     * the main button again.
     */
    private void showLeftViews() {
        View lv = findViewById(R.id.printLoginBtnsHolder);
        View rv1 = findViewById(R.id.printLoginStartBtnsHolder);
        View rv2 = findViewById(R.id.printLoginFieldsHolder);

        mUsernameEntry.setText("");
        mPwEntry.setText("");
        AnimatorSet aniSet = new AnimatorSet();
        AnimatorSet.Builder builder = aniSet.play(ObjectAnimator.ofFloat(rv1, View.TRANSLATION_X,-lv.getMeasuredWidth(),  0))
                .with(ObjectAnimator.ofFloat(rv2, View.TRANSLATION_X, 0, lv.getMeasuredWidth()));
        // The fade-out runs only in login mode, matching the fade-in. The end listener hides the
        // button in either mode, so after the slide it is hidden on the start panel.
        if (mLoginMode) {
            builder.with(ObjectAnimator.ofFloat(forgotPWBtn, View.ALPHA, 1, 0));
        }
        aniSet.setDuration(250);
        aniSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                forgotPWBtn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        aniSet.start();
    }

    /**
     * Sends the typed credentials as they are, without trimming. The progress dialog cannot be
     * cancelled, which keeps the user from acting while the request runs, and both callbacks
     * dismiss it. On success the print options screen opens, this activity finishes, and
     * PageBuilder then refreshes the bonus kits.
     */
    private void login() {
        dismissKeyboard();
        String username = mUsernameEntry.getText().toString();
        String pw = mPwEntry.getText().toString();

        final ProgressDialog busy = new ProgressDialog(this);
        busy.setCancelable(false);
        busy.show();
        PrintOrderMgr.getInstance().login(username, pw, new PrintOrderMgr.LoginCB() {
            @Override
            public void success() {
                busy.dismiss();
                showPrintOpts();
                PageBuilder.getInstance().updateBonusKits();
            }

            @Override
            public void fail(int errCode, String errMsg) {
                busy.dismiss();
                // A null errMsg is shown as "unknown error"; reset and account creation errors use
                // the same fallback.
                new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("Login Error")
                        .setMessage(errMsg == null ? "unknown error" : errMsg)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Only starts the EULA screen. The typed email and password stay in the fields for
     * createAccount to read once the result comes back.
     */
    private void showAccountCreateEula() {
        dismissKeyboard();
        String username = mUsernameEntry.getText().toString();
        String pw = mPwEntry.getText().toString();

        startActivityForResult(new Intent(getBaseContext(), EULAActivity.class), kActivityRes_AcceptEula);
    }

    /**
     * Uses whatever is in the email field. An empty field and one that fails sEmailRegex each get
     * their own message and return early, so the confirmation dialog and the request are reached
     * only with an email that passed both checks.
     */
    private void requestPWReset() {
        dismissKeyboard();
        final String email = mUsernameEntry.getText().toString();
        if (email == null || email.length() <= 0) {
            new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Reset Password")
                    .setMessage("You must enter your account email address before resetting the password.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }
        final boolean validEmail = validateEmail(email);
        if (!validEmail) {
            new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Reset Password")
                    .setMessage(email + " is not a valid email address")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("Would you like to reset the password for this account?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetPassword(email);
                    }
                })
                .setNegativeButton("No", null)
                .create()
                .show();
    }

    /**
     * Asks PrintOrderMgr to send reset instructions for the email, blocking the screen with a
     * non-cancelable progress dialog until either callback dismisses it. Either result shows a
     * message and leaves the user on the login panel.
     */
    private void resetPassword(String email) {
        final ProgressDialog busy = new ProgressDialog(this);
        busy.setCancelable(false);
        busy.show();
        PrintOrderMgr.getInstance().requestPWReset(email, new PrintOrderMgr.RequestPWResetCB() {
            @Override
            public void success() {
                busy.dismiss();
                new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("Reset Password")
                        .setMessage("We've sent you an email that will allow you to reset the password on this account.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void fail(int errCode, String errMsg) {
                busy.dismiss();
                new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("Reset Password Error")
                        .setMessage(errMsg == null ? "unknown error" : errMsg)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Runs only after the EULA screen returns RESULT_OK and reads the credentials still held in
     * the fields. On success it goes to print options as login does, but without the bonus kit
     * refresh that login performs.
     */
    private void createAccount() {
        String username = mUsernameEntry.getText().toString();
        String pw = mPwEntry.getText().toString();

        final ProgressDialog busy = new ProgressDialog(this);
        busy.setCancelable(false);
        busy.show();
        PrintOrderMgr.getInstance().createAccount(username, pw, new PrintOrderMgr.CreateAccountCB() {
            @Override
            public void success() {
                busy.dismiss();
                showPrintOpts();
            }

            @Override
            public void fail(int errCode, String errMsg) {
                busy.dismiss();
                new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("Account Creation Error")
                        .setMessage(errMsg == null ? "unknown error" : errMsg)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Finishing after starting the next screen removes this screen from the back stack, so
     * pressing back from print options does not return here.
     */
    private void showPrintOpts() {
        startActivity(new Intent(getBaseContext(), PrintOptionsActivity.class));
        finish();
    }

    private void showPrivacyPolicy() {
        startActivity(new Intent(getBaseContext(), PrivacyPolicyActivity.class));
    }

    /**
     * Any dialog already tagged "faqdialog" is removed in the same transaction before the new one
     * is shown, so repeated taps do not stack FAQ dialogs. The transaction is added to the back
     * stack so back removes the dialog, and show(ft, tag) commits it.
     */
    private void showFAQ() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("faqdialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        FaqDlg fragment = FaqDlg.newInstance("Printing FAQs", "files/printfaq.json");
        fragment.show(ft, "faqdialog");
    }
}
