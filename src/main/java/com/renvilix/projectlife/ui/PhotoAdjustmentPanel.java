/*
 * Inflates a panel with one shared slider, three mode buttons that switch the slider between
 * brightness, contrast and saturation, and two more buttons (rotate and ptgBtn) that only forward
 * taps. The panel keeps one stored value per mode. The active mode decides which stored value the
 * slider shows and which one slider movement updates. Outside code pushes values in through the
 * three setters. It learns of changes through the listener: a start event when a drag begins, a
 * progress event on each progress change, and an end event carrying the mode and the final value.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvilix.projectlife.R;

/**
 * Photo adjustment panel
 */

public class PhotoAdjustmentPanel extends LinearLayout {

    /**
     * Callback interface for the panel; every call site checks for a null listener first, so
     * nothing is reported until setListener has been called.
     */
    public interface PhotoAdjustmentListener {
        public void onRotateTapped();
        public void onPTGTapped();
        public void onValueChangeStarted();
        /**
         * Receives only the new slider progress, in whichever mode is active. It also fires for
         * progress changes made by the setters or by a mode switch, because SeekBar reports
         * programmatic changes too.
         */
        public void onValueChanging(int newBrightness);
        public void onValueChangeEnded(ControlMode mode, int newVal);
    }

    /**
     * Which of the three stored values the shared slider currently shows and edits.
     */
    public enum ControlMode {
        MdBright,
        MdContrast,
        MdSaturation
    }


    private SeekBar slider;
    private TextView controlLabel;
    private ImageButton brightnessBtn;
    private ImageButton contrastBtn;
    private ImageButton saturationBtn;
    private ImageButton rotateBtn;
    private ImageButton ptgBtn;
    /**
     * Active mode; each constructor sets it before commonInit, and commonInit sets it to MdBright
     * again at its end through updateMode.
     */
    private ControlMode mode;
    private PhotoAdjustmentListener mListener;
    /**
     * Last known value per mode, starting at 0, so switching modes puts the slider back where that
     * quantity was left; no range is enforced here.
     */
    private int mCurBrightnessVal = 0;
    private int mCurContrastVal = 0;
    private int mCurSaturationVal = 0;


    public PhotoAdjustmentPanel(Context context) {
        super(context);
        this.mode = ControlMode.MdBright;
        commonInit();
    }

    public PhotoAdjustmentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = ControlMode.MdBright;
        commonInit();
    }

    public PhotoAdjustmentPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mode = ControlMode.MdBright;
        commonInit();
    }

    /**
     * Always stores the value, but only moves the slider when brightness is the active mode.
     * Otherwise the value shows up the next time updateMode selects brightness. When the slider
     * does move, the listener also gets onValueChanging for this call.
     */
    public void setCurBrightnessVal(int brightnessVal) {
        this.mCurBrightnessVal = brightnessVal;
        if (this.mode == ControlMode.MdBright) {
            this.slider.setProgress(brightnessVal);
        }
    }

    /**
     * Same pattern as setCurBrightnessVal, applied to the contrast slot.
     */
    public void setCurContrastVal(int contrastVal) {
        this.mCurContrastVal = contrastVal;
        if (this.mode == ControlMode.MdContrast) {
            this.slider.setProgress(contrastVal);
        }
    }

    /**
     * Same pattern as setCurBrightnessVal, applied to the saturation slot.
     */
    public void setCurSaturationVal(int saturationVal) {
        this.mCurSaturationVal = saturationVal;
        if (this.mode == ControlMode.MdSaturation) {
            this.slider.setProgress(saturationVal);
        }
    }


    public void setListener(PhotoAdjustmentListener listener) {
        this.mListener = listener;
    }

    /**
     * Inflates the layout into this view itself, looks up the child views and wires their
     * listeners. The closing updateMode call comes after the wiring so the label, button images
     * and slider all match the brightness default.
     */
    private void commonInit() {
        View.inflate(getContext(), R.layout.layout_adjust_photo_panel, this);
        this.slider = (SeekBar) findViewById(R.id.seekBar);
        this.controlLabel = (TextView) findViewById(R.id.controlLabel);
        this.brightnessBtn = (ImageButton) findViewById(R.id.brightnessButton);
        this.contrastBtn = (ImageButton) findViewById(R.id.contrastButton);
        this.saturationBtn = (ImageButton) findViewById(R.id.saturationButton);
        this.rotateBtn = (ImageButton) findViewById(R.id.rotateButton);
        this.ptgBtn = (ImageButton) findViewById(R.id.ptgBtn);

        this.slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the progress into the active mode's slot and leaves the other two alone;
                // for example, dragging to 40 in contrast mode sets mCurContrastVal to 40.
                switch (PhotoAdjustmentPanel.this.mode) {
                    case MdBright:
                        PhotoAdjustmentPanel.this.mCurBrightnessVal = progress;
                        break;
                    case MdContrast:
                        PhotoAdjustmentPanel.this.mCurContrastVal = progress;
                        break;
                    case MdSaturation:
                        PhotoAdjustmentPanel.this.mCurSaturationVal = progress;
                        break;
                    default:
                        break;
                }
                if (mListener != null) {
                    mListener.onValueChanging(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onValueChangeStarted();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the active mode with the final progress read from the slider, so the
                // listener learns which quantity the finished drag belongs to.
                if (mListener != null) {
                    mListener.onValueChangeEnded(mode, seekBar.getProgress());
                }
            }
        });

        this.brightnessBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAdjustmentPanel.this.updateMode(ControlMode.MdBright);
            }
        });

        this.contrastBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAdjustmentPanel.this.updateMode(ControlMode.MdContrast);
            }
        });

        this.saturationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAdjustmentPanel.this.updateMode(ControlMode.MdSaturation);
            }
        });

        // Rotate and the ptgBtn button change no panel state; they only notify the listener.
        this.rotateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRotateTapped();
                }
            }
        });

        this.ptgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPTGTapped();
                }
            }
        });

        this.updateMode(ControlMode.MdBright);
    }

    /**
     * The mode is assigned before setProgress because setProgress triggers onProgressChanged,
     * which stores into the current mode's slot. In this order it writes the new mode's own value
     * back to itself; the reverse order would overwrite the old mode's value. Each case shows the
     * _hl image on one button and the plain image on the other two.
     */
    private void updateMode(ControlMode newMode) {
        this.mode = newMode;
        switch (this.mode) {
            case MdBright:
                this.controlLabel.setText("BRIGHTNESS");
                this.brightnessBtn.setImageResource(R.drawable.brightness_hl);
                this.contrastBtn.setImageResource(R.drawable.contrast);
                this.saturationBtn.setImageResource(R.drawable.saturation);
                this.slider.setProgress(this.mCurBrightnessVal);
                break;
            case MdContrast:
                this.controlLabel.setText("CONTRAST");
                this.brightnessBtn.setImageResource(R.drawable.brightness);
                this.contrastBtn.setImageResource(R.drawable.contrast_hl);
                this.saturationBtn.setImageResource(R.drawable.saturation);
                this.slider.setProgress(this.mCurContrastVal);
                break;
            case MdSaturation:
                this.controlLabel.setText("SATURATION");
                this.brightnessBtn.setImageResource(R.drawable.brightness);
                this.contrastBtn.setImageResource(R.drawable.contrast);
                this.saturationBtn.setImageResource(R.drawable.saturation_hl);
                this.slider.setProgress(this.mCurSaturationVal);
                break;
            default:
                break;
        }
    }

}
