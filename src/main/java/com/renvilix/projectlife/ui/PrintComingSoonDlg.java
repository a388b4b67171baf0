/*
 * Dialog that shows one image from its layout over a transparent window background and closes when
 * that image is tapped; all three constructors run the same setup.
 */
package com.renvilix.projectlife.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.renvilix.projectlife.R;

/**
 * Print coming soon message dialog UI
 */

public class PrintComingSoonDlg extends Dialog {

    public PrintComingSoonDlg(Context context) {
        super(context);
        commonInit();
    }

    public PrintComingSoonDlg(Context context, int themeResId) {
        super(context, themeResId);
        commonInit();
    }

    protected PrintComingSoonDlg(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        commonInit();
    }

    /**
     * Inflates with no parent because setContentView attaches the view to the dialog's window. The
     * image lookup goes through the dialog, so it must come after setContentView.
     */
    private void commonInit() {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_printcomingsoon, null);
        setContentView(rootView);
        getWindow().setBackgroundDrawableResource(R.drawable.transperent_color);
        ImageView comingSoonImg = (ImageView) findViewById(R.id.comingSoonImg);
        comingSoonImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
