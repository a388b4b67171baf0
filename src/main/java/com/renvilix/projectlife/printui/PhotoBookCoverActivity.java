/*
 * Runs the screen where a user designs a photo book cover and stores the result on a
 * PhotoBookOrder looked up from an intent extra. The activity keeps the cover type and an edit
 * mode, and uses them to zoom and rotate a holder layout around PhotoBookCoverView, show the right
 * edit buttons and pick which text panel or photo slot a user action edits. PhotoBookCoverView
 * places its photo, text and logo children from the order's cover specs, which are in cover units
 * and scaled to the view's width. PhotoBookCoverOverlay draws guide lines from the same specs. On
 * confirmation, the cover type, the text or front photo and a thumbnail rendered from the view are
 * written back to the order.
 */
package com.renvilix.projectlife.printui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.model.PLErrorLog;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.ui.CardTextView;
import com.renvilix.projectlife.ui.TouchImageView;
import com.renvilix.projectlife.utils.PLUtils;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the extra "photo-book-order-id" to resolve to an order, because onCreate calls methods on
 * mOrder without checking it for null.
 */
public class PhotoBookCoverActivity extends Activity {

	/**
	 * The order being edited; it supplies the cover specs and the soft-cover flag, and it receives
	 * the saved cover data.
	 */
	private PhotoBookOrder mOrder;
	
	private ToggleButton mSegFull;
	private ToggleButton mSegFront;
	private ToggleButton mSegSpine;
	
	private PhotoBookCoverView mCoverView;
	private PhotoBookCoverOverlay mCoverViewOverlay;
	private RelativeLayout mCoverViewHolder;

	private Spinner mCoverTypeSpinner;
	private TextView mCoverTypeLabel;


	private ImageButton mEditTextBtn;
	private ImageButton mEditPhotoBtn;
	
	private FoilStampedTextEntryPanel mFoilStampedTextEntryPanel;
	private CustomPhotoTextEntryPanel mCustomPhotoTextEntryPanel;

	private String mCoverType;
	
	
	/**
	 * Request code for the photo chooser; onActivityResult matches it to route the chosen URI to
	 * loadImageFromURI.
	 */
	private final int kActivityRes_LoadImage = 1110;
	
	/**
	 * Tallest visible window frame height seen so far; it is treated as the keyboard-closed height
	 * and only grows.
	 */
	private int mFullWindowHeight = 0;
	/**
	 * Frame height from the previous layout pass, so the panel repositioning runs only when the
	 * visible height actually changes.
	 */
	private int mLastWindowHeight = 0;
	
	/**
	 * Set when the visible frame is more than 80 dp shorter than mFullWindowHeight.
	 */
	private boolean mKeyboardVisible = false;

	/**
	 * The area the user is working on. CoverEdit_Back is only selected for soft covers, where the
	 * third segment stands for the back instead of the spine.
	 */
	public enum PBCoverEditMode {
		CoverEdit_Full,
		CoverEdit_Front,
		CoverEdit_Spine,
		CoverEdit_Back
	}
	
	/**
	 * Starts as Full to match mSegFull being checked at the end of setup.
	 */
	private PBCoverEditMode mEditMode = PBCoverEditMode.CoverEdit_Full;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_photo_book_cover);
		
		// If the extra is absent, mOrder stays null.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
		    String orderId = extras.getString("photo-book-order-id");
		    if (orderId != null) {
		    	mOrder = PhotoBookOrder.getBookOrder(orderId);
		    }
		}
		
		mSegFull = (ToggleButton)findViewById(R.id.segFull);
		mSegFront = (ToggleButton)findViewById(R.id.segFront);
		mSegSpine = (ToggleButton)findViewById(R.id.segSpine);
		
		mCoverTypeSpinner = (Spinner) findViewById(R.id.coverTypeSpinner);
		mCoverTypeLabel = (TextView) findViewById(R.id.coverTypeSpinnerLabel);

		mCoverViewHolder = (RelativeLayout)findViewById(R.id.coverViewHolder);
		mCoverView = (PhotoBookCoverView)findViewById(R.id.coverView);
		mCoverViewOverlay = (PhotoBookCoverOverlay)findViewById(R.id.coverViewOverlay);
	
		mEditTextBtn = (ImageButton)findViewById(R.id.editTextBtn);
		mEditPhotoBtn = (ImageButton)findViewById(R.id.editPhotoBtn);
		
		mFoilStampedTextEntryPanel = (FoilStampedTextEntryPanel)findViewById(R.id.foilStampedTextEntryPanel);
		mCustomPhotoTextEntryPanel = (CustomPhotoTextEntryPanel)findViewById(R.id.customPhotoTextEntryPanel);
		
		// Soft covers get no cover-type choice, so the spinner and its label are hidden but still
		// keep their layout space.
		if (mOrder.isSoftCover()) {
			mCoverTypeSpinner.setVisibility(View.INVISIBLE);
			mCoverTypeLabel.setVisibility(View.INVISIBLE);
		}
				
		
		PLUtils.addButtonHighlight(mEditTextBtn);
		PLUtils.addButtonHighlight(mEditPhotoBtn);
		
		mCoverView.setOrder(mOrder);
		mCoverViewOverlay.setOrder(mOrder);
		
		// Soft covers reuse the spine segment as a Back segment; the spine listener maps it to
		// CoverEdit_Back.
		if (mOrder.isSoftCover()) {
			mSegSpine.setText("Back");
			mSegSpine.setTextOn("Back");
			mSegSpine.setTextOff("Back");
		}
		
		// Editing Mode 
		mSegFull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three ToggleButtons act as one segmented control: checking one unchecks the
				// other two and switches the edit mode.
				if (mSegFull.isChecked()) {
					mSegFront.setChecked(false);
					mSegSpine.setChecked(false);
					handleEditModeSelected(PBCoverEditMode.CoverEdit_Full);
				}
				else {
					// A click on the already-selected segment toggles it off, so it is checked
					// again to keep exactly one segment on.
					mSegFull.setChecked(true);
				}
			}
		});
		
		mSegFront.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSegFront.isChecked()) {
					mSegFull.setChecked(false);
					mSegSpine.setChecked(false);
					handleEditModeSelected(PBCoverEditMode.CoverEdit_Front);
				}
				else {
					mSegFront.setChecked(true);
				}
			}
		});
		
		mSegSpine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSegSpine.isChecked()) {
					mSegFull.setChecked(false);
					mSegFront.setChecked(false);
					// The same button means Spine on hard covers and Back on soft covers.
					handleEditModeSelected(mOrder.isSoftCover() ? PBCoverEditMode.CoverEdit_Back : PBCoverEditMode.CoverEdit_Spine);
				}
				else {
					mSegSpine.setChecked(true);
				}
				
				Log.d("test", "mCoverView: " + mCoverView.getMeasuredWidth() + " x " + mCoverView.getMeasuredHeight());
				Log.d("test", "mCoverView: " + mCoverView.getWidth() + " x " + mCoverView.getHeight());

			}
		});
		
		// Matches the initial mEditMode of CoverEdit_Full; setChecked does not fire the click
		// listener.
		mSegFull.setChecked(true);

		
		
		// Cover Type Selection
		final ArrayAdapter<String> coverTypesAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_dropdown_item_1line, android.R.id.text1, 
				PhotoBookOrder.getAllPhotoCoverTypesDisplayNames());
		
		mCoverTypeSpinner = (Spinner) findViewById(R.id.coverTypeSpinner);
		mCoverTypeSpinner.setAdapter(coverTypesAdapter);
		mCoverTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner shows display names, so the display name is mapped back to the
				// internal cover type string used in every comparison below.
				String typeName = coverTypesAdapter.getItem(position);
				String coverType = PhotoBookOrder.getPhotoCoverTypeNameForDisplayName(typeName);
				handleCoverTypeSelected(coverType);
				
			}
		});
		// mCoverType must hold a value before any callback reads it, so it is seeded from the
		// first adapter entry.
		mCoverType = PhotoBookOrder.getPhotoCoverTypeNameForDisplayName(coverTypesAdapter.getItem(0));

		
		Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
		PLUtils.addButtonHighlight(cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		final Button doneBtn = (Button)findViewById(R.id.doneBtn);
		PLUtils.addButtonHighlight(doneBtn);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// ensure custom photo has photo
				if (mCoverType.equals("custom-photo") && !mCoverView.getHasCoverPhotoBitmap()) {
					// A custom-photo cover cannot be saved without a front photo; the check reads
					// whether the front image view has a drawable.
					new AlertDialog.Builder(PhotoBookCoverActivity.this,AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("Missing Photo")
						.setMessage("You must provide a photo for a Custom Photo book cover")
						.setPositiveButton("OK", null)
						.show();
					return;
				}
				
				// Second gate: the user must confirm before anything is written to the order.
				AlertDialog.Builder builder = new AlertDialog.Builder(PhotoBookCoverActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				builder
					.setTitle("Are you sure?")
					.setMessage("Before you move along, please be extra sure that the cover is exactly as you want it to be \u2014 spelling included \u2014 because the only way to change something is to start over on the cover design.")
					.setNegativeButton("Oh, wait. Let me check!", null)
					.setPositiveButton("Yep, I\u2019m sure!", new DialogInterface.OnClickListener() {  
						@Override  
						public void onClick(DialogInterface dialog, int whichButton) {  
							
							// The progress dialog cannot be cancelled, and the done button is
							// disabled, so the save cannot be started twice.
							final ProgressDialog progDlg = new ProgressDialog(PhotoBookCoverActivity.this);
							progDlg.setMessage("saving cover...");
							progDlg.setCancelable(false);
							progDlg.show();
							doneBtn.setEnabled(false);
							
							// hide the back photo placeholder if no back photo was chosen
							if (!mCoverView.getHasCoverBackPhotoBitmap()) {
								// An empty back photo view would otherwise be drawn as a grey box
								// into the saved cover and thumbnail.
								mCoverView.hideCoverBackPhoto();
							}
							
							final Handler h = new Handler();
							// The save runs 100 ms later on the same main-thread Handler, so the
							// progress dialog gets a chance to draw before the rendering in
							// saveCoverInfo blocks the thread.
							h.postDelayed(new Runnable() {
							    @Override
								public void run() {
									// Must run before finish(), because the save draws the live
									// cover view into bitmaps.
									saveCoverInfo();
									
									progDlg.dismiss();
									finish();	
							    }
							}, 100);

							
							
						}
					})
					.show();
			}
		});
		
		
		mEditTextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text editing applies only to the front and spine; in Full or Back mode the
				// button is hidden by udpateEditButtons, and a click does nothing.
				if (mEditMode == PBCoverEditMode.CoverEdit_Front) {
					if (mCoverType.equals("custom-photo")) {
						editCustomPhotoText();
					}
					else {
						editFoilStampText();
					}
				}
				else if (mEditMode == PBCoverEditMode.CoverEdit_Spine) {
					if (mCoverType.equals("custom-photo")) {
						editCustomPhotoSpine();
					}
					else {
						editFoilStampSpine();
					}
				}
			}
		});
		
		mEditPhotoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getPhotoFromGallery();
			}
		});
		

		// Watches global layout on the content root to detect the soft keyboard from the change in
		// visible window height, and moves the active text entry panel to sit just above it.
		final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener
		(new ViewTreeObserver.OnGlobalLayoutListener() {

		    @Override
		    public void onGlobalLayout() {
		        Rect r = new Rect();
		        rootView.getWindowVisibleDisplayFrame(r);
			    // The first and tallest frame is taken as the height with no keyboard.
			    if (r.height() > mFullWindowHeight) {
			    	mFullWindowHeight = r.height();
			    }
			    
			    // Example: full height 1800 px and visible 1100 px give a 700 px gap; at a density
			    // of 3, 80 dp is 240 px, so the keyboard counts as visible.
			    mKeyboardVisible = mFullWindowHeight - r.height() > PLUtils.dpToPx(80, getResources()); 
			    
			    // Skipped on layout passes where the visible height has not changed, which keeps
			    // the panels from being repositioned on every pass.
			    if (r.height() != mLastWindowHeight) {
			    	
				    if (mCoverType.equals("custom-photo")) {
					    // With the keyboard shown, the panel's top is set so it ends at the bottom
					    // of the visible frame; without it, the panel is moved to
					    // mFullWindowHeight, below the visible area.
					    float y = mKeyboardVisible ? r.height() - mCustomPhotoTextEntryPanel.getMeasuredHeight() : mFullWindowHeight;
					    mCustomPhotoTextEntryPanel.setY(y);					    

					    // A panel is hidden only when the keyboard is gone and the panel no longer
					    // has focus.
					    if (!mKeyboardVisible && !mCustomPhotoTextEntryPanel.hasFocus()) {
						    mCustomPhotoTextEntryPanel.setVisibility(View.INVISIBLE);
					    }
				    }
				    else {
					    float y = mKeyboardVisible ? r.height() - mFoilStampedTextEntryPanel.getMeasuredHeight() : mFullWindowHeight;
					    mFoilStampedTextEntryPanel.setY(y);
					    
					    if (!mKeyboardVisible && !mFoilStampedTextEntryPanel.hasFocus()) {
						    mFoilStampedTextEntryPanel.setVisibility(View.INVISIBLE);
					    }
				    	
				    }
			    	
			    	
			    	// Closing the keyboard ends editing; clearing focus on the custom-photo panel
			    	// can reach onLostFocus, which turns off the text drag layer.
			    	if (!mKeyboardVisible && mFoilStampedTextEntryPanel.hasFocus()) {
			    		mFoilStampedTextEntryPanel.clearFocus();
				    }
			    	if (!mKeyboardVisible && mCustomPhotoTextEntryPanel.hasFocus()) {
			    		mCustomPhotoTextEntryPanel.clearFocus();
				    }
			    	
			    	
			    }
			    // Recorded on every pass, including the passes skipped above.
			    mLastWindowHeight = r.height();				    
				
			    // While the keyboard is closed, the foil colour picked in the panel is copied to
			    // both foil text views on every layout pass.
			    if (!mKeyboardVisible && !mCoverType.equals("custom-photo")) {
					int color = mFoilStampedTextEntryPanel.getTextColor();
			    	mCoverView.setFoiledStampTextColor(color);
			    }
			    
		    }
		});
		
		
		mCustomPhotoTextEntryPanel.setListener(new CustomPhotoTextEntryPanel.CustomPhotoTextEntryPanelListener() {
			
			@Override
			public void onLostFocus() {
				// Ends custom-photo text editing by turning off the drag layer that moves the
				// text.
				mCoverView.afterCoverPhotoTextEdit();
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1001 carries in-app purchase data as a JSON string; only a successful result
		// with a productId is passed to PageBuilder. A parse failure is printed and otherwise
		// ignored.
		if (requestCode == 1001) {
			if (data == null) {
				return;
			}
			
			String purchasedData = data.getStringExtra("INAPP_PURCHASE_DATA");
			if (resultCode == RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchasedData);
					String productId = jo.getString("productId");
					if (productId != null) {
						PageBuilder.getInstance().handleProductPurchased(productId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		else if (requestCode == kActivityRes_LoadImage) {
			// A cancelled picker or a result with no data leaves the cover unchanged.
			if (resultCode == RESULT_OK) {  
				
				if (null == data) {
					return;
				}
				
				Uri selectedImage = data.getData();
				loadImageFromURI(selectedImage);	           
			}
		}
	}
	


	
	/**
	 * Switches the edit mode, animates the holder to the new area if the mode changed, and always
	 * refreshes the edit buttons.
	 */
	private void handleEditModeSelected(final PBCoverEditMode typeId) {
		final PBCoverEditMode previousEditMode = mEditMode;
		
		// Selecting the current mode again does not restart the zoom animation.
		if (typeId != mEditMode) {
			mEditMode = typeId;
		
			// zoom to selected area
			switch (typeId) {
			
			case CoverEdit_Full:
			default:
				zoomToFull();
				break;
				
			case CoverEdit_Front:
				
				// Going from spine to front first animates back to the unrotated full view,
				// because the spine zoom uses a rotated, centre-pivoted transform while the front
				// zoom uses a pivot at (0,0).
				if (previousEditMode == PBCoverEditMode.CoverEdit_Spine) {
					zoomSpineToFront();
				}
				else {
					zoomToFront();
				}
				break;
			case CoverEdit_Spine:
			{
				// Same in the other direction: the front zoom's transform is undone before the
				// spine zoom sets its own pivot and rotation.
				if (previousEditMode == PBCoverEditMode.CoverEdit_Front) {
					zoomFrontToSpine();
				}
				else {
					zoomToSpine();
				}
				break;
			}
			case CoverEdit_Back:
				zoomToBack();
				break;
			}
		}
		
		
		// Runs even when the mode is unchanged.
		udpateEditButtons();

	}
	
	
	
	/**
	 * Stores the type the save and edit paths read, restyles the cover view for it, and updates
	 * the photo button's visibility.
	 */
	private void handleCoverTypeSelected(String coverType) {
		mCoverType = coverType;
		mCoverView.setCoverType(coverType);
		udpateEditButtons();
	}
	
	
	/**
	 * Scales and shifts the holder so the part of the cover from (left margin + front width) to
	 * the right edge fills the holder's width, with the cover fitted to the holder width and
	 * centred vertically.
	 */
	private void zoomToFront() {
		// The pivot is reset to the top-left corner, so the scale and translation values computed
		// below are relative to that corner; a spine zoom may have left the pivot elsewhere.
		mCoverViewHolder.setPivotX(0);
		mCoverViewHolder.setPivotY(0);
		
		HashMap<String,Double> specs = mOrder.getCoverPhotoSpecs();
		
		double left = specs.get("cover-leftmargin");
		double frontWidth = specs.get("cover-frontwidth");
		double coverWidth = specs.get("cover-width");
		double coverHeight = specs.get("cover-height");
		
		
		int widthPix = mCoverViewHolder.getWidth();
		int heightPix = mCoverViewHolder.getHeight();
		// The specs are read with unboxing, so a missing key throws a NullPointerException here.
		float pageAspectRatio = (float) (coverWidth / coverHeight);
		
		
		int pixWidth = widthPix;
		// The cover is drawn at the holder's full width, and its height follows the spec aspect
		// ratio; y is the top of the centred cover.
		int pixHeght = (int) (pixWidth / pageAspectRatio);
		int y = (heightPix - pixHeght) / 2;
		
		// Example: holder 1000x600, cover 2000x1000 units, left margin 100, front 900 give a cover
		// of 1000x500 px at y = 50, an area start of 500 px and an area width of 500 px.
		float livePhotoAreaStart = (float) (0 + ((left + frontWidth ) / coverWidth) * pixWidth);
		float livePhotoArea = pixWidth - livePhotoAreaStart;
		
		
		
		float scale = 1;
		float xOffs = 0;
		float yOffs = 0;
		{
			float targetSizeScreen = pixWidth;
			float targetSizeImage = livePhotoArea;
			
			float photoWidth = pixWidth;
			float photoHeight = pixHeght;
			
			// add a fudge factor so the image wont style touch the edge of the screen
			float fudgeFactor = 10;
			
			// The smaller of the two scales is used, so the area fits both across and down; in the
			// example, 1000/510 = 1.96 and 600/510 = 1.18 give a scale of 1.18.
			float scale1 = targetSizeScreen / (targetSizeImage + fudgeFactor);
			float scale2 = heightPix / (photoHeight + fudgeFactor);
			scale = Math.min(scale1, scale2);
			
			// Before scaling, xOffs is the unused width at that scale and yOffs is half the unused
			// height; in the example, 1000/1.18 - 500 = 350 and (510 - 500)/2 = 5.
			xOffs = (photoWidth / scale) - targetSizeImage;
			yOffs = ((heightPix / scale) - photoHeight) / 2.0f;
			
			// The offsets are then converted to screen pixels, moving the area's start to the left
			// edge and the cover top to the top: (-500 + 350)*1.18 = -176 and (-50 + 5)*1.18 =
			// -53.
			xOffs = (-livePhotoAreaStart + xOffs) * scale;
			yOffs = (-y + yOffs) * scale;
		}
		
		
		
		// All five properties animate together from their current values for 250 ms, and rotation
		// goes back to 0 in case the previous view was the rotated spine.
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_X, mCoverViewHolder.getTranslationX(), xOffs))
				.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_Y, mCoverViewHolder.getTranslationY(), yOffs))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_X, mCoverViewHolder.getScaleX(), scale))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_Y, mCoverViewHolder.getScaleX(), scale))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.ROTATION, mCoverViewHolder.getRotation(), 0));
		set.setDuration(250);
		set.start();
	}
	
	
	/**
	 * Same fitting as zoomToFront, but the target area starts at the left margin and is the back
	 * width wide, and the final scale is 1.2 times the fitted scale.
	 */
	private void zoomToBack() {
		mCoverViewHolder.setPivotX(0);
		mCoverViewHolder.setPivotY(0);
		
		HashMap<String,Double> specs = mOrder.getCoverPhotoSpecs();
		
		double left = specs.get("cover-leftmargin");
		double backWidth = specs.get("cover-backwidth");
		double coverWidth = specs.get("cover-width");
		double coverHeight = specs.get("cover-height");
		
		
		int widthPix = mCoverViewHolder.getWidth();
		int heightPix = mCoverViewHolder.getHeight();
		float pageAspectRatio = (float) (coverWidth / coverHeight);
		
		
		int pixWidth = widthPix;
		int pixHeght = (int) (pixWidth / pageAspectRatio);
		int y = (heightPix - pixHeght) / 2;
		
		// These fractions are multiplied by widthPix, which is the same value as pixWidth.
		float livePhotoAreaStart = (float) (0 + (left / coverWidth) * widthPix);
		float livePhotoArea = (float) ((backWidth / coverWidth) * widthPix);
		
		
		
		float scale = 1;
		float xOffs = 0;
		float yOffs = 0;
		{
			float targetSizeScreen = pixWidth;
			float targetSizeImage = livePhotoArea;
			
			float photoWidth = pixWidth;
			float photoHeight = pixHeght;
			
			// add a fudge factor so the image wont style touch the edge of the screen
			float fudgeFactor = 10;
			
			float scale1 = targetSizeScreen / (targetSizeImage + fudgeFactor);
			float scale2 = heightPix / (photoHeight + fudgeFactor);
			// zoom the back in a bit further
			scale = Math.min(scale1, scale2) * 1.2f;
			
			// Because scale includes the extra factor 1.2, the area can extend past the holder
			// edges.
			xOffs = (photoWidth / scale) - targetSizeImage;
			yOffs = ((heightPix / scale) - photoHeight) / 2.0f;
			
			xOffs = (-livePhotoAreaStart + xOffs) * scale;
			yOffs = (-y + yOffs) * scale;
		}
		
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_X, mCoverViewHolder.getTranslationX(), xOffs))
				.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_Y, mCoverViewHolder.getTranslationY(), yOffs))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_X, mCoverViewHolder.getScaleX(), scale))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_Y, mCoverViewHolder.getScaleX(), scale))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.ROTATION, mCoverViewHolder.getRotation(), 0));
		set.setDuration(250);
		set.start();
	}
	

	/**
	 * Rotates the holder -90 degrees around the spine's centre and scales it so the spine, now
	 * horizontal, spans about the holder width.
	 */
	private void zoomToSpine() {
		
		HashMap<String,Double> specs = mOrder.getCoverPhotoSpecs();
		
		double left = specs.get("cover-leftmargin");
		double top = specs.get("cover-topmargin");
		double bottom = specs.get("cover-bottommargin");
		double frontWidth = specs.get("cover-frontwidth");
		double spineWidth = specs.get("cover-spinewidth");
		double coverWidth = specs.get("cover-width");
		double coverHeight = specs.get("cover-height");
		
		int widthPix = mCoverViewHolder.getWidth();
		int heightPix = mCoverViewHolder.getHeight();
		float pageAspectRatio = (float) (coverWidth / coverHeight);
		
		int pixWidth = widthPix;
		int pixHeight = (int) (pixWidth / pageAspectRatio);
		int y = (heightPix - pixHeight) / 2;
		
		
		// spineStart and spineEnd are the horizontal edges of the column between (left + front)
		// and (left + front + spine) in holder pixels; spineTop is the top margin below the
		// centred cover's top.
		float spineStart = (float) (0 + ((left + frontWidth) / coverWidth) * pixWidth);
		float spineEnd = (float) (0 + ((left + frontWidth + spineWidth) / coverWidth) * pixWidth);
		float spineTop = (float) (y + (top / coverHeight) * pixHeight);
		
		// The spine's length runs from the top margin to the bottom margin. Its centre becomes the
		// pivot, so both the rotation and the scale keep the spine centred where it is, and the
		// translation can animate to 0.
		float spineHeightPage = (float) (y + pixHeight - (bottom / coverHeight) * pixHeight) - spineTop;
		
		// rotate around the center of the spine
		mCoverViewHolder.setPivotX(spineStart + (spineEnd - spineStart) / 2.0f);
		mCoverViewHolder.setPivotY(spineTop + spineHeightPage / 2.0f);
		
		// add a fudge factor (after rotating) so the spine wont touch the edge of the screen
		float scale = pixWidth / (spineHeightPage * 0.9f);
		
		// The scale equals pixWidth / (0.9 * spine length). For example, a spine 450 px long in a
		// 1000 px holder gives 1000 / 405 = 2.47.
		AnimatorSet set = new AnimatorSet();			
		set.play(ObjectAnimator.ofFloat(mCoverViewHolder, View.ROTATION, mCoverViewHolder.getRotation(), -90))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_X, mCoverViewHolder.getTranslationX(), 0))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_Y, mCoverViewHolder.getTranslationY(), 0))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_X, mCoverViewHolder.getScaleX(), scale))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_Y, mCoverViewHolder.getScaleY(), scale));
		set.setDuration(250);
		set.start();
	}

	
	/**
	 * Returns every transform to identity, showing the whole cover at its laid-out size; the pivot
	 * is left as it is, which does not matter at scale 1 with no rotation.
	 */
	private void zoomToFull() {
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_X, mCoverViewHolder.getTranslationX(), 0))
				.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_Y, mCoverViewHolder.getTranslationY(), 0))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_X, mCoverViewHolder.getScaleX(), 1))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_Y, mCoverViewHolder.getScaleX(), 1))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.ROTATION, mCoverViewHolder.getRotation(), 0));
		set.setDuration(250);
		set.start();
	}
	

	/**
	 * Chains two animations: first back to identity, then zoomToSpine when that ends, so the new
	 * pivot is set only while the holder is untransformed.
	 */
	private void zoomFrontToSpine() {
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_X, mCoverViewHolder.getTranslationX(), 0))
				.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_Y, mCoverViewHolder.getTranslationY(), 0))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_X, mCoverViewHolder.getScaleX(), 1))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_Y, mCoverViewHolder.getScaleX(), 1))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.ROTATION, mCoverViewHolder.getRotation(), 0));
		set.setDuration(250);
		
		// onAnimationEnd also runs if the set is cancelled, so the spine zoom still follows.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				zoomToSpine();
			}			
		});
		
		set.start();
	}
	
	/**
	 * The reverse chain: unrotate to identity, then zoomToFront, which resets the pivot to (0,0).
	 */
	private void zoomSpineToFront() {
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_X, mCoverViewHolder.getTranslationX(), 0))
				.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.TRANSLATION_Y, mCoverViewHolder.getTranslationY(), 0))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_X, mCoverViewHolder.getScaleX(), 1))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.SCALE_Y, mCoverViewHolder.getScaleX(), 1))
			.with(ObjectAnimator.ofFloat(mCoverViewHolder, View.ROTATION, mCoverViewHolder.getRotation(), 0));
		set.setDuration(250);
		
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				zoomToFront();
			}			
		});
		
		set.start();
	}

	
	/**
	 * Shows only the buttons that apply: text on the front and spine, the photo button on the
	 * front for custom-photo covers and on the back; in Full mode, neither.
	 */
	private void udpateEditButtons() {

		switch (mEditMode) {
			case CoverEdit_Front:
				mEditTextBtn.setVisibility(View.VISIBLE);
				mEditPhotoBtn.setVisibility(mCoverType.equals("custom-photo") ? View.VISIBLE : View.INVISIBLE);
				break;
			case CoverEdit_Spine:
				mEditTextBtn.setVisibility(View.VISIBLE);
				mEditPhotoBtn.setVisibility(View.INVISIBLE);
				break;
			case CoverEdit_Full:
				mEditTextBtn.setVisibility(View.INVISIBLE);
				mEditPhotoBtn.setVisibility(View.INVISIBLE);
				break;
			case CoverEdit_Back:
				mEditTextBtn.setVisibility(View.INVISIBLE);
				mEditPhotoBtn.setVisibility(View.VISIBLE);
				break;
			
			
		}
	}
	
	
	/**
	 * Opens the multi-line entry panel bound to the custom-photo front text, turns on its border
	 * and the drag layer, and forces the soft keyboard open; the layout listener then places the
	 * panel above the keyboard.
	 */
	public void editCustomPhotoText() {
		// display the edit box
		mCustomPhotoTextEntryPanel.setVisibility(View.VISIBLE);
		mCustomPhotoTextEntryPanel.requestFocus();
		mCustomPhotoTextEntryPanel.setTextView(mCoverView.getCoverPhotoTextEdit());
		mCustomPhotoTextEntryPanel.setIsSingleLine(false);
		mCoverView.beforeCoverPhotoTextEdit();
		
		// SHOW_FORCED keeps the keyboard up until it is toggled or closed explicitly, and its
		// closing is what the layout listener treats as the end of editing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(mCustomPhotoTextEntryPanel.getApplicationWindowToken(),
				   InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * Same flow for the foil-stamped front text, entered in capitals and sized from the page
	 * height before editing.
	 */
	public void editFoilStampText() {
		// display the edit box
		mFoilStampedTextEntryPanel.setVisibility(View.VISIBLE);
		mFoilStampedTextEntryPanel.requestFocus();
		mFoilStampedTextEntryPanel.setTextView(mCoverView.getFoilStampedTextEdit());
		mFoilStampedTextEntryPanel.setIsSingleLine(false);
		mFoilStampedTextEntryPanel.setAllCaps(true);
		mCoverView.beforeFoilTextEdit();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(mFoilStampedTextEntryPanel.getApplicationWindowToken(),
				   InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * Edits the custom-photo spine text on one line; the spine view's border is switched off
	 * rather than on.
	 */
	public void editCustomPhotoSpine() {
		// display the edit box
		mCustomPhotoTextEntryPanel.setVisibility(View.VISIBLE);
		mCustomPhotoTextEntryPanel.requestFocus();
		mCustomPhotoTextEntryPanel.setTextView(mCoverView.getCoverPhotoSpine());
		mCustomPhotoTextEntryPanel.setIsSingleLine(true);
		mCoverView.beforeCoverPhotoSpineEdit();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(mCustomPhotoTextEntryPanel.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * Edits the foil spine text on one line in capitals, with the same text sizing as the front
	 * foil text.
	 */
	public void editFoilStampSpine() {
		// display the edit box
		mFoilStampedTextEntryPanel.setVisibility(View.VISIBLE);
		mFoilStampedTextEntryPanel.requestFocus();
		mFoilStampedTextEntryPanel.setTextView(mCoverView.getFoilStampedSpineEdit());
		mFoilStampedTextEntryPanel.setIsSingleLine(true);
		mFoilStampedTextEntryPanel.setAllCaps(true);
		mCoverView.beforeFoilSpineEdit();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(mFoilStampedTextEntryPanel.getApplicationWindowToken(),
				   InputMethodManager.SHOW_FORCED, 0);
	}
	
	
	private void saveCoverInfo() {
		
		// The type is stored first; the branches then clear or fill the foil fields, so an order
		// never keeps foil text alongside a custom photo.
		mOrder.setCoverType(mCoverType);
		
		// Custom-photo covers render the cover view as the print photo; foil covers store a copy
		// of at most three text lines, the spine text and the colour string from the panel.
		if (mCoverType.equals("custom-photo")) {
			// clear foil stamp data
			mOrder.setFoilStampTextLines(null);
			mOrder.setFoilStampSpineText(null);
			mOrder.setFoilStampTextColor(null);
		
			saveCoverPhoto();
		}
		else 
		{
			// save text data
			mOrder.setFoilStampTextLines(new ArrayList<String>(mCoverView.getFoilStampedTextLines()));
			mOrder.setFoilStampSpineText(mCoverView.getFoilStampedSpineText());
			
			// get selected foil stamping
			mOrder.setFoilStampTextColor(mFoilStampedTextEntryPanel.getTextColorString());
			
		}
		
		// The thumbnail is rendered last, from the view as finally configured, including a hidden
		// back photo.
		saveCoverThumb();
	}
	
	
	/**
	 * Renders the cover view into a bitmap 60 dp high whose width follows the cover aspect ratio.
	 * At density 2 and aspect 2, this gives 120x240 px and, for a 1000 px-wide view, a scale of
	 * 0.24.
	 */
	private void saveCoverThumb() {
		HashMap<String,Double> specs = mOrder.getCoverPhotoSpecs();
		double coverWidth = specs.get("cover-width");
		double coverHeight = specs.get("cover-height");
		
		double aspectRatio = coverWidth / coverHeight;
		int thumbHeight = (int) PLUtils.dpToPx(60, this.getResources());
		// Math.floor rounds the width down so the bitmap never exceeds the aspect width.
		int thumbWidth = (int) Math.floor(thumbHeight * aspectRatio);
		
		// Only the width is used for the scale; since onMeasure sets the view height from its
		// width and the same aspect, the height fits as well.
		float scale = thumbWidth / (float) mCoverView.getWidth();
		
		Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
			
		mCoverView.draw(canvas);
		
		
		
		mOrder.setCoverThumb(bitmap);
	}

	/**
	 * Renders the cover view at the spec size, treating one cover unit as one pixel; for example,
	 * a 2000x1000-unit cover drawn from a 1000x500 view uses a scale of 2.
	 */
	private void saveCoverPhoto() {
		HashMap<String,Double> specs = mOrder.getCoverPhotoSpecs();
		
		
		double coverWidth = specs.get("cover-width");
		double coverHeight = specs.get("cover-height");
				
		float sx = (float) coverWidth / (float) mCoverView.getWidth();
		float sy = (float) coverHeight / (float) mCoverView.getHeight();
		// sx and sy are nearly equal because of the aspect-locked measuring; the larger is taken
		// so that, after rounding, the drawing still fills the bitmap.
		float scale = Math.max(sx, sy);
		
		Bitmap bitmap = Bitmap.createBitmap((int) coverWidth, (int) coverHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
		
		mCoverView.draw(canvas);
		
		mOrder.setCoverPhoto(bitmap);
	}

	/**
	 * Offers a chooser for picking from the external image store, with one extra GET_CONTENT image
	 * intent restricted to a single named package added as an initial choice.
	 */
	private void getPhotoFromGallery() {
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.i("info", "xDpi: " + metrics.xdpi + " yDpi: " + metrics.ydpi);
		
		
		
		// The result comes back through onActivityResult with kActivityRes_LoadImage.
		Intent photoPickerIntent =new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		
		
		String dropbox = "com.dropbox.android";
		
		Intent sharedIntent = new Intent(Intent.ACTION_GET_CONTENT);
		sharedIntent.setPackage(dropbox);
		sharedIntent.setType("image/*");
		

		Intent openInChooser = Intent.createChooser(photoPickerIntent, "Pick a Photo");
		
		
		// EXTRA_INITIAL_INTENTS places the package-specific intent at the top of the chooser list.
		Intent[] intentArray =  {sharedIntent};
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
		try {
			
		    // If starting the chooser throws, it is rebuilt against the internal image store with
		    // the same extra choice and tried again; a second failure is not caught.
		    startActivityForResult(openInChooser,kActivityRes_LoadImage);
		} catch (Exception e) {
			openInChooser = Intent.createChooser(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI), "Pick a Photo");
			openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
		    startActivityForResult(openInChooser,kActivityRes_LoadImage);
		}
	}
	
	private void loadImageFromURI(Uri selectedImage) {
		ContentResolver cR = this.getContentResolver();
		MimeTypeMap.getSingleton();
		String mime = cR.getType(selectedImage);
		String uriString = selectedImage.toString();
		boolean handled = false;
		
		// Stays normal if the metadata read fails, so the bitmap is then used without rotation.
		int orientation = ExifInterface.ORIENTATION_NORMAL;
		
		
		// content URI path: a first stream is read only for EXIF metadata, then a second stream is
		// opened to decode the pixels.
		if (uriString.startsWith("content://")) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
						
			InputStream inputStream = null;
			Bitmap finalBm = null;
			int w = 0;
			int h = 0;
			
			try {

				ExifIFD0Directory ifd0Directory = null;
				
				try {
					// If the image has no IFD0 directory, getFirstDirectoryOfType returns null and
					// the next line throws; the catch below leaves orientation and size at their
					// defaults.
					inputStream = getContentResolver().openInputStream(selectedImage);
					ifd0Directory = ImageMetadataReader.readMetadata(inputStream).getFirstDirectoryOfType(ExifIFD0Directory.class);
					
					if (ifd0Directory.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
						orientation = ifd0Directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
					}
					
					// Width and height are used only if both tags exist; otherwise w and h stay 0
					// and the decode runs without subsampling.
					if (ifd0Directory.containsTag(ExifIFD0Directory.TAG_IMAGE_WIDTH) && ifd0Directory.containsTag(ExifIFD0Directory.TAG_IMAGE_HEIGHT)) {
						w = ifd0Directory.getInt(ExifIFD0Directory.TAG_IMAGE_WIDTH);
						h = ifd0Directory.getInt(ExifIFD0Directory.TAG_IMAGE_HEIGHT);
					}
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// The metadata reader has consumed the stream, so it is closed and a fresh one is
				// opened for decoding.
				if (inputStream != null) {
					try {
						inputStream.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
					inputStream = null;
				}
				try {
					// If opening fails, the stream stays null and the decode below receives null.
					inputStream = getContentResolver().openInputStream(selectedImage);
				}
				catch (FileNotFoundException e) {
					e.printStackTrace();
					PLErrorLog.logException(e);
					PLErrorLog.logMsg("error openning input stream for " + uriString);
				}
					
				
				try {
					
					if (w > 0 && h > 0) {
						// Subsamples so that neither side stays above about 8191 px; see
						// getImageSampleSize.
						options.inSampleSize = getImageSampleSize(4096, 4096, w, h);
						options.outWidth = w;
						options.outHeight = h;
					}
					
					finalBm = BitmapFactory.decodeStream(inputStream, null, options);
					
					

				}
				catch (Exception e) {
					e.printStackTrace();				
					PLErrorLog.logException(e);
					PLErrorLog.logMsg("decoding bitmap for " + uriString);					
				}
				catch (OutOfMemoryError e) {
				    
				    // A decode that runs out of memory shows an alert; finalBm stays null, so
				    // handled stays false.
				    AlertDialog.Builder builder1 = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
					builder1.setTitle("Image Load Error");
			        builder1.setMessage("Unable to load image because available memory is low")
					   .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.dismiss();
				           }
				       });
					builder1.show();

				}					
				
				
				// Rotation uses the raw EXIF orientation code through PLUtils.rotateBitmap.
				if (finalBm != null && orientation != ExifInterface.ORIENTATION_NORMAL) {
					finalBm = PLUtils.rotateBitmap(orientation, finalBm);                                        
			    }					
				
				// Only a successfully decoded bitmap marks the URI as handled.
				if (finalBm != null) {
					
					// assign the UI
					loadCustomPhotoWithBitmap(finalBm);
					handled = true;
				}
				if (inputStream != null) {
					inputStream.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if (uriString.startsWith("file://")) {
			
			// file URIs are always marked handled, whether or not loading the path succeeds.
			File file = new File(selectedImage.getPath());					
			boolean exists = file.exists();
			if (exists) {
				// TODO: not sure what to do here? edit last image?
				Log.d("hi", "ho");
			}
			loadCustomPhotoWithImageFile(selectedImage.getPath());
			
			handled = true;
			
		}
		

		if (!uriString.startsWith("content://media")) {

			if (!handled) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Import not supported... yet");
				builder.setMessage("The image you clicked is not yet supported. Please email support with the image source. For example, Facebook, Picasa. etc.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

				AlertDialog alert = builder.create();
				alert.show();
				
				PLErrorLog.logMsg("error openning image from unsupported source: " + uriString);
				
				return;
			}
		}
		else {
		
			// The MIME type comes from the content resolver; it may be null, in which case the
			// image is not treated as video.
			if (mime != null && mime.startsWith("video")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Video not supported");
				builder.setMessage("Sorry video is not supported.").setCancelable(false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert11 = builder.create();
				alert11.show();
				return;
			}
		}
	

		
		
		if (!handled) {
			// Not supported? Fallback
			
			
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			// Get the cursor
			Cursor cursor = getContentResolver()
					.query(selectedImage, filePathColumn, null, null, null);
			// Move to first row
			cursor.moveToFirst();

			// If the query returns null or no row, these calls throw, and nothing here catches it.
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String imgPath = cursor.getString(columnIndex);
			cursor.close();
				
			
			// from here we can load image
			loadCustomPhotoWithImageFile(imgPath);
		}
		
		
	}

	
	/**
	 * Returns the largest power of two that keeps each halved side at or above its required size.
	 * Example: 10000x9000 against 4096x4096 gives 5000 and 4500 at sample 1, so 2; at sample 2 the
	 * halves are 2500 and 2250, so the result is 2 and the decode is 5000x4500.
	 */
	static int getImageSampleSize(int reqWidth, int reqHeight, int width, int height) {
		int sampleSize = 1;
		// Both sides must pass for the loop to double the sample, so a narrow image is not
		// subsampled along its long side.
		while (((width / sampleSize) / 2) >= reqWidth && ((height / sampleSize) / 2) >= reqHeight) {
		    sampleSize *= 2;
		}
		return sampleSize;
	}
	
	
	/**
	 * Caps the bitmap at 4096 px per side, then assigns it to the front photo in Front mode and to
	 * the back photo in every other mode.
	 */
	private void loadCustomPhotoWithBitmap(Bitmap bm) {
		bm = rescaleBitmapIfNeeded(bm,4096,4096);
		if (mEditMode == PBCoverEditMode.CoverEdit_Front) {
			mCoverView.setCoverPhotoBitmap(bm);
		}
		else {
			mCoverView.setCoverBackPhotoBimtmap(bm);
		}
		
	}

	/**
	 * Decodes an image file with subsampling and turns it upright from its EXIF orientation;
	 * failures are logged and leave the photo unchanged.
	 */
	private void loadCustomPhotoWithImageFile(String imgPath) {
				
		// get orientation info
		int orientation = 0;
		try {
			ExifInterface ei = new ExifInterface(imgPath);
			int rotation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			
			// Only the three pure rotations are handled; mirrored orientation codes leave the
			// angle at 0.
			if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
				orientation = 90;
			}
			else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
				orientation = 180;
			}
			else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
				orientation = 270;
			}
			
		}
		catch (Exception ex) {
			
			PLErrorLog.logException(ex);
			PLErrorLog.logMsg("unable to get EXIF data from " + imgPath);
			
		}
		
		
		
		Bitmap bm = null;

		try {
			// first figure out the image size (without loading)
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    // A bounds-only decode reads the dimensions without allocating pixels.
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(imgPath, options);
		    int outWidth = 0;
			int outHeight = 0;
		    
		    // For 90 and 270 degrees, width and height are swapped to match the image after
		    // rotation.
		    if (orientation == 90 || orientation == 270) {
		    	outWidth = options.outHeight;
			    outHeight = options.outWidth;
		    }
		    else {
		    	outWidth = options.outWidth;
			    outHeight = options.outHeight;
		    }

            
            options.inJustDecodeBounds = false;
            // The same options object is reused for the real decode, now with inJustDecodeBounds
            // cleared.
            options.inSampleSize = getImageSampleSize(4096,4096,outWidth,outHeight);
			
			bm = BitmapFactory.decodeFile(imgPath,options);
			
			
			// If decodeFile returned null, getWidth throws here and the catch logs it, leaving bm
			// null.
			if (orientation > 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(orientation);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			}
			
		}
		catch (Exception ex) {
			PLErrorLog.logException(ex);
			PLErrorLog.logMsg("unable to decode / rescale / rotate image: " + imgPath);
		}
						
		if (bm != null) {
			loadCustomPhotoWithBitmap(bm);
		}
		
	}
	
	/**
	 * Scales down, keeping the aspect ratio, when either side exceeds its limit. Example:
	 * 5000x4500 with 4096 limits gives ratios 1.22 and 1.10, so dividing by 1.22 yields 4096x3686.
	 * A bitmap within both limits is returned as is.
	 */
	static Bitmap rescaleBitmapIfNeeded(Bitmap bm, int maxWidth, int maxHeight) {
		
		int width = bm.getWidth();
		int height = bm.getHeight();
		
	    // The larger ratio decides the scale, so the limiting side lands exactly on its limit and
	    // the other side stays under.
	    if (width > maxWidth ||height > maxHeight) {
			float scale1 = width / ((float) maxWidth);
			float scale2 = height / ((float) maxHeight);
			float maxScale = Math.max(scale1,scale2);
		    float newWidth = width / maxScale;
		    float newHeight = height / maxScale;    
		    bm = Bitmap.createScaledBitmap(bm, (int)newWidth, (int)newHeight, true);
		}
		
		return bm;
	}

	/**
	 * Lays out a cover from the order's specs: a front photo and text on the right part, a spine
	 * text band, a square back photo with a logo, and foil text on coloured covers. The view's
	 * height is locked to its width by the cover aspect ratio.
	 */
	public static class PhotoBookCoverView extends RelativeLayout {

		private PhotoBookOrder mOrder;
		/**
		 * Spec values in cover units keyed by names such as "cover-width"; every layout step
		 * divides by cover width or height to convert to pixels.
		 */
		private HashMap<String,Double> mCoverSpecs;

		private TouchImageView mCoverPhotoView;
		private TouchImageView mCoverBackPhotoView;
		private TextView mBHBackLogo;
		
		
		private CardTextView mCoverPhotoTextEdit;
		private CardTextView mCoverPhotoSpine;
		private CardTextView mFoilStampedSpineEdit;
		private CardTextView mFoilStampedTextEdit;
		
		private View mCoverPhotoTextDragLayer;
		
		
		
		/**
		 * Must be called before layout: onLayout reads mCoverSpecs without checking it. The back
		 * logo is shown only on soft covers.
		 */
		public void setOrder(PhotoBookOrder order) {
			mOrder = order;
			if (null != order) {
				mCoverSpecs = order.getCoverPhotoSpecs();
				if (!mOrder.isSoftCover()) {
					mBHBackLogo.setVisibility(View.INVISIBLE);
				}
			}
			requestLayout();
		}
		
		
		/**
		 * Centre of the custom-photo text, as fractions of the live photo area; 0.5 and 0.5 centre
		 * it.
		 */
		private float mCoverPhotoTextCenterX = 0.5f;
		private float mCoverPhotoTextCenterY = 0.5f;
		
		public CardTextView getCoverPhotoTextEdit() {
			return mCoverPhotoTextEdit;
		}
		
		public CardTextView getCoverPhotoSpine() {
			return mCoverPhotoSpine;
		}
		
		public CardTextView getFoilStampedTextEdit() {
			return mFoilStampedTextEdit;
		}
		
		public CardTextView getFoilStampedSpineEdit() {
			return mFoilStampedSpineEdit;
		}
		
		public void setCoverPhotoBitmap(Bitmap bm) {
			mCoverPhotoView.setImageBitmap(bm);
		}
		
		/**
		 * The front photo counts as set once the image view has a drawable.
		 */
		public boolean getHasCoverPhotoBitmap() {
			return mCoverPhotoView.getDrawable() != null;
		}
		
		public void setCoverBackPhotoBimtmap(Bitmap bm) {
			mCoverBackPhotoView.setImageBitmap(bm);
		}
		
		public boolean getHasCoverBackPhotoBitmap() {
			return mCoverBackPhotoView.getDrawable() != null;
		}
		
		public void hideCoverBackPhoto() {
			mCoverBackPhotoView.setVisibility(View.INVISIBLE);
		}
		
		
		/**
		 * Splits the front foil text at LF or CRLF line breaks and keeps at most the first three
		 * lines; for example, "A\nB\nC\nD" gives [A, B, C].
		 */
		public List<String> getFoilStampedTextLines() {
			// String.split drops trailing empty strings, so text ending in blank lines gives fewer
			// entries.
			String[] chunks = mFoilStampedTextEdit.getText().split("\\r?\\n");			
			List<String> list = Arrays.asList(chunks);

			// there can be only three lines
			if (list.size() > 3) {
				// Arrays.asList returns a fixed-size list, which is why the trimmed result is a
				// new ArrayList.
				ArrayList<String> newList = new ArrayList<String>();
				for (int i = 0; i < 3; i++) {
					newList.add(list.get(i));
				}
				list = newList;
			}
			
			return list;
		}
		
		public String getFoilStampedSpineText() {
			return mFoilStampedSpineEdit.getText();
		}
		
		/**
		 * Both foil views share one colour so the front and spine match.
		 */
		public void setFoiledStampTextColor(int color) {
			mFoilStampedSpineEdit.setTextColor(color);
			mFoilStampedTextEdit.setTextColor(color);
		}
		
		
		
		public PhotoBookCoverView(Context context) {
			this(context, null);
		}

		public PhotoBookCoverView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		/**
		 * Builds all children once and in a fixed order, which is also their drawing order: front
		 * photo, front text, spine text, foil texts, drag layer, then back photo and logo. Their
		 * real bounds are set in onLayout.
		 */
		public PhotoBookCoverView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
	
			this.setBackgroundColor(Color.WHITE);
			
			//////////////////////////////
			// Cover Photo Stuff
			
			// cover photo
			mCoverPhotoView = new TouchImageView(context);
			mCoverPhotoView.setBackgroundColor(Color.LTGRAY);
			mCoverPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(mCoverPhotoView);
			// 100x100 is only an initial size; onLayout replaces it with the live area.
			mCoverPhotoView.getLayoutParams().width = 100;
			mCoverPhotoView.getLayoutParams().height = 100;
			
			// cover photo text
			mCoverPhotoTextEdit = new CardTextView(context);
			mCoverPhotoTextEdit.setTextColor(Color.WHITE);
			mCoverPhotoTextEdit.setCardTextAlignment(4);
			mCoverPhotoTextEdit.setCenterVertical(true);
			mCoverPhotoTextEdit.setAllowTranslation(true);
			mCoverPhotoTextEdit.setDashedBorder(true);
			addView(mCoverPhotoTextEdit);
			
			// spine
			mCoverPhotoSpine = new CardTextView(context);
			mCoverPhotoSpine.setTextColor(Color.WHITE);
			mCoverPhotoSpine.setCardTextAlignment(4);
			mCoverPhotoSpine.setCenterVertical(true);
			
			// The spine text view is laid out horizontally and rotated 90 degrees about its
			// centre, so text runs along the spine.
			mCoverPhotoSpine.setRotation(90);
			addView(mCoverPhotoSpine);
			
			// Quicksand-Regular font
			Typeface quickSandTypeface = Typeface.createFromAsset(PLApp.getAppContext().getAssets(), "fonts/Quicksand-Regular.ttf");
			
			// foil stamping
			mFoilStampedTextEdit = new CardTextView(context);
			mFoilStampedTextEdit.setTextColor(Color.WHITE);
			mFoilStampedTextEdit.setTypeface(quickSandTypeface,"Quicksand-Regular.ttf");
			mFoilStampedTextEdit.setCardTextAlignment(4);
			mFoilStampedTextEdit.setCenterVertical(true);
			addView(mFoilStampedTextEdit);
			
			mFoilStampedSpineEdit = new CardTextView(context);
			mFoilStampedSpineEdit.setTextColor(Color.WHITE);
			mFoilStampedSpineEdit.setTypeface(quickSandTypeface, "Quicksand-Regular.ttf");
			mFoilStampedSpineEdit.setCardTextAlignment(4);
			mFoilStampedSpineEdit.setCenterVertical(true);			
			mFoilStampedSpineEdit.setRotation(90);
			addView(mFoilStampedSpineEdit);
			
			
			
			// A transparent layer above the custom-photo text that drags it while enabled; a
			// disabled View does not pass touches to its OnTouchListener, so it is inert outside
			// text editing.
			mCoverPhotoTextDragLayer = new View(context);
			mCoverPhotoTextDragLayer.setBackgroundColor(Color.TRANSPARENT);
			mCoverPhotoTextDragLayer.setEnabled(false);
			addView(mCoverPhotoTextDragLayer);
			
			// Dragging moves the text view by the finger's offset from the ACTION_DOWN point,
			// starting from the text view's position at that moment.
			mCoverPhotoTextDragLayer.setOnTouchListener(new View.OnTouchListener() {

				private Point touchStartPoint;
				private Point coverStartPoint;
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					int X = (int) event.getX();
	                int Y = (int) event.getY();
	                 
					
					// The start points are set only on ACTION_DOWN; a MOVE without a preceding
					// DOWN on this layer would read null points.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						touchStartPoint = new Point(X,Y);
						coverStartPoint = new Point((int)mCoverPhotoTextEdit.getX(), (int)mCoverPhotoTextEdit.getY());
					}
					
					// setX and setY move the text only on screen; mCoverPhotoTextCenterX and Y are
					// not updated, so a later onLayout places the text back at the stored centre.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {

						int deltaX = X - touchStartPoint.x;
						int deltaY = Y - touchStartPoint.y;
						
						int newX = coverStartPoint.x + deltaX;
						int newY = coverStartPoint.y + deltaY;
						
						mCoverPhotoTextEdit.setX(newX);
						mCoverPhotoTextEdit.setY(newY);
					}
					
					// Returning true consumes every event, so touches over the live area do not
					// reach the photo or text below while the layer is enabled.
					return true;
				}
			});
			
			
			//////////////////////////////
			// Cover Back Photo Stuff

			// back photo
			mCoverBackPhotoView = new TouchImageView(context);
			mCoverBackPhotoView.setBackgroundColor(Color.LTGRAY);
			mCoverBackPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(mCoverBackPhotoView);
			mCoverBackPhotoView.getLayoutParams().width = 100;
			mCoverBackPhotoView.getLayoutParams().height = 100;
			
			// font
			Typeface latoltTypeface = Typeface.createFromAsset(PLApp.getAppContext().getAssets(), "fonts/Lato-Lig.ttf");
			mBHBackLogo = new TextView(context);
			mBHBackLogo.setText("MAKERSITE.EXAMPLE");
			mBHBackLogo.setTypeface(latoltTypeface);
			mBHBackLogo.setGravity(Gravity.CENTER);
			mBHBackLogo.setTextColor(Color.argb(255,179,179,179));
			addView(mBHBackLogo);
		}
		
		/**
		 * Switches the children between the custom-photo set and the foil set. Custom-photo covers
		 * get a white background, and foil covers get a fixed colour per known faux leather type;
		 * an unknown type keeps the previous background.
		 */
		public void setCoverType(String coverType) {
			boolean isCustomPhoto = coverType.equals("custom-photo");
		    if (isCustomPhoto) {
		    	this.setBackgroundColor(Color.WHITE);
				
			    mFoilStampedTextEdit.setVisibility(View.INVISIBLE);
			    mFoilStampedSpineEdit.setVisibility(View.INVISIBLE);

			    mCoverPhotoTextEdit.setVisibility(View.VISIBLE);
				mCoverPhotoSpine.setVisibility(View.VISIBLE);
				mCoverPhotoView.setVisibility(View.VISIBLE);
				// The back photo slot exists only on soft covers; mOrder must already be set.
				mCoverBackPhotoView.setVisibility(mOrder.isSoftCover() ? View.VISIBLE : View.INVISIBLE);
		    }
		    else {
		    	if (coverType.equals("fauxleather-black")) {
		        	this.setBackgroundColor(Color.argb(255, 45, 42, 37));
		        }
		        else if (coverType.equals("fauxleather-red")) {
		        	this.setBackgroundColor(Color.argb(255, 214, 81, 71));
		        }
		        else if (coverType.equals("fauxleather-limegreen")) {
		        	this.setBackgroundColor(Color.argb(255, 165, 180, 82));
		        }
		        else if (coverType.equals("fauxleather-aqua")) {
		        	this.setBackgroundColor(Color.argb(255, 30, 155, 149));
		        }
		        else if (coverType.equals("fauxleather-navyblue")) {
		        	this.setBackgroundColor(Color.argb(255, 72, 86, 98));
		        }
		        else if (coverType.equals("fauxleather-brown")) {
		        	this.setBackgroundColor(Color.argb(255, 83, 60, 46));
		        }
		    	


		    	
		    	mCoverPhotoTextEdit.setVisibility(View.INVISIBLE);
				mCoverPhotoSpine.setVisibility(View.INVISIBLE);
		
				mFoilStampedTextEdit.setVisibility(View.VISIBLE);
			    mFoilStampedSpineEdit.setVisibility(View.VISIBLE);

				mCoverPhotoView.setVisibility(View.INVISIBLE);
		    	mCoverBackPhotoView.setVisibility(View.INVISIBLE);
		    }
		    
			 
		}
		
		public void beforeCoverPhotoTextEdit() {
			mCoverPhotoTextEdit.setDrawBorder(true);
			mCoverPhotoTextDragLayer.setEnabled(true);
		}
		
		public void afterCoverPhotoTextEdit() {
			mCoverPhotoTextDragLayer.setEnabled(false);
		}
		
		public void beforeCoverPhotoSpineEdit() {
			mCoverPhotoSpine.setDrawBorder(false);
		}
		
		/**
		 * Sizes the front foil text from the view height per page inch and shows its border.
		 */
		public void beforeFoilTextEdit() {
			int pageSize = PhotoBookOrder.getPageInches(mOrder.getPrintSize());
			// getHeight() and pageSize are both ints, so the division is integral before
			// conversion; for example, 500 / 12 gives 41, then 41 * 0.41666666 gives about 17.08
			// as the text size.
			float ppmm = getHeight() / pageSize;
			float textSize = ppmm * 0.41666666f;
			mFoilStampedTextEdit.setTextSize(textSize);			
			mFoilStampedTextEdit.setDrawBorder(true);
		}
		
		public void beforeFoilSpineEdit() {
			int pageSize = PhotoBookOrder.getPageInches(mOrder.getPrintSize());
			float ppmm = getHeight() / pageSize;
			float textSize = ppmm * 0.41666666f;
			mFoilStampedSpineEdit.setTextSize(textSize);
		}
		
		/**
		 * Takes the parent's width, at least 100 px, and derives the height from the cover aspect
		 * ratio, ignoring the parent's height; with no order, the ratio is 2, so a width of 1000
		 * gives 1000x500.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
			int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

			int minDimen = 100;
			
			int width = Math.max(minDimen, parentWidth);
			int height = Math.max(minDimen, parentHeight);
			
			float aspectRatio = mOrder != null ? (float) (mCoverSpecs.get("cover-width") / mCoverSpecs.get("cover-height")) : 2;
			height = (int) (width / aspectRatio);

			// Both sizes are passed down as EXACTLY, so RelativeLayout measures its children
			// inside this fixed box.
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			
			// Children are positioned only when this view's bounds change; otherwise they keep
			// their earlier frames, and children added or changed later are not repositioned until
			// the next bounds change.
			if (changed) {
				if (isInEditMode()) {
					return;
				}
				
				double leftMargin = mCoverSpecs.get("cover-leftmargin");
				double rightMargin = mCoverSpecs.get("cover-rightmargin");
				
				double frontWidth = mCoverSpecs.get("cover-frontwidth");
				double backWidth = mCoverSpecs.get("cover-backwidth");
				double spineWidth = mCoverSpecs.get("cover-spinewidth");
				
				double coverWidth = mCoverSpecs.get("cover-width");
				double coverHeight = mCoverSpecs.get("cover-height");
				
				double topMargin = mCoverSpecs.get("cover-topmargin");
				double bottomMargin = mCoverSpecs.get("cover-bottommargin");
							
				int widthPix = this.getWidth();
				int heightPix = this.getHeight();
				
				
				// spineStart begins after the left margin and front width; livePhotoAreaStart
				// begins after the spine as well.
				float spineStart = (float) ((leftMargin + frontWidth) / coverWidth * widthPix);
				float livePhotoAreaStart = (float) ((leftMargin + frontWidth + spineWidth) / coverWidth * widthPix);
				
				
				float frontWidthPix = (float) (frontWidth / coverWidth * widthPix);
				
				// The front text box is 80% of the front width and 30% of the view height, centred
				// horizontally over a front-width span starting at livePhotoAreaStart, and centred
				// vertically in the view.
				int textWidth = (int) (frontWidthPix * 0.8f);
				int textHeight = (int) (this.getHeight() * 0.30f);
				int textX = (int) (livePhotoAreaStart + (frontWidthPix - textWidth) / 2.0f);
				int textY = (int) (((float) ((coverHeight / coverHeight) * heightPix) - textHeight) / 2.0f);
				mFoilStampedTextEdit.layout(textX, textY, textX + textWidth, textY + textHeight);
				{
					Path textPath = new Path();
					textPath.addRect(0,0,textWidth,textHeight, Path.Direction.CW);
					mFoilStampedTextEdit.setTextPath(textPath);
					mFoilStampedTextEdit.setTitlePos();
				}

				// spine
				float spineWidthPix = (float) (spineWidth / coverWidth * widthPix);
				
				int spineWidth1 = (int) (spineWidthPix * 3.0f); // make spine three times as high as width
				int spineHeight1 = (int) ((float) ((coverHeight - bottomMargin - topMargin) / coverWidth * widthPix)); // spine height (and width, because of the rotation) is the height of the page (exluding the top and bottom margin amount)
															
				// Centre of the spine band in pixels. The y value divides by coverWidth and
				// multiplies by widthPix, which matches dividing by coverHeight and multiplying by
				// heightPix because onMeasure locks the aspect ratio.
				int centerX = (int)(spineStart + spineWidthPix / 2); // middle of the spine
				int centerY = (int) ((((coverHeight - topMargin - bottomMargin) / 2 + topMargin) / coverWidth * widthPix)); 
								
				// The frame's long side is horizontal and centred on the spine centre, so after
				// the 90-degree rotation about its centre it runs vertically along the spine.
				mCoverPhotoSpine.layout(centerX - (spineHeight1 / 2), centerY - (spineWidth1 / 2), 
										centerX + (spineHeight1 / 2), centerY + (spineWidth1 / 2));
				{
					Path textPath = new Path();
					textPath.addRect(0,0,spineHeight1,spineWidth1, Path.Direction.CW);
					mCoverPhotoSpine.setTextPath(textPath);
					mCoverPhotoSpine.setTitlePos();
				}
				
				
				mFoilStampedSpineEdit.layout(centerX - (spineHeight1 / 2), centerY - (spineWidth1 / 2), 
						centerX + (spineHeight1 / 2), centerY + (spineWidth1 / 2));
				{
					Path textPath = new Path();
					textPath.addRect(0,0,spineHeight1,spineWidth1, Path.Direction.CW);
					mFoilStampedSpineEdit.setTextPath(textPath);
					mFoilStampedSpineEdit.setTitlePos();
				}

				// Custom Photo stuff
				int liveX0 = (int) (mOrder.isSoftCover() ? livePhotoAreaStart : spineStart);
				
				// The live photo area starts after the spine on soft covers and at the spine on
				// hard covers, so the hard-cover photo also wraps the spine, and it runs to the
				// right edge at full height.
				int liveWidth = this.getWidth() - liveX0;
				int liveHeight = this.getHeight() - 0;				
				
				mCoverPhotoView.getLayoutParams().width = liveWidth;
				mCoverPhotoView.getLayoutParams().height = liveHeight;
				mCoverPhotoView.measure(MeasureSpec.makeMeasureSpec(liveWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(liveHeight, MeasureSpec.EXACTLY));
				mCoverPhotoView.layout(liveX0, 0, liveX0 + liveWidth, 0 + liveHeight);
				
				// Front text is placed from the stored centre fractions; for example, a live area
				// of 500x500 starting at 500 with 0.5 centres puts a 360x150 box at (570, 175).
				float x0 = liveX0 + (liveWidth * mCoverPhotoTextCenterX) - (textWidth / 2);
				float y0 = 0 + (liveHeight * mCoverPhotoTextCenterY) - (textHeight / 2);
				int px = (int) x0;
				int py = (int) y0;
				mCoverPhotoTextEdit.layout(px, py, px + textWidth, py + textHeight);
				{
					Path textPath = new Path();
					textPath.addRect(0,0,textWidth,textHeight, Path.Direction.CW);
					mCoverPhotoTextEdit.setTextPath(textPath);
					mCoverPhotoTextEdit.setTitlePos();
				}
				
				// The drag layer covers the whole live area, so a drag can start anywhere on the
				// photo.
				mCoverPhotoTextDragLayer.layout(liveX0, 0, liveX0 + liveWidth, 0 + liveHeight);
			
			
				// Cover Back Photo Stuff
				
				float sbSize = 900;
				// The back photo is a square 900 cover units wide, converted to pixels through the
				// width.
				int backPhotoWidth = (int) ((sbSize / coverWidth) * widthPix);
				int backPhotoHeight = backPhotoWidth;
				// Centred in the back panel horizontally, starting from the left margin plus half
				// the back width, and vertically between the top and bottom margins.
				int sbX = (int) (((leftMargin + (backWidth / 2.0) - (sbSize / 2.0)) / coverWidth) * widthPix);
				int sbY = (int) (((topMargin + ((coverHeight - bottomMargin - topMargin) / 2.0) - (sbSize / 2.0)) / coverHeight ) * heightPix);
				mCoverBackPhotoView.getLayoutParams().width = backPhotoWidth;
				mCoverBackPhotoView.getLayoutParams().height = backPhotoHeight;
				mCoverBackPhotoView.measure(MeasureSpec.makeMeasureSpec(backPhotoWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(backPhotoHeight, MeasureSpec.EXACTLY));
				mCoverBackPhotoView.layout(sbX, sbY, sbX + backPhotoWidth, sbY + backPhotoHeight);
				
				
				// The logo text is 50 cover units tall, set in pixels.
				float textSize = (float) ((50.0 / coverHeight) * heightPix);

				mBHBackLogo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				// measure(0, 0) passes UNSPECIFIED in both directions, so the logo measures to its
				// natural text size before being centred under the back photo.
				mBHBackLogo.measure(0, 0);
				int bhLogoWidth = mBHBackLogo.getMeasuredWidth();
				int bhLogoHeight = mBHBackLogo.getMeasuredHeight();
				int bhLogoX = sbX + (backPhotoWidth / 2) - (bhLogoWidth / 2);
				// This simplifies to coverHeight - bottomMargin - 200, which puts the logo's top
				// 200 units above the bottom margin.
				int bhLogoY = (int) (((topMargin + ((coverHeight - bottomMargin - topMargin) - 200.0)) / coverHeight ) * heightPix);
				mBHBackLogo.layout(bhLogoX, bhLogoY, bhLogoX + bhLogoWidth, bhLogoY + bhLogoHeight);
				
			}
		}
	}	
	
	/**
	 * Draws cyan guide lines at the panel boundaries and margins of the cover, using the same
	 * fit-to-width and vertical centring as the zoom code, so it must sit over the cover view at
	 * the same size.
	 */
	public static class PhotoBookCoverOverlay extends View {
		private PhotoBookOrder mOrder;
		private HashMap<String,Double> mCoverSpecs;
		
		public PhotoBookCoverOverlay(Context context) {
			this(context, null);
		}

		public PhotoBookCoverOverlay(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public PhotoBookCoverOverlay(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);

			
		}

		public void setOrder(PhotoBookOrder order) {
			mOrder = order;
			if (null != order) {
				mCoverSpecs = order.getCoverPhotoSpecs();
			}
			invalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			
			// Nothing is drawn until setOrder provides specs.
			if (mOrder == null) {
				return;
			}
			
			double leftMargin = mCoverSpecs.get("cover-leftmargin");
			double topMargin = mCoverSpecs.get("cover-topmargin");
			double bottomMargin = mCoverSpecs.get("cover-bottommargin");
		
			
			
			double backWidth = mCoverSpecs.get("cover-backwidth");
			double frontWidth = mCoverSpecs.get("cover-frontwidth");
			double spineWidth = mCoverSpecs.get("cover-spinewidth");
			
			double coverWidth = mCoverSpecs.get("cover-width");
			double coverHeight = mCoverSpecs.get("cover-height");
			
			int widthPix = this.getWidth();
			int heightPix = this.getHeight();
			
			// the cover is fit to the view width and centered vertically
			float pageAspectRatio = (float) (coverWidth / coverHeight);
			// The cover fills the view's width; y is the top of the cover when centred vertically.
			int pixHeight = (int) (widthPix / pageAspectRatio);
			int y = (heightPix - pixHeight) / 2;
			
			
			// x0 to x3 are the left margin, the end of the front width, the end of the spine and
			// the end of the back width, in that order from the left.
			float x0 = (float) (0 + (leftMargin / coverWidth) * widthPix);
			float x1 = (float) (0 + ((leftMargin + frontWidth) / coverWidth) * widthPix);
			float x2 = (float) (0 + ((leftMargin + frontWidth + spineWidth) / coverWidth) * widthPix);
			float x3 = (float) (0 + ((leftMargin + frontWidth + spineWidth + backWidth) / coverWidth) * widthPix);
			
			float y0 = (float) (y + (topMargin / coverHeight) * pixHeight);
			float y1 = (float) (y + pixHeight - (bottomMargin / coverHeight) * pixHeight);
			
			Paint paint = new Paint();
			paint.setStrokeWidth(1);
			paint.setColor(Color.CYAN);
			
			// Vertical guides run the full view height, not just the cover's height.
			canvas.drawLine(x0, 0, x0, heightPix, paint);
			canvas.drawLine(x1, 0, x1, heightPix, paint);
			canvas.drawLine(x2, 0, x2, heightPix, paint);
			canvas.drawLine(x3, 0, x3, heightPix, paint);			
			
			// Horizontal guides mark the top and bottom margins of the vertically centred cover.
			canvas.drawLine(0, y0, widthPix, y0, paint);
			canvas.drawLine(0, y1, widthPix, y1, paint);

			
		}


	}	

}
