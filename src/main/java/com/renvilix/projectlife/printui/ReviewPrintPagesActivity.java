/*
 * Lets the user page through previews of a photo book order and then agree on a final page before
 * checkout. The order is looked up from the "photo-book-order-id" extra, and the pager shows one
 * image per page id followed by an agreement checkbox page. Ticking the box goes through
 * setAgreed, which slides in the checkout box and enables the checkout button; that button opens
 * ShippingAddrActivity with the same order id. A local "photobookorder-order-complete" broadcast
 * finishes the activity; its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.utils.PLUtils;

public class ReviewPrintPagesActivity extends Activity {

    private PhotoBookOrder mBookOrder;
    private ViewPager mPager;
    private ImageButton mLeftBtn;
    private ImageButton mRightBtn;
    private TextView mTextPage;
    private Button mCheckoutBtn;
    private RelativeLayout mCheckoutBox;
    private BroadcastReceiver mOrderCompleteReceiver;
    /**
     * Agreement state shared by the checkbox page and setAgreed. The checkbox is re-seeded from it
     * whenever the pager rebuilds the last page.
     */
    private boolean mAgreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_print_pages);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String orderId = extras.getString("photo-book-order-id");
            if (orderId != null) {
                // Without the extra or a matching order, mBookOrder stays null: the pager is empty
                // and the checkout button does nothing.
                mBookOrder = PhotoBookOrder.getBookOrder(orderId);
            }
        }

        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(new ReviewPrintPagerAdapter());

        mLeftBtn = (ImageButton) findViewById(R.id.leftBtn);
        mRightBtn = (ImageButton) findViewById(R.id.rightBtn);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both arrow buttons clamp at the ends of the pager, so the left one does nothing
                // at position 0.
                if (mPager.getCurrentItem() > 0) {
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                }
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPager.getCurrentItem() < mPager.getAdapter().getCount() - 1) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            }
        });

        PLUtils.addButtonHighlight(mLeftBtn);
        PLUtils.addButtonHighlight(mRightBtn);

        // The pager starts at position 0, so only the left arrow begins hidden; the page-change
        // listener keeps both arrows in sync afterwards.
        mLeftBtn.setVisibility(View.INVISIBLE);
        mTextPage = (TextView)findViewById(R.id.textPage);

        mCheckoutBtn = (Button)findViewById(R.id.checkoutBtn);
        mCheckoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBookOrder != null) {
                    Intent i = new Intent(ReviewPrintPagesActivity.this, ShippingAddrActivity.class);
                    i.putExtra("photo-book-order-id", mBookOrder.orderId);
                    startActivity(i);
                }
            }
        });
        // Stays disabled until setAgreed(true).
        mCheckoutBtn.setEnabled(false);
        PLUtils.addButtonHighlight(mCheckoutBtn);

        mCheckoutBox = (RelativeLayout)findViewById(R.id.checkoutBox);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pageCount = mPager.getAdapter().getCount();
                // The last position is the agreement page and gets no label. With 3 book pages the
                // count is 4, position 3 is blank and position 2 shows "Page 3".
                mTextPage.setText(position == pageCount - 1 ? "" : "Page " + (position + 1));
                mLeftBtn.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                mRightBtn.setVisibility(position == pageCount - 1 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mOrderCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Registered on the application context, so onDestroy must unregister on the same
        // LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mOrderCompleteReceiver, new IntentFilter("photobookorder-order-complete"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mOrderCompleteReceiver);
        super.onDestroy();
    }

    private class ReviewPrintPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One item per page id plus the trailing agreement page; 0 when there is no order.
            return mBookOrder == null ? 0 : mBookOrder.pageIds.size() + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View view;
            // The agreement page restores its checkbox from mAgreed, so rebuilding this page keeps
            // the user's choice.
            if (position == getCount() - 1) {
                view = LayoutInflater.from(ReviewPrintPagesActivity.this).inflate(
                        R.layout.layout_review_print_pages_checkbox, collection, false);
                collection.addView(view);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                checkBox.setChecked(mAgreed);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        setAgreed(b);
                    }
                });
            } else {
                ImageView pageImage = new ImageView(ReviewPrintPagesActivity.this);
                pageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = pageImage;
                // The page id is read on the main thread, before the worker thread starts.
                final String pageid = mBookOrder.pageIds.get(position);
                collection.addView(view);

                // Created on the thread calling instantiateItem, so the bitmap is set and faded in
                // back on that thread.
                final Handler handler = new Handler();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Display display = getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        // The preview is requested at the display's width and loaded off the UI
                        // thread.
                        final Bitmap img = mBookOrder.getPagePreviewImage(pageid, width);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pageImage.setImageBitmap(img);
                                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                                fadeInAnimation.setDuration(250);
                                pageImage.startAnimation(fadeInAnimation);
                            }
                        });
                    }
                }).start();
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return o == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return  "Page " + (position + 1);
        }
    }

    /**
     * Repeated values are ignored, so the slide animation runs only on a real change. On untick
     * the box slides down by its own height and fillAfter keeps it there while it stays visible;
     * if the box has never been laid out, its height is 0 and nothing moves.
     */
    void setAgreed(boolean b) {
        if (b != mAgreed) {
            mAgreed = b;
            if (b) {
                mCheckoutBox.setVisibility(View.VISIBLE);
                mCheckoutBtn.setEnabled(true);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, mCheckoutBox.getHeight(), 0.0f);
                animation.setDuration(250);
                animation.setFillAfter(true);
                mCheckoutBox.startAnimation(animation);
            } else {
                mCheckoutBox.setTranslationY(0.0f);
                mCheckoutBtn.setEnabled(false);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, mCheckoutBox.getHeight());
                animation.setDuration(250);
                animation.setFillAfter(true);
                mCheckoutBox.startAnimation(animation);
            }
        }
    }
}
