/*
 * Declares an activity that holds an optional welcome-video dialog, an optional help-layer view
 * and a creation flag that starts true.
 */
package com.ralveZa.projectlife.ui

import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.renvilix.projectlife.ui.WelcomeVideoDlg

class StartScreen : AppCompatActivity() {
    private var mWelcomeVideo: WelcomeVideoDlg? = null
    private var mHelpLayer: RelativeLayout? = null
    private var mIsCreating = true
}
