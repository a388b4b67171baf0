/*
 * Inflates its layout and loads the bundled privacy HTML from the app's assets into the WebView;
 * it takes no input and keeps no state.
 */
package com.renvilix.projectlife.printui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvilix.projectlife.databinding.ActivityPrivacyPolicyBinding;

/**
 * Shows the privacy policy that ships with the app.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPrivacyPolicyBinding binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.privwebview.loadUrl("file:///android_asset/files/privacy.html");
    }
}
