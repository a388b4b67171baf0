/*
 * Loads the bundled terms into a WebView and turns the two buttons into the activity's result.
 * Accept finishes with RESULT_OK and decline with RESULT_CANCELED, so a caller that starts it for
 * a result can read the choice.
 */
package com.renvilix.projectlife.printui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renvilix.projectlife.databinding.ActivityEulaBinding;
import com.renvilix.projectlife.utils.PLUtils;

/**
 * Shows the print service's terms before an account is made. RESULT_OK means they were accepted.
 */
public class EULAActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEulaBinding binding = ActivityEulaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.webView.loadUrl("file:///android_asset/files/eula.html");
        PLUtils.addButtonHighlight(binding.acceptBtn);
        PLUtils.addButtonHighlight(binding.declineBtn);
        binding.acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        binding.declineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with Back also finishes without setting a result, which Android reports
                // as RESULT_CANCELED, the same as declining.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
