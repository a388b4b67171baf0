/*
 * Shows question-and-answer pairs, read from a JSON asset, in a dialog where tapping a question
 * reveals or hides its answer. newInstance stores the title and asset path as fragment arguments.
 * onCreate reads and parses the asset into mFaqs and sets the dialog style. onCreateView then
 * builds one card per pair inside the layout's scroll container and sets the dialog title. If the
 * asset cannot be read, mFaqs stays the empty list it starts as, so the dialog has no cards.
 */
package com.renvilix.projectlife.ui;

import android.animation.LayoutTransition;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.utils.PLUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FaqDlg extends DialogFragment {
    /**
     * Gson fills Q and A from keys of the same names in each object of the JSON array.
     */
    private static class FaqPair {
        @SerializedName("Q")
        String Q = "";
        @SerializedName("A")
        String A = "";
    }

    String mTitle;
    List<FaqPair> mFaqs = new ArrayList<FaqPair>();

    /**
     * An empty public constructor lets the framework recreate the fragment; values arrive through
     * the arguments Bundle set in newInstance.
     */
    public FaqDlg() {

    }

    /**
     * Arguments are kept in a Bundle rather than fields so they survive the fragment being
     * recreated; onCreate reads them back under the same keys.
     */
    public static FaqDlg newInstance(String title, String jsonPath) {
        FaqDlg dlg = new FaqDlg();

        Bundle args = new Bundle();
        args.putString("faq-title", title);
        args.putString("faq-jsonpath", jsonPath);
        dlg.setArguments(args);

        return dlg;
    }

    private LinearLayout mFaqLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title falls back to FAQs when nothing was stored under this key.
        mTitle = getArguments().getString("faq-title", "FAQs");
        String jsonPath = getArguments().getString("faq-jsonpath", "");

        String json = null;
        try {
            InputStream is = PLApp.getAppContext().getAssets().open(jsonPath);

            // The buffer is sized from available(), filled with one read, then decoded as UTF-8;
            // an IOException is printed and leaves json null, so parsing is skipped.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (json != null) {
            Gson gson = new Gson();
            // The TypeToken carries the generic list type so Gson builds FaqPair items; the result
            // replaces the initial empty list.
            mFaqs = gson.fromJson(json, new TypeToken<ArrayList<FaqPair>>(){}.getType());
        }

        // setStyle has to run here, before the dialog is created, for the Holo light dialog theme
        // to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_faq, container, false);

        mFaqLayout = (LinearLayout)rootView.findViewById(R.id.faqScrollLayout);

        // Margin and padding share one dp value; e.g. if 9 dp came to 27 px, each card gets 27 px
        // at the sides and 13 px (integer half) above and below, about 26 px between neighbouring
        // cards.
        int margin = (int)PLUtils.dpToPx(9.0f, rootView);
        int padding = (int)PLUtils.dpToPx(9.0f, rootView);

        for (FaqPair pair : mFaqs) {
            final CardView card = new CardView(getActivity());
            card.setRadius(0);                          // No corners
            card.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cardParams.setMargins(margin, margin/2, margin, margin/2);
            card.setLayoutParams(cardParams);

            final LinearLayout content = new LinearLayout(getActivity());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Showing an answer and resizing the card animate over 200 ms with no delay, while
            // DISAPPEARING and CHANGE_DISAPPEARING are disabled so hiding an answer takes effect
            // at once.
            LayoutTransition trans = new LayoutTransition();
            trans.setDuration(200);
            trans.disableTransitionType(LayoutTransition.DISAPPEARING);
            trans.enableTransitionType(LayoutTransition.CHANGING);
            trans.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
            trans.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            trans.enableTransitionType(LayoutTransition.APPEARING);
            trans.setStartDelay(LayoutTransition.APPEARING, 0);
            trans.setStartDelay(LayoutTransition.DISAPPEARING, 200);
            trans.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
            trans.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
            trans.setStartDelay(LayoutTransition.CHANGING, 0);
            content.setLayoutTransition(trans);

            final TextView texQ = new TextView(getActivity());
            texQ.setText(pair.Q);
            texQ.setBackgroundColor(Color.WHITE);
            texQ.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            texQ.setPadding(padding, padding, padding, padding);
            texQ.setTextColor(Color.rgb(80, 80, 80));
            texQ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            final TextView texA = new TextView(getActivity());
            texA.setText(pair.A);
            texA.setBackgroundColor(Color.WHITE);
            texA.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            texA.setPadding(padding, padding, padding, padding);
            texA.setTextColor(Color.rgb(120, 120, 120));
            texA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Answers start hidden, so only the question shows until the card is tapped.
            texA.setVisibility(View.GONE);


            mFaqLayout.addView(card);
            card.addView(content);
            content.addView(texQ);
            content.addView(texA);

            // The whole card is the tap target; each tap flips this card's answer between GONE and
            // VISIBLE, and GONE removes it from layout so the card shrinks back to the question.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    texA.setVisibility((texA.getVisibility() == View.VISIBLE ) ? View.GONE : View.VISIBLE);
                }
            });
        }

        // The title comes from the arguments or its FAQs default.
        getDialog().setTitle(mTitle);

        return rootView;
    }
}
