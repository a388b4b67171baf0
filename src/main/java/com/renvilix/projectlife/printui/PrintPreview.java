/*
 * Shows one page in a PageView, lets the user pick a print size, and returns a rendered bitmap
 * plus a result intent describing the product. onCreate reads the intent extras (a stored page id,
 * collage and editorial flags, the front-page flag and an optional book size) to set up the view
 * and the button labels. waitForPageToLoad polls the view until it reports complete, and pauses
 * while the activity is hidden. Every size button ends in addSize, which first warns about
 * low-resolution photos and stores the request in mPendingPrintSize if the page is still loading.
 * Otherwise it renders the page, stashes the bitmap with PLApp.stashBitmap, sets the result and
 * finishes; returning from the page editor reloads the page and restarts polling.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.ui.PageActivity;
import com.renvilix.projectlife.ui.PageView;
import com.renvilix.projectlife.ui.PocketView;
import com.renvilix.projectlife.utils.PLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintPreview extends Activity {
			
	/**
	 * Request code for the page editor started by the Edit button; onActivityResult matches it to
	 * reload the edited page.
	 */
	private static int res_loaded_page_dismissed = 2230;
	
	/**
	 * Keys of the result intent that addSize fills in before finishing.
	 */
	public 	static 	String 	kResIsCollageKey = 		"is-collage";
	public 	static 	String 	kResIsLayoutCollageKey = "is-layout-collage";
	public 	static 	String 	kResLayoutKey = 		"layout-name";
	public 	static 	String 	kResPrintSizeKey = 		"print-size";
	public 	static 	String 	kResIsFrontPageReplacement = 		"front-page-replacement";
	public 	static 	String 	kResIsEditorialKey = 		"is_editorial";
	public 	static 	String 	kResNeedsBleed = 		"needs-bleed";
	public static String	kResBgColor =			"bg-color";

    private boolean 			mIsCollage = false;
	private boolean 			mIsEditorial = false;
    private boolean 			mIsLayoutCollage = false;
	/**
	 * Size string that picks the button labels and becomes the print-size result. It stays "12x12"
	 * unless a loaded page reports another size, or the secondary or tertiary button overwrites
	 * it.
	 */
	private String 				mPageSize = "12x12";
    private PageView 			mPageView;
	/**
	 * A size requested before the page finished loading; the poll submits it once the view is
	 * complete. PrntSize_Unknown means nothing is pending.
	 */
	private PageBuilder.PrintSize mPendingPrintSize = PageBuilder.PrintSize.PrntSize_Unknown;
    /**
     * Cleared in onPause; when the poll sees it false it stops and sets mPollStopped, so onResume
     * knows to start a new poll.
     */
    private boolean mActivityVisible = true;
    private boolean mPollStopped = false;
    private boolean mIsFrontPageReplacement = false;
	/**
	 * Non-null when previewing a photo book page. It switches the primary button to book mode and
	 * rendering to a square bitmap of the book's content size.
	 */
	private String mBookSize;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_preview);

		mPageView = (PageView) findViewById(R.id.pageView);
        Button primaryButton = (Button) findViewById(R.id.primaryAddPrintBtn);
        Button secondaryButton = (Button) findViewById(R.id.secondaryAddPrintBtn);
        Button terciaryButton = (Button) findViewById(R.id.terciaryAddPrintBtn);
        LinearLayout extraBtnLayout = (LinearLayout)findViewById(R.id.extraBtnsLayout);
        
        ProjectPage pageToLoad = null;
        Bundle extras = getIntent().getExtras();
        if(extras != null){
        	// With a stored page id, the collage and editorial flags come from whether its layout
        	// name is in PageBuilder's small-print or editorial lists; without one they are read
        	// straight from the extras.
        	if(extras.containsKey("loadedPage") ){
    			String loadedPageID = extras.getString("loadedPage");
    			pageToLoad = new ProjectPage(loadedPageID);
    			if (pageToLoad.getLayoutName() != null) {
    				mIsCollage = PageBuilder.getInstance().getLayoutNamesSmallPrint().contains(pageToLoad.getLayoutName());
					mIsEditorial = PageBuilder.getInstance().getLayoutNamesEditorial().contains(pageToLoad.getLayoutName());
    			}
    		}else{
    			mIsCollage =  extras.getBoolean("isCollage", false);
				mIsEditorial = extras.getBoolean("kResIsEditorialKey", false);

    		}
       		mIsLayoutCollage =  extras.getBoolean("isLayoutCollage", false);

        	if (extras.containsKey("frontPageReplacement")) {
        		mIsFrontPageReplacement = extras.getBoolean("frontPageReplacement");
        	}

			mBookSize = extras.getString("bookSize");

       	
        }
        
        // mPageSize is read from the view only after the page and small-print flag are set.
        // Without a loaded page it stays "12x12", so all three size buttons stay visible.
        if (pageToLoad != null){
        	mPageView.setPageReady(false);
			mPageView.setIsEditorial(mIsEditorial);
            mPageView.setProjectPage(pageToLoad);
            mPageView.setIsSmallPrint(mIsCollage);
            mPageSize = mPageView.getSizeString();
        }

		PLUtils.addButtonHighlight(primaryButton);
		PLUtils.addButtonHighlight(secondaryButton);
		PLUtils.addButtonHighlight(terciaryButton);

		// Book mode and every size other than 12x12 hide the extra buttons. 4x6, 6x8 and 5x7 also
		// relabel and recolour the primary button, while an unmatched size string keeps the
		// layout's label.
		if (mBookSize != null) {
			primaryButton.setText("Add this Page");
			primaryButton.setBackgroundColor(getResources().getColor(R.color.bhred));
			extraBtnLayout.setVisibility(View.GONE);
		} else if (!mPageSize.equals("12x12")) {
			extraBtnLayout.setVisibility(View.GONE);
			if (mPageSize.equals("4x6")) {
				primaryButton.setText("Add 4x6 to Order");
				primaryButton.setBackgroundColor(getResources().getColor(R.color.bhgreen));
			} else if (mPageSize.equals("6x8")) {
				primaryButton.setText("Add 6x8 to Order");
				primaryButton.setBackgroundColor(getResources().getColor(R.color.bhyellow));
			} else if (mPageSize.equals("5x7")) {
				primaryButton.setText("Add 5x7 to Order");
				primaryButton.setBackgroundColor(getResources().getColor(R.color.bhred));
			}
		}

		primaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addPrimarySize();
			}
		});

		secondaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addSecondarySize();
			}
		});
		
		terciaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addTerciarySize();
			}
		});

        // Opens the editor for the same page id; its result reloads the page from storage in
        // onActivityResult.
        Button editBtn = (Button)findViewById(R.id.editBtn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), PageActivity.class);
                i.putExtra("loadedPage", mPageView.getProjectPage().getPageId());
		        i.putExtra("rootApp", true);
                startActivityForResult(i, res_loaded_page_dismissed);
            }
        });

        PLUtils.addButtonHighlight(editBtn);

        // Polling starts here so that a size tapped before loading finishes is applied later.
        waitForPageToLoad();

        // On API levels above 22, a one-shot layout listener asks for one more layout pass after
        // the first. It removes itself first so it runs only once.
        if (android.os.Build.VERSION.SDK_INT > 22){
	        ViewTreeObserver vto = mPageView.getViewTreeObserver();
	        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
	            public void onGlobalLayout() {
	                mPageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                mPageView.requestLayout();
	            }
	        });
	    }

        mPageView.setEnableDashedBoxes(false);
    }

	/**
	 * Checks every 300 ms on the Handler's looper and reschedules itself until the view is
	 * complete, then submits any pending size through addSize. That call repeats the
	 * low-resolution check, even if the user had already confirmed it. If the activity is hidden
	 * the chain ends and is marked stopped.
	 */
	private void waitForPageToLoad()
	{
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
                if (mActivityVisible) {
                    if (mPageView.isComplete()) {
                        if (mPendingPrintSize != PageBuilder.PrintSize.PrntSize_Unknown)
                            addSize(mPendingPrintSize);
                    } else {
                        waitForPageToLoad();
                    }
                } else {
                    mPollStopped = true;
                }
			}
		}, 300);
	}

    @Override
    protected void onResume() {
        super.onResume();
        mActivityVisible = true;
        // Restarts only a stopped chain; if a poll is still scheduled, starting another would run
        // two chains at once.
        if (mPollStopped) {
            mPollStopped = false;
            waitForPageToLoad();
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();
        mActivityVisible = false;
    }

    private void addSecondarySize() {
		PageBuilder.PrintSize size = PageBuilder.PrintSize.PrntSize_10x10;
		// Set before addSize so that the result's print-size and bleed flag describe 10x10, not
		// the page's own size.
		mPageSize = "10x10";
        addSize(size);
    }
	
	private void addTerciarySize() {
		PageBuilder.PrintSize size = PageBuilder.PrintSize.PrntSize_8x8;
		mPageSize = "8x8";
        addSize(size);
    }

    /**
     * 4x6 and 6x8 strings map to their sizes, and otherwise a set book size maps through
     * PhotoBookOrder.getPrintSize. Every other case falls back to 12x12.
     */
    private void addPrimarySize() {
    	PageBuilder.PrintSize size = PageBuilder.PrintSize.PrntSize_12x12;
		if (mPageSize.equals("4x6")) {
			size = PageBuilder.PrintSize.PrntSize_4x6;
		} else if (mPageSize.equals("6x8")) {
			size = PageBuilder.PrintSize.PrntSize_6x8;
		} else if (mBookSize != null) {
			size = PhotoBookOrder.getPrintSize(mBookSize);
		}
        addSize(size);
    }

    private void addSize(final PageBuilder.PrintSize printSize) {
    	addSize(printSize, false);
    }
   
    /**
     * Three steps in order: the resolution warning, deferral while the page loads, then render and
     * return. The dialog's "Add to Order" calls back with overrideResWarning true to skip the
     * first step.
     */
    private void addSize(final PageBuilder.PrintSize printSize, boolean overrideResWarning) {

    	// Do high res check
        if (!overrideResWarning && hasLowResPhotos(printSize)) {
            new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage("This page contains photos that may be too small for a high quality print.")
                    .setPositiveButton("Add to Order", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            addSize(printSize, true);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }

        // The request is only remembered here; the waitForPageToLoad poll resubmits it when the
        // page completes.
        if (!mPageView.isComplete()) {
            mPendingPrintSize = printSize;
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
				// Render the page to a bitmap
				Bitmap bitMap;
				// Book pages ignore printSize for rendering and use the book's square content size
				// instead.
				if (mBookSize != null) {
					bitMap = renderBitmapFromBookPageView();
				} else {
					bitMap = renderBitmapFromPageView(printSize);
				}
            	PLApp.stashBitmap(bitMap);
				
				// Compose response/intent with product information
				boolean needsBleed = mPageSize.equals("12x12") || mPageSize.equals("8x8") || mPageSize.equals("10x10");
				Intent intent = new Intent();
				intent.putExtra(kResPrintSizeKey, mPageSize);
				intent.putExtra(kResIsCollageKey, mIsCollage);
				intent.putExtra(kResIsLayoutCollageKey, mIsLayoutCollage);
				intent.putExtra(kResLayoutKey, mPageView.getLayout().name);
				intent.putExtra(kResNeedsBleed, needsBleed);
				intent.putExtra(kResBgColor, mPageView.getProjectPage().getBgColor());
				intent.putExtra(kResIsFrontPageReplacement, mIsFrontPageReplacement);

				setResult(Activity.RESULT_OK, intent);
				finish();
            }
        }, 100);
    }

    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		String purchaseData = null;

        // Request code 1001 carries in-app purchase data as JSON. Its productId goes to
        // PageBuilder.handleProductPurchased; missing data returns early and JSON errors are
        // printed and dropped.
        if (requestCode == 1001){
            if (data == null)
                return;
            purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    if (sku != null) {
                        PageBuilder.getInstance().handleProductPurchased(sku);
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == res_loaded_page_dismissed) {
	        String loadedPageID = mPageView.getPageID();
			ProjectPage pageToLoad = new ProjectPage(loadedPageID);
			mPageView.setPageReady(false);
			mPageView.setProjectPage(pageToLoad);
			waitForPageToLoad();

        }
    }

    /**
     * Asks PageBuilder for the pixel size, passing landscape when the layout's aspect is above 1.
     */
    private Bitmap renderBitmapFromPageView(PageBuilder.PrintSize printSize) {
		Point pixel_size = PageBuilder.getInstance().getPixelsForPrintSize(printSize, 300, mPageView.getLayout().aspect>1);

		return renderBitmapFromPageView(pixel_size.x, pixel_size.y);
    }

	/**
	 * Uses the smaller side of the book content size for both sides, so 3000x2400 renders as
	 * 2400x2400.
	 */
	private Bitmap renderBitmapFromBookPageView() {
		Point pixel_size = PhotoBookOrder.getPageContentPixelSize(PhotoBookOrder.getPrintSize(mBookSize));
		int minPixels = Math.min(pixel_size.x, pixel_size.y);
		return renderBitmapFromPageView(minPixels, minPixels);
	}

	/**
	 * Draws the live view into an offscreen bitmap scaled by target width over view width; for
	 * example, a 1000 px wide view drawn to 3600 px scales by 3.6. Height uses the same factor, so
	 * the target must match the view's aspect, and the view must be laid out with a non-zero
	 * width.
	 */
	private Bitmap renderBitmapFromPageView(int w_pixels, int h_pixels) {
		Bitmap returnedBitmap = Bitmap.createBitmap(w_pixels, h_pixels, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(returnedBitmap);

		float scale_factor = w_pixels / (float)mPageView.getWidth();
		c.scale(scale_factor, scale_factor);

		// Empty pockets and dashed boxes are hidden only during the draw. They are then set to
		// true, not back to their earlier values.
		mPageView.setShouldDrawEmptyPockets(false);

		mPageView.setEnableDashedBoxes(false);
		mPageView.draw(c);
		mPageView.setEnableDashedBoxes(true);
		mPageView.setShouldDrawEmptyPockets(true);

		return returnedBitmap;
	}
    
    /**
     * Smallest of all pockets' left, right, top and bottom coordinates, or 0 when there are no
     * pockets.
     */
    private int getMinMargin() {
    	int min_edge = Integer.MAX_VALUE;
        for (PocketView p : mPageView.getPockets()) {
            min_edge = Math.min(min_edge, p.getLeft());
            min_edge = Math.min(min_edge, p.getRight());
            min_edge = Math.min(min_edge, p.getTop());
            min_edge = Math.min(min_edge, p.getBottom());
        }

        return min_edge == Integer.MAX_VALUE ? 0 : min_edge;
    }
    
    /**
     * True at the first pocket holding a photo whose image size has a zero side or that fails
     * PrintOrderMgr's check for this print size; empty pockets are skipped.
     */
    private boolean hasLowResPhotos(PageBuilder.PrintSize printSize) {
    	for (PocketView p : mPageView.getPockets()) {
    		if (p.hasPhoto()) {
				PageView.PageSize pocketSize = p.getImageSize();
                boolean invalid = (pocketSize.width == 0 || pocketSize.height == 0);
				boolean resCheckPassed = PrintOrderMgr.getInstance().imageResCheck(pocketSize, p.getPhotoSize(), p.getCardOrientation(), printSize);

				if (invalid || !resCheckPassed)
    				return true;
    		}
    	}
    	return false;
    }
}
