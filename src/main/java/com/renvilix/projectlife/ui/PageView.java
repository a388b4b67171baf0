/*
 * Shows one scrapbook page as a RelativeLayout of PocketView children. It sizes itself to the
 * current LayoutObj's aspect ratio, places each pocket at the layout's fractional position, and
 * draws blurred shadows under the pockets. Every change is mirrored into a ProjectPage, which
 * saves the page and keeps its undo history. Loading runs setProjectPage, then loadProjectPage,
 * then setLayout (processLayout reuses, stashes or creates pockets, layoutPockets positions them,
 * setPageImage adds the background), then loadProjectPagePockets applies the saved per-pocket
 * metadata. Pocket edits come back through the delegate built in createNewPocketView, and loads
 * wrap their work in setIgnoreSaveRequest(true/false) so that rebuilding the page does not count
 * as an edit.
 */
package com.renvilix.projectlife.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.LayoutObj;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.model.PocketMetaData;
import com.renvilix.projectlife.model.PocketObj;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;

public class PageView  extends RelativeLayout {
	/**
	 * Host callbacks that PageView forwards from its pockets. Each forwarding call checks
	 * mDelegate for null, so with no delegate these events are dropped and canMovePocketContents
	 * reports false.
	 */
	public interface PageViewDelegate {
		public void onPocketTapped(PocketView pview);
		public void onRequestDismissKeyboard();
		public void onPocketTextActiveEditorChanged();
		public void onCardTextDoneEditing();
		public void onRequestShowFFTPurchase();
		public void pocketContentsMoveStarted(PocketView pv, Point pt, Bitmap image);
		public void pocketContentsMove(PocketView pv, Point pt);
		public void pocketContentsMoveEnded(PocketView pv, Point pt);
		public boolean canMovePocketContents();
	}
	private PageViewDelegate mDelegate;
	/**
	 * The index in mPockets is the pocket number in the current layout. mPocketStash keeps views
	 * that a smaller layout dropped while they still had content, so a later larger layout can
	 * take them back in the order they were stashed.
	 */
	private ArrayList<PocketView> mPockets = new ArrayList<PocketView>();
	private ArrayList<PocketView> mPocketStash = new ArrayList<PocketView>();

	private LayoutObj mLayout;

	private PocketView mCurPocket;

	/**
	 * These start from the PageBuilder defaults; loadProjectPage replaces both with the values
	 * stored in the ProjectPage.
	 */
	private boolean mRoundedCorners = !PageBuilder.getInstance().getDefaultSquareCornersSetting();
	private boolean mNoDropShadows = PageBuilder.getInstance().getDefaultDropShadowOffSetting();
	private boolean mIsSmallPrint = false;
	private boolean mIsEditorial = false;
	
	private Paint mShadowPaint;
	
	private Paint mCachePaint;
	private Bitmap mDrawCache;
	private float mScale = 1.0f;
	
	private boolean mZoomEnabled = true;
	private boolean mPageReady = true;

	private ProjectPage mProjPage;
	
	/**
	 * A value of -1 means no pending pocket. loadProjectPagePockets uses the pending number and
	 * mPhotoLoadPending, then resets both.
	 */
	private int mPendingCurPocketNum = -1;
	boolean mPhotoLoadPending = false;
	
	private CardKitSummary mCurCardKit;

	private ImageView mImgView;
	
	public ProjectPage getProjectPage() {
		return mProjPage;
	}
	
	public void setProjectPage(ProjectPage pp) {
		loadProjectPage(pp);
	}

	
	public PageView(Context context) {
		super(context);
		init();
	}

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
	}
	
	/**
	 * Returns a copy, so callers cannot change which pockets the page holds, though the PocketView
	 * objects themselves are shared.
	 */
	public List<PocketView> getPockets() {
		return new ArrayList<PocketView>(mPockets);
	}
	
	/**
	 * With no layout the answer is false. For the "prints" and "editorial" groups, corners are
	 * rounded only when the layout allows it and the page setting is on. Every other group uses
	 * the page setting alone.
	 */
	public boolean getHasRoundedCorners() {
		if(mLayout == null)
			return false;

		if("prints".equals(mLayout.group) || "editorial".equals(mLayout.group))
			return mLayout.roundedCorners ? mRoundedCorners : false;
		
		return mRoundedCorners;
	}

	/**
	 * layoutPockets reads getHasRoundedCorners to recompute each pocket's radius, so the field
	 * must be set first. The new value is then written into the ProjectPage.
	 */
	public void setHasRoundedCorners(boolean rounded) {
		mRoundedCorners = rounded;
		layoutPockets(); //force update of rounded corners radius on pockets
		mProjPage.updateRoundCorners(mRoundedCorners);
	}
	/**
	 * Small prints and editorial pages never show shadows, whatever mNoDropShadows holds. Only
	 * mNoDropShadows is saved to the page.
	 */
	public boolean getHasNoDropShadows() {
		return mNoDropShadows || mIsSmallPrint || mIsEditorial;
	}
	public void setHasNoDropShadows(boolean none) {
		mNoDropShadows = none;
		invalidate();

		mProjPage.updateNoDropShadow(mNoDropShadows);
	}
	
	public boolean isCollage() {
		return mIsSmallPrint;
	}

	/**
	 * The forced square corners and no shadows are written into the page model, but inside the
	 * ignore-save bracket, so they trigger no save. Turning small print off does not restore the
	 * earlier settings.
	 */
	public void setIsSmallPrint(boolean isSmallPrint) {
		mIsSmallPrint = isSmallPrint;
		if(isSmallPrint) {
			mProjPage.setIgnoreSaveRequest(true);
			setHasRoundedCorners(false);
			setHasNoDropShadows(true);
			mProjPage.setIgnoreSaveRequest(false);
		}
		invalidate();
	}
	
	public boolean getIsEditorial() {
		return mIsEditorial;
	}
	public void setIsEditorial(boolean isEditorial) {
		mIsEditorial = isEditorial;
	}

	
	public String getSizeString() {
		return mLayout.size;
	}
	public CardKitSummary getCurCardKit() {
		return mCurCardKit;
	}
	
	public  void setCurCardKit(CardKitSummary cardKitSummary) {
		if(cardKitSummary != null) {
			mCurCardKit = cardKitSummary;
			mProjPage.setCardKitPalette(mCurCardKit.name);
		}
	}
	
	public boolean getPageReady() {
		return mPageReady;
	}

	public void setPageReady(boolean mPageReady) {
		this.mPageReady = mPageReady;
	}

	public PocketView getCurPocket() {
		return mCurPocket;
	}

	/**
	 * Runs only when the pocket actually changes. Only the current pocket is scrollable, and the
	 * others fade to 0.3 alpha. With null, all pockets return to 1. The animator sets have zero
	 * duration, so the alpha change is applied at once.
	 */
	public void setCurPocket(PocketView pv) {
		if(mCurPocket != pv) {
			mCurPocket = pv;

			for(PocketView tpv : mPockets) {
				tpv.setScrollable(tpv == mCurPocket);
			}
			invalidate();
			
			if(mCurPocket == null) {
				//restore alphas of all pockets to 1
				 AnimatorSet set = new AnimatorSet();

				List<Animator> animators = new ArrayList<Animator>();
				
		        for(PocketView tpv : mPockets) {
		        	ObjectAnimator animator1 = ObjectAnimator.ofFloat(tpv, View.ALPHA, tpv.getAlpha(),(float) 1.0);       
		        	animators.add(animator1);
		        }
		        
	            set.playTogether(animators);
	            set.setDuration(0);
	            set.start();	        
			} else {
				 AnimatorSet set = new AnimatorSet();

				List<Animator> animators = new ArrayList<Animator>();
				
		        for(PocketView tpv : mPockets) {
		        	if(tpv!=mCurPocket) {
		        		ObjectAnimator animator1 = ObjectAnimator.ofFloat(tpv, View.ALPHA, tpv.getAlpha(),(float) .3);       
		        		animators.add(animator1);
		        	} else {
		        		ObjectAnimator animator1 = ObjectAnimator.ofFloat(tpv, View.ALPHA, tpv.getAlpha(),(float) 1);       
		        		animators.add(animator1);
		        	}
		        }
		        
	            set.playTogether(animators);
	            set.setDuration(0);
	            set.start();	        
			}
		}
		
		// This runs even when the same pocket is set again. The handler is cleared after its call,
		// so it fires at most once per setDelayedCurPocketHandler.
		if(mCurPocket != null && mDelayedCurPocketHandler!=null) {
			mDelayedCurPocketHandler.curPocketSet(mCurPocket);
			mDelayedCurPocketHandler = null;
		}
	}
	
	public void setPendingCurPocketNum(int pocketNum) {
		//cur pocket can be set before page is initialized, so store in pending
		mPendingCurPocketNum = pocketNum;
	}
	public void setPhotoLoadPending() {
		mPhotoLoadPending = true;
	}
	

	public  interface DelayedCurPocketHandler {
		public void curPocketSet(final PocketView pv);
	}

	private DelayedCurPocketHandler mDelayedCurPocketHandler;
	public void setDelayedCurPocketHandler(DelayedCurPocketHandler handler) {
		mDelayedCurPocketHandler = handler;
	}
	
	/**
	 * The current pocket decides when there is one. Otherwise editorial pages get 2800, small
	 * prints with the "12x12" layout get 2800, other small prints get 2048, and all remaining
	 * pages get 1400.
	 */
	public int getCurPocketMaxImageDims() {
		if(mCurPocket!=null)
			return mCurPocket.getMaxPhotoDims();
		else if(mIsEditorial) {
			return 2800;
		} else if(mIsSmallPrint && mProjPage.getLayoutName()!=null && mProjPage.getLayoutName().equals("12x12")) {
			return 2800;
		} else if(mIsSmallPrint) {
			return 2048;
		}
		return 1400;
	}
	
	
	public String getPageID() {
		return mProjPage.getPageId();
	}
	
	public void setDelegate(PageViewDelegate del) {
		mDelegate = del;
	}

	/**
	 * A placeholder ProjectPage is created so that setters and getters work before setProjectPage
	 * supplies the real one.
	 */
	private void init() {
		mProjPage = new ProjectPage();
		mProjPage.updateRoundCorners(getHasRoundedCorners(), false);
		mProjPage.updateNoDropShadow(getHasNoDropShadows(), false);
	    
		mShadowPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
	    mShadowPaint.setColor(0x40000000);
	    // Skips the blur filter when the view is drawn in the layout editor preview.
	    if(!isInEditMode())
	    	mShadowPaint.setMaskFilter(new BlurMaskFilter(getShadowRadius(), BlurMaskFilter.Blur.NORMAL));

		// Children are not clipped to this view's bounds.
		setClipChildren(false);

		mCachePaint = new Paint(); 

		// The page draws through a software layer, which the blur mask filter behind the shadows
		// needs on hardware-accelerated canvases. beforeZoom and zoomDone switch the layer off and
		// back on.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		setBackgroundColor(Color.WHITE);
		
		// Pocket changes animate over 200 ms with no start delays. The disappearing transition is
		// disabled, so pockets removed by processLayout vanish at once. setLayout later overrides
		// the duration.
		LayoutTransition lt = new LayoutTransition();
        lt.setDuration(200);
        
        lt.disableTransitionType(LayoutTransition.DISAPPEARING);
        lt.enableTransitionType(LayoutTransition.CHANGING);
        lt.setStartDelay(LayoutTransition.APPEARING, 0);
        lt.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        lt.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        lt.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        lt.setStartDelay(LayoutTransition.CHANGING, 0);
        setLayoutTransition(lt);
	}

	/**
	 * The background ImageView fills the page and is created only once. Non-photo pockets are
	 * raised above it so it does not cover them. A layout with no image name removes the view.
	 */
	private void setPageImage() {
		if(mLayout!=null && mLayout.imageName != null) {
			Bitmap bmp = PageBuilder.getInstance().getBitmapForPageImage(mLayout.imageName);
			if(bmp!=null) {
				if(mImgView == null) {
					mImgView = new ImageView(getContext());
					mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP );
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
					addView(mImgView,lp);
				}
				
				mImgView.setImageBitmap(bmp);
				for(PocketView pv : mPockets) {
					if(!pv.getIsPhotoType())
						pv.bringToFront();
				}
			}
		} else if (mImgView != null) {
			removeView(mImgView);
			mImgView = null;
		}
	}
	
	/**
	 * Order matters here. setLayout must come before the corner setting, because
	 * getHasRoundedCorners depends on the layout group and layoutPockets needs the pockets to
	 * exist. Saved metadata is applied last, onto the pockets setLayout produced. The card kit
	 * falls back to "midnight" when the page stores none. Saves stay suppressed throughout.
	 */
	private void loadProjectPage(ProjectPage pp) 
	{
		mProjPage = pp;
		
		mProjPage.setIgnoreSaveRequest(true);
		
		Log.d("loadProjectPage","start");

		PageBuilder pb = PageBuilder.getInstance();
		setLayout(pb.getLayoutWithName(mProjPage.getLayoutName()));
		
		setHasRoundedCorners(mProjPage.getRoundCorners());
		setHasNoDropShadows(mProjPage.getNoDropShadow());
		
		setBackgroundColor(mProjPage.getBgColor());		
		
		String curCardKitName = "midnight";
		if(mProjPage.getCardKitPalette()!=null) {
			curCardKitName = mProjPage.getCardKitPalette();
		}
		
		setCurCardKit(pb.getCardKitSummaryForName(curCardKitName));
		Log.d("loadProjectPage","b4pockets");
		loadProjectPagePockets();
		mProjPage.setIgnoreSaveRequest(false);

	}
	
	/**
	 * Saved metadata is looked up by pocket number. A pocket that has not been measured yet (width
	 * 0) gets its metadata on the first global layout, and the listener removes itself so this
	 * runs only once. Pockets with no saved metadata are cleared.
	 */
	private void loadProjectPagePockets() {
		for(int i=0;i<mPockets.size();i++) {
			PocketView pview = mPockets.get(i);
			final PocketMetaData metadata = mProjPage.getMetaDataForPocketNumber(i);
			// False only for the pending current pocket while a photo load is pending, and this
			// flag is read only on the deferred path.
			final boolean shouldLoadPocketsMetaData = (i==mPendingCurPocketNum && mPhotoLoadPending) ? false : true;
			if(metadata!=null) {
				if(pview.getMeasuredWidth() == 0) {
					final PocketView pv = pview;
					pv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						 	@Override public void onGlobalLayout() {
						 			pv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							    
						 			// The deferred callback runs after loadProjectPage has turned
						 			// saves back on, so it suppresses them again itself.
						 			mProjPage.setIgnoreSaveRequest(true);
						 			
						 			pv.setPocketID(metadata.getPocketId());
						 			if(shouldLoadPocketsMetaData) {
						 				pv.setForceIgnoreSaves(true);
						 				pv.applyMetaData(metadata);
						 				pv.setForceIgnoreSaves(false);
						 			}
						 			
						 			mProjPage.setIgnoreSaveRequest(false);
						 			
						 			pv.updateGreetingCardTextBox();
						 	}
						});
				} else {
					pview.setPocketID(metadata.getPocketId());
					pview.setForceIgnoreSaves(true);
					pview.applyMetaData(metadata);
					pview.setForceIgnoreSaves(false);
				}
			} else {
				//clear content for brand new pocket
				pview.clearPocketContent();
			}
			
			// A current pocket requested before the page loaded is applied here, once its
			// PocketView exists.
			if(i==mPendingCurPocketNum) {
				//cur pocket flag set before pages were loaded
				setCurPocket(pview);
				mPendingCurPocketNum = -1;
			}
		}
		
		// Cleared so that only the load right after setPhotoLoadPending skips that pocket's
		// metadata.
		mPhotoLoadPending = false;
	}

	
	
	public boolean canUndo() {
		return mProjPage  != null ? mProjPage.canUndo() : false;
	}
	public boolean canRedo() {
		return mProjPage  != null ? mProjPage.canRedo() : false;
	}
	/**
	 * undo returns true only when the page state moved back. The whole view is then rebuilt from
	 * the restored state, with history pushes off so the rebuild does not record a new entry. redo
	 * works the same way.
	 */
	public void undo() {
		if(mProjPage != null && mProjPage.undo()) {
			mProjPage.setIgnoreHistoryPush(true);
			loadProjectPage(mProjPage);
			mProjPage.setIgnoreHistoryPush(false);
		}
	}
	public void redo() {
		if(mProjPage != null && mProjPage.redo()) {
			mProjPage.setIgnoreHistoryPush(true);
			loadProjectPage(mProjPage);
			mProjPage.setIgnoreHistoryPush(false);
		}
	}

	
	
	public void pushHistory() {
		if(mProjPage != null) {
			mProjPage.pushHistory();
		}
	}


	
	/**
	 * With zoom off, pocket views stop taking clicks. New pockets pick up the current state in
	 * createNewPocketView.
	 */
	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
		for(PocketView pv : mPockets) {
			pv.setClickable(mZoomEnabled);
		}
	}

	/**
	 * Drops the software layer while zooming. zoomDone restores it and clears the scale and cache
	 * fields.
	 */
	public void beforeZoom(float toScale) {
		setLayerType(View.LAYER_TYPE_NONE, null);
	}

	public void zoomDone() {
		mScale = 1.0f;
		mDrawCache = null;
		
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		invalidate();
	}
	
	/**
	 * The shorter screen side divided by 768. For example, a 1536×2048 screen gives a 2 px blur
	 * radius.
	 */
	private float getShadowRadius() {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		return (float) Math.min(metrics.heightPixels, metrics.widthPixels) / 768.0f;
	}
	
	
	public LayoutObj getLayout() {
		return mLayout;
	}

	public void setLayout(LayoutObj l) {
		setLayout(l, false);
	}

	/**
	 * A null layout is ignored. The transition duration is 0 unless animated. When animated, the
	 * listener reapplies the pocket bitmap positions and removes itself after its first
	 * endTransition callback.
	 */
	public void setLayout(LayoutObj l, boolean withAnimation) {
		if(l==null)
			return;
		
		final LayoutTransition lt = getLayoutTransition();
		lt.setDuration(withAnimation ? 200 : 0);

		if(withAnimation) {
			lt.addTransitionListener(new LayoutTransition.TransitionListener() {
	
			    @Override
			    public void endTransition(LayoutTransition transition, ViewGroup container,
			            View view, int transitionType) {
			    	reloadPocketBitmapPositions();
			    	lt.removeTransitionListener(this);
			    }
	
				@Override
				public void startTransition(LayoutTransition transition,
						ViewGroup container, View view, int transitionType) {
					//nothing
				}
			});
		}

		
		mLayout = l;

		requestLayout();
		// Measuring against the parent's size now, rather than waiting for the next pass, gives
		// layoutPockets the new aspect-correct size. When the view has no parent, the old measured
		// size stays; if it is 0, layoutPockets returns early and onLayout places the pockets
		// later.
		ViewGroup vg = (ViewGroup) getParent();
		if(vg != null) { //get new parent size, set new pleasent size, process layout (relayout happens in next pass)
			measure(
				MeasureSpec.makeMeasureSpec(vg.getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(vg.getHeight(), MeasureSpec.AT_MOST)				
			);
		}
		
		processLayout();
		layoutPockets();			
		setPageImage();
	

		// The layout name is recorded last, after the pockets and the background image match it.
		mProjPage.updateLayoutName(mLayout.name);
	}

	public void updateBackgroundColor(int color) {
		setBackgroundColor(color);
		mProjPage.updateBgColor(color);
	}
	
	/**
	 * Reapplies each pocket's own metadata with the extra flag set, so its content is laid out
	 * again inside the new bounds.
	 */
	public void reloadPocketBitmapPositions() {
		for(PocketView pv : mPockets) {
			PocketMetaData metadata = pv.getMetaData();
			if(metadata!=null) {
				pv.applyMetaData(metadata,true);
			}
		}
	}

	public double getAspect() {
		return mLayout.aspect;
	}

	public int getMaxSize() {
		return mLayout.maxsize;
	}
	
	/**
	 * For example, with 4 pockets and a new 2-pocket layout, pockets 0 and 1 are reused, while 2
	 * and 3 are removed and stashed if they have content. A later 5-pocket layout reuses 0 and 1,
	 * takes the stashed views for 2 and 3, and creates a new view for 4.
	 */
	private void processLayout() {
		//have a pocket for every item in the layout, but also ensure unused pockets don't go
		//away until they're needed again (or saving is happening) in the case where multiple page
		//size changes happen to keep content if user decides to bring back
		ArrayList<PocketView> finalPocketsArr = new ArrayList<PocketView>();
		
		int maxPocketCount = Math.max(mPockets.size(), mLayout.pockets.size());
		
		for(int i=0;i<maxPocketCount;i++) {
			if(i < mLayout.pockets.size()) {

				PocketObj obj = mLayout.pockets.get(i);

				PocketView pv;
				if(i < mPockets.size()) {
					pv = mPockets.get(i);
				} else if(!mPocketStash.isEmpty()) {
					pv = mPocketStash.remove(0);
					addView(pv);
				} else {
					pv =  createNewPocketView();
					addView(pv);
				}

				// Renumbers each view to its index, so stashed views take the number of the slot
				// they fill.
				pv.setPocketNum(i);

				final String type = obj.type;
				final String cardType = obj.cardType;

				// re-showing the pocket's card is no edit: its reload must not save or push history
				pv.setForceIgnoreSaves(true);
				pv.setPocket(obj);
				pv.setForceIgnoreSaves(false);
				// On editorial pages, a card pocket with no card gets a new editorial text card,
				// and a photo pocket that holds a card has its flags refreshed. In both cases the
				// title flag is true only when cardType is "title".
				if(mIsEditorial) {
					PageCard pc = pv.getCard();
					if(type.equals("card") && pc == null) {
						pv.clearPocket();
						pc = new PageCard();
						pc.setIsEditorialText(true);
						pc.title = cardType != null && cardType.equals("title");
						pv.setCard(pc);
					}
					if(type.equals("photo") && pc != null) {
						pc.title = cardType != null && cardType.equals("title");
						pc.setIsEditorialText(true);
					}
				}

				//use the layout's designated pocket color, else a default color by pocket type
				int forcedColor = 0;
				String colorStr = obj.color;
				if (colorStr != null) {
					if (colorStr.equals("color1")) {
						forcedColor = getResources().getColor(R.color.darkPink);
					} else if (colorStr.equals("color2")) {
						forcedColor = getResources().getColor(R.color.yellow);
					} else if (colorStr.equals("color3")) {
						forcedColor = getResources().getColor(R.color.red);
					}
				}
				// A value of 0 means the layout named no known color. Editorial pages brighten the
				// chosen color by 10% per channel, capped at 255, with full alpha. For example, a
				// channel of 200 becomes 220, and 240 becomes 255 instead of 264.
				if(forcedColor!=0) {
					if(mIsEditorial) {
						int red = Color.red(forcedColor);
						int green = Color.green(forcedColor);
						int blue = Color.blue(forcedColor);
						forcedColor= Color.argb(255, Math.min((int) (red*1.1) ,255), Math.min((int) (green*1.1) ,255), Math.min((int) (blue*1.1) ,255));
						
						pv.setPocketColor(forcedColor);
					} else {
						pv.setPocketColor(forcedColor);						
					}
				} else if (type.equals("photo")) {
					if(mIsEditorial) {
						pv.setPocketColor(getResources().getColor(R.color.darkPink));
					} else {
						pv.setPocketColor(getResources().getColor(R.color.red));
					}
				} else {
					if(mIsEditorial) {
						pv.setPocketColor(0);
					} else if (obj.w == obj.h && obj.w < .2) {
						pv.setPocketColor(getResources().getColor(R.color.darkPink));
					} else {
						pv.setPocketColor(getResources().getColor(R.color.yellow));
					}
				}
				
				finalPocketsArr.add(pv);
			} else {
				//this pocket didn't make it into the new set, remove it and stash it if it's got content
				PocketView pv = mPockets.get(i);
				removeView(pv);
				if(pv.hasContent()) {
					mPocketStash.add(pv);
				}
			}
		}
		
		mPockets = finalPocketsArr;
	}

	public void setIgnoreHistoryPush(boolean ignore) {
		mProjPage.setIgnoreHistoryPush(ignore);
	}
	
	public void setEnableDashedBoxes(boolean enable) {
		for(PocketView pv : mPockets) {
			pv.setEnableDashedBox(enable);
		}
	}

	public void setShouldDrawEmptyPockets(boolean shouldDraw) {
		for(PocketView pv : mPockets) {
			pv.setShouldDrawIfEmpty(shouldDraw);
		}
	}
	
	
	/**
	 * Refreshes the pocket's metadata from its current state before writing it into the page.
	 */
	public void updateMetaDataForPocketImmediate(PocketView pview) { 
		pview.refreshMetaData();
		mProjPage.updateMetaDataForPocketId(pview.getPocketID(), pview.getMetaData(), true, true);
	}
	
	/**
	 * Builds a pocket whose delegate connects it back to this page. The editorial flag is read
	 * only here, at creation.
	 */
	private PocketView createNewPocketView() {
		final PocketView pocketView = new PocketView(getContext() );
		pocketView.setIsEditorial(mIsEditorial);
		pocketView.setDelegate(new PocketView.PocketViewDelegate() {
						
			@Override
			public void onPocketTapped() {
				if(mDelegate!=null)
					mDelegate.onPocketTapped(pocketView);
			}
			
			// aspect is width over height, and maxsize is the long side. For example, maxsize 12
			// with aspect 1.5 gives 12×8 inches, and aspect 0.75 gives 9×12.
			@Override
			public PageSize getMaxPageSizeInches() {
				double aspect = getAspect();
				double maxsize = getMaxSize();
				
				PageView.PageSize size = new PageSize(maxsize,maxsize);
				if(aspect > 1) {
					size.height = maxsize / aspect;
				} else if(aspect < 1) {
					size.width = maxsize * aspect;
				}
				
				return size;
			}
			
			@Override
			public PageSize getPageSizePixels() {
				return new PageSize(getMeasuredWidth(),getMeasuredHeight());
			}
			
			@Override
			public CardKitSummary getMainKitSummary() {
				return mCurCardKit;
			}

			// Ignored while the page is not ready. Otherwise the pocket's metadata and pocket
			// number are stored, or removed when the metadata is null, and then the page is saved
			// with a history push.
			@Override
			public void onContentChanged(PocketView pockview) {
				if(mPageReady) {
					PocketMetaData metadata = pockview.getMetaData();
					if(metadata!=null) {
						mProjPage.updateMetaDataForPocketId(pockview.getPocketID(), metadata);
						mProjPage.updatePocketNumForPocketID(pocketView.getPocketID(), pockview.getPocketNum());
					} else {
						mProjPage.removeMetaDataForPocketId(pockview.getPocketID());
					}
						
					mProjPage.saveWithHistoryPush(true);
				}				
			}

			@Override
			public String getImagesDir() {
				return mProjPage.getImageDir();
			}

			@Override
			public void cardTextDoneEditing() {
				if(mDelegate!=null) 
					mDelegate.onCardTextDoneEditing();
			}

			@Override
			public void textActiveEditorChanged() {
				if(mDelegate!=null) {
					mDelegate.onPocketTextActiveEditorChanged();
				}
			}

			// The page's larger on-screen side in inches divided by the layout's maxsize, or 0
			// before the page has a size. For example, 6 inches shown for a 12-inch page gives
			// 0.5.
			@Override
			public float getFontScaleMultiplier() {
				double maxDim = (double) getMaxSize();
				double cdim = (double) Math.max(PLUtils.pxToIn(getWidth(),PageView.this),PLUtils.pxToIn(getHeight(),PageView.this));
				return cdim == 0 ? 0 : (float) (cdim / maxDim);
			}

			
			@Override
			public int getProjectPageFormatVersion() {
				return mProjPage.getVersion();
			}

			@Override
			public void requestDismissKeyboard() {
				if(mDelegate!=null) {
					mDelegate.onRequestDismissKeyboard();
				}
			}

			@Override
			public void requestShowFFTPurchase() {
				if(mDelegate!=null) {
					mDelegate.onRequestShowFFTPurchase();
				}
			}

			@Override
			public boolean canMovePocketContents() {
				return mDelegate != null && mDelegate.canMovePocketContents();
			}

			@Override
			public void pocketContentsMoveStarted(PocketView pv, Point pt,
					Bitmap image) {
				if(mDelegate!=null) {
					mDelegate.pocketContentsMoveStarted(pv, pt, image);
				}
				
			}

			@Override
			public void pocketContentsMove(PocketView pv, Point pt) {
				if(mDelegate!=null) {
					mDelegate.pocketContentsMove(pv, pt);
				}
				
			}

			@Override
			public void pocketContentsMoveEnded(PocketView pv, Point pt) {
				if(mDelegate!=null) {
					mDelegate.pocketContentsMoveEnded(pv, pt);
				}
			}
		});
		pocketView.setClickable(mZoomEnabled);
		return pocketView;
	}
	
	/**
	 * Does nothing until the page is measured. Margins and sizes are layout fractions times the
	 * measured size, rounded. For example, a width of 1000 with x = 0.25 gives a left margin of
	 * 250. Each pocket is measured exactly here, so it knows its size before the layout pass.
	 */
	public void layoutPockets() {
		double width = getMeasuredWidth();
		double height = getMeasuredHeight();

		if(width == 0 || height == 0)
			return;

		for(PocketView pv : mPockets) {
			PocketObj obj = pv.getPocket();
			RelativeLayout.LayoutParams rlp = (LayoutParams) pv.getLayoutParams();
			rlp.leftMargin = (int) Math.round((double)obj.x * width);
			rlp.topMargin = (int) Math.round((double)obj.y * height);
			rlp.width = (int) Math.round((double)obj.w * width);
			rlp.height = (int) Math.round((double)obj.h * height);
			
			float cornerRadius = 0;
			if(getHasRoundedCorners()) {
				//radius depends on larger dimension of whole page
				cornerRadius = (float) .0225 * (float) Math.max(width,height);
			}
			pv.setCornerRadius(cornerRadius);
			
			pv.forceLayout();
			pv.measure(
				MeasureSpec.makeMeasureSpec(rlp.width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(rlp.height, MeasureSpec.EXACTLY)				
			);
		}
		
		requestLayout();		
	}
	
	/**
	 * True when no pocket has content, and also when there are no pockets at all.
	 */
	public boolean isEmpty() {
		for(PocketView pv : mPockets) {
			if(pv.hasContent())
				return false;
		}
		return true;
	}
	/**
	 * True when every pocket has content, and also true for a page with no pockets.
	 */
	public boolean isComplete() {
		for(PocketView pv : mPockets) {
			if(!pv.hasContent())
				return false;
		}
		return true;
	}

	public static class PageSize {
		public double width = 0;
		public double height = 0;

		public PageSize(double width, double height) {
			this.width = width;
			this.height = height;
		}
	}	
	/**
	 * An empty page has its storage deleted. Otherwise the completeness flag is stored and the
	 * page's image cleanup runs.
	 */
	public void savePageOnClose() {
		if(isEmpty()) {
			mProjPage.deleteStorage();
		} else {
			mProjPage.setIsComplete(isComplete());
			mProjPage.doFullImageCleanup();
		}
	}
	public void savePageThumb(Bitmap bmp) {
		mProjPage.updatePageThumb(bmp);
	}
	/**
	 * Starts from a square with the smaller offered side, then shrinks one side by the aspect
	 * ratio. For example, offered 1200×900 with aspect 1.5 gives 900×600, and with aspect 0.75
	 * gives 675×900. Only the offered sizes are read, not the spec modes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sugWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sugHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		int width;
		int height;
		
		double aspect = 1;
		if(mLayout!=null) {
			aspect = mLayout.aspect;
		}
		
		width = Math.min(sugWidth, sugHeight);
		height = width;
		if(aspect > 1) {
			height = (int) ((double) width / aspect);
			
		} else if(aspect < 1) {
			width = (int) ((double) height * aspect);			
		}
		
		
		super.onMeasure(
			MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)				
		);
	}
	
	/**
	 * Margins must be set before RelativeLayout positions the children in super.onLayout.
	 */
	@Override
	protected void onLayout (boolean changed, int l, int t, int r, int b) {
		layoutPockets();		
		super.onLayout(changed,l,t,r,b);
	}
	
	/**
	 * ViewGroup draws its children after onDraw, so these shapes sit under the pockets, and only
	 * the blur spreading past their bounds shows as a shadow. While a pocket is current, only that
	 * pocket gets a shadow. Empty pockets get one only when marked to draw when empty.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(!getHasNoDropShadows()) {
			for(PocketView pv : mPockets) {
				
				//draw shadows on the pockets with content and as a guide for partial pockets (photo, 'Text Here')
				//unless there is pending pocket when it needs to just be guide even if empty
				if((mCurPocket != null && mCurPocket != pv) || (!pv.getShouldDrawIfEmpty() && !pv.hasContent()))
					continue;
				
				float cornerRadius = pv.getCornerRadius();
				if(cornerRadius > 0) {
					canvas.drawRoundRect(
						new RectF(pv.getLeft(), pv.getTop(), pv.getRight(), pv.getBottom()),
						cornerRadius,
						cornerRadius,
						mShadowPaint
					);
				} else {
					Rect r = new Rect(pv.getLeft(), pv.getTop(), pv.getRight(), pv.getBottom());
					canvas.drawRect(
						r,
						mShadowPaint
					);
				}
			}
		}
	}
}
