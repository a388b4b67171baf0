/*
 * Shows and edits app-wide defaults held by the PageBuilder singleton: page and collage design,
 * square corners, drop shadows, and font name and size for both regular and FFT text. onCreate
 * reads each current setting, sets the matching control to it, and then attaches a listener that
 * writes each user change straight back to PageBuilder, so there is no separate save step. Design
 * picks go through a list dialog that also refreshes the thumbnail and name shown on screen. The
 * FFT font controls are filled in either way, but they are disabled and dimmed when
 * getFreeFormTextIsPurchased returns false.
 */
package com.renvilix.projectlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;

public class PrefsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefs);

        LayoutThumbnailView pageThumb = (LayoutThumbnailView) this.findViewById(R.id.pageThumb);
        LayoutThumbnailView collageThumb = (LayoutThumbnailView) this.findViewById(R.id.collageThumb);
        TextView pageThumbName = (TextView) this.findViewById(R.id.pageThumbName);
        TextView collageThumbName = (TextView) this.findViewById(R.id.collageThumbName);
        Switch squareCornersSwitch = (Switch) this.findViewById(R.id.squareCornersSwitch);
        Switch dropShadowsSwitch = (Switch) this.findViewById(R.id.dropShadowsSwitch);
        Spinner fontNameSpinner = (Spinner) this.findViewById(R.id.fontNameSpinner);
        Spinner fontSizeSpinner = (Spinner) this.findViewById(R.id.fontSizeSpinner);
        Spinner fftFontNameSpinner = (Spinner) this.findViewById(R.id.fftFontNameSpinner);
        Spinner fftFontSizeSpinner = (Spinner) this.findViewById(R.id.fftFontSizeSpinner);
        TextView versionString = (TextView) this.findViewById(R.id.versionString);
        versionString.setText("3.7.4");


        // The page thumbnail uses the default page design and the collage thumbnail the default
        // small-print design. The collage thumbnail is always drawn with square corners, while the
        // page thumbnail's corners follow the square-corners switch below.
        String pageDesignName = PageBuilder.getInstance().getDefaultPageDesignSetting();
        String collageDesignName = PageBuilder.getInstance().getDefaultSmallPrintDesignSetting();
        pageThumb.setLayout(PageBuilder.getInstance().getLayoutWithName(pageDesignName));
        collageThumb.setLayout(PageBuilder.getInstance().getLayoutWithName(collageDesignName));
        collageThumb.setRoundedCorners(false);

        pageThumbName.setText(pageDesignName);
        collageThumbName.setText(collageDesignName);


        RelativeLayout pageTemplateCell = (RelativeLayout) this.findViewById(R.id.pageTemplateCell);
        PLUtils.addButtonHighlight(pageTemplateCell);
        // Each tap builds a fresh title-less dialog listing the owned 12x12 layout names. Picking
        // one updates the thumbnail, its label and the stored default, then dismisses the dialog.
        pageTemplateCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(PrefsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_listdialog);

                ListView listView = (ListView) dialog.findViewById(R.id.List);
                final ArrayList<String> designNames = PageBuilder.getInstance().getLayoutNames12x12Owned();
                ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(PrefsActivity.this, android.R.layout.simple_list_item_1, designNames);
                listView.setAdapter(listAdapter);

                dialog.show();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The position indexes the same designNames list that was given to the
                        // adapter, so the row the user tapped and the name stored always match.
                        String designName = designNames.get(position);
                        pageThumb.setLayout(PageBuilder.getInstance().getLayoutWithName(designName));
                        pageThumbName.setText(designName);
                        PageBuilder.getInstance().setDefaultPageDesignSetting(designName);
                        dialog.dismiss();
                    }
                });

            }
        });

        RelativeLayout collageTemplateCell = (RelativeLayout) this.findViewById(R.id.collageTemplateCell);
        PLUtils.addButtonHighlight(collageTemplateCell);
        // Same flow as the page cell, but it lists small-print layout names and stores the pick
        // through setDefaultCollageDesignSetting.
        collageTemplateCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(PrefsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_listdialog);

                ListView listView = (ListView) dialog.findViewById(R.id.List);
                final ArrayList<String> designNames = PageBuilder.getInstance().getLayoutNamesSmallPrint();
                ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(PrefsActivity.this, android.R.layout.simple_list_item_1, designNames);
                listView.setAdapter(listAdapter);

                dialog.show();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        String designName = designNames.get(position);
                        collageThumb.setLayout(PageBuilder.getInstance().getLayoutWithName(designName));
                        collageThumbName.setText(designName);
                        PageBuilder.getInstance().setDefaultCollageDesignSetting(designName);
                        dialog.dismiss();
                    }
                });

            }
        });



        // A stored true means square corners, so the thumbnail's rounded flag is always the
        // inverse of the switch: checked gives setRoundedCorners(false).
        boolean defaultSetting = PageBuilder.getInstance().getDefaultSquareCornersSetting();
        squareCornersSwitch.setChecked(defaultSetting);
        pageThumb.setRoundedCorners(!defaultSetting);
        squareCornersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PageBuilder.getInstance().setDefaultSquareCornersSetting(isChecked);
                pageThumb.setRoundedCorners(!isChecked);
            }
        });


        // The stored flag means shadows are off, while the switch means shadows are on, so both
        // reading and writing negate it. A stored true shows the switch unchecked, and checking it
        // stores false.
        defaultSetting = PageBuilder.getInstance().getDefaultDropShadowOffSetting();
        dropShadowsSwitch.setChecked(!defaultSetting);
        dropShadowsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PageBuilder.getInstance().setDefaultDropShadowOffSetting(!isChecked);

            }
        });


        // fontNames and fontDisplayNames are built in the same order, so spinner position i maps
        // to fontNames.get(i) even though the spinner shows display names. Both font-name spinners
        // share these two lists.
        final List<String> fontNames = PageBuilder.getInstance().getOwnedFontNames();
        List<String> fontDisplayNames = new ArrayList<>();
        String defaultFontName = PageBuilder.getInstance().getDefaultFontNameSetting();
        // -1 means the stored default is not among the owned fonts, so no selection is forced. If
        // a name appeared twice, the loop would keep the last matching index.
        int defaultFontIndex = -1;
        for (int i = 0; i < fontNames.size(); i++) {
            String curFontName = fontNames.get(i);
            String displayFontName = PageBuilder.getDisplayFontNameForFontName(curFontName);
            fontDisplayNames.add(displayFontName);
            if (defaultFontName.equals(curFontName)) {
                defaultFontIndex = i;
            }
        }

        ArrayAdapter<String> fontNamesAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fontDisplayNames);
        fontNameSpinner.setAdapter(fontNamesAdapter);
        if (defaultFontIndex != -1) {
            fontNameSpinner.setSelection(defaultFontIndex);
        }
        fontNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The bounds check keeps an out-of-range position from reaching fontNames.get
                // before the default is written.
                if ((i > -1) && (i < fontNames.size())) {
                    String fontName = fontNames.get(i);
                    PageBuilder.getInstance().setDefaultFontNameSetting(fontName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Sizes are offered as whole numbers from 8 to 144. The stored float is truncated and
        // clamped into that range so it always matches an entry: 10.7 becomes 10 at index 2, and
        // 200 becomes 144 at index 136.
        float defaultSizeFloat = PageBuilder.getInstance().getDefaultFontSizeSetting();
        int defaultSize = (int) defaultSizeFloat;
        defaultSize = Math.min(144, defaultSize);
        defaultSize = Math.max(8, defaultSize);
        List<String> fontSizeNames = new ArrayList<>();
        int defaultSizeIndex = -1;
        // Index i stands for size i + 8, giving 137 entries; onItemSelected uses the same offset
        // to turn a position back into a size.
        for (int i = 0; i <= 136; i++) {
            int sizeVal = i + 8;
            fontSizeNames.add(Integer.toString(sizeVal));
            if (defaultSize == sizeVal) {
                defaultSizeIndex = i;
            }
        }

        ArrayAdapter<String> sizeNamesAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fontSizeNames);
        fontSizeSpinner.setAdapter(sizeNamesAdapter);
        if (defaultSizeIndex != -1) {
            fontSizeSpinner.setSelection(defaultSizeIndex);
        }
        fontSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reverses the list's offset; for example, position 4 stores 12.0.
                float sizeVal = i + 8;
                PageBuilder.getInstance().setDefaultFontSizeSetting(sizeVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        // Looks up the FFT font default in the fontNames list built above and shows it with the
        // same display names; -1 again means no match.
        String defaultFFTFontNameSetting = PageBuilder.getInstance().getDefaultFFTFontNameSetting();
        int defaultFFTFontIndex = -1;
        for (int i = 0; i < fontNames.size(); i++) {
            String curFontName = fontNames.get(i);
            if (defaultFFTFontNameSetting.equals(curFontName)) {
                defaultFFTFontIndex = i;
            }
        }
        ArrayAdapter<String> fftFontNamesAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fontDisplayNames);
        fftFontNameSpinner.setAdapter(fftFontNamesAdapter);
        if (defaultFFTFontIndex != -1) {
            fftFontNameSpinner.setSelection(defaultFFTFontIndex);
        }
        fftFontNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if ((i > -1) && (i < fontNames.size())) {
                    String fontName = fontNames.get(i);
                    PageBuilder.getInstance().setDefaultFFTFontNameSetting(fontName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same truncate-and-clamp step and the same 8 to 144 list as the regular size spinner, so
        // 7.5 shows as 8 at index 0.
        float defaultFFTSizeFloat = PageBuilder.getInstance().getDefaultFFTFontSizeSetting();
        int defaultFFTSize = (int) defaultFFTSizeFloat;
        defaultFFTSize = Math.min(144, defaultFFTSize);
        defaultFFTSize = Math.max(8, defaultFFTSize);
        List<String> fftFontSizeNames = new ArrayList<>();
        int defaultFFTSizeIndex = -1;
        for (int i = 0; i <= 136; i++) {
            int sizeVal = i + 8;
            fftFontSizeNames.add(Integer.toString(sizeVal));
            if (defaultFFTSize == sizeVal) {
                defaultFFTSizeIndex = i;
            }
        }

        ArrayAdapter<String> fftSizeNamesAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fftFontSizeNames);
        fftFontSizeSpinner.setAdapter(fftSizeNamesAdapter);
        if (defaultFFTSizeIndex != -1) {
            fftFontSizeSpinner.setSelection(defaultFFTSizeIndex);
        }
        fftFontSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                float sizeVal = i + 8;
                PageBuilder.getInstance().setDefaultFFTFontSizeSetting(sizeVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Without the purchase, the FFT spinners still show the stored defaults but cannot be
        // changed; half alpha marks them as disabled.
        if (!PageBuilder.getInstance().getFreeFormTextIsPurchased()) {
            fftFontNameSpinner.setEnabled(false);
            fftFontSizeSpinner.setEnabled(false);
            fftFontNameSpinner.setAlpha(0.5f);
            fftFontSizeSpinner.setAlpha(0.5f);

        }

    }



}
