/*
 * A dialog whose content is the book type picker layout. Each of its three constructors passes its
 * arguments to the matching Dialog constructor and then calls commonInit, so the view is in place
 * whichever one is used.
 */
package com.renvilix.projectlife.printui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.renvilix.projectlife.R;

public class PhotoBookTypePickerDialog extends Dialog {
    public PhotoBookTypePickerDialog(Context context) {
        super(context);

        commonInit();
    }

    public PhotoBookTypePickerDialog(Context context, int themeResId) {
        super(context, themeResId);

        commonInit();
    }

    protected PhotoBookTypePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        commonInit();
    }

    private void commonInit() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent and then installed as the dialog's entire content.
        View view = inflater.inflate(R.layout.dialog_book_type_picker, null);

        setContentView(view);
    }
}
