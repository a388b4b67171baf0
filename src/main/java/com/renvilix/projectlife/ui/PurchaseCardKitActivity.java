/*
 * Preview screen for one card kit, opened with the kit's name in the intent extras. onCreate loads
 * the kit and its summary from PageBuilder, picks the overlay or normal layout from the summary,
 * and fills in the title, designer, colours and preview. It fetches the price asynchronously
 * unless the kit is owned. Buying either marks a free kit as purchased directly or calls
 * buyProduct, and onActivityResult parses returned purchase data. Every exit this class triggers
 * goes through closePreview, which deletes the kit's cached thumbnails before finishing.
 */
package com.renvilix.projectlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKit;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.PLUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCardKitActivity extends Activity {

    private CardKitPreview mRecycler;
    private TextView mTitle;
    private TextView mDesigner;
    private TextView mPrice;
    private CardKit mKit;
    private CardKitSummary mSummary;
    /**
     * True when the intent carries an "owned" extra at all; its value is never read. An owned kit
     * skips the price lookup and has its bottom bar hidden.
     */
    private boolean mKitOwned;

    public PurchaseCardKitActivity() {
        mKitOwned = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("kitname")) {
                String kitname = extras.getString("kitname");
                // The kit and its summary are looked up by the same name.
                mKit = PageBuilder.getInstance().getCardKitWithName(kitname);
                mSummary = PageBuilder.getInstance().getCardKitSummaryForName(kitname);
            }
            if (extras.containsKey("owned")) {
                mKitOwned = true;
            }
        }

        // The overlay layout is the one that provides overlayDescBox and overlaysDesc, which are
        // only looked up below when overlays is set.
        if (mSummary.overlays) {
            setContentView(R.layout.activity_purchaseoverlaycardkit);
        } else {
            setContentView(R.layout.activity_purchasecardkit);
        }

        this.mRecycler = (CardKitPreview) this.findViewById(R.id.recycler);
        this.mTitle = (TextView) this.findViewById(R.id.topBarTitle);
        this.mDesigner = (TextView) this.findViewById(R.id.designerName);
        this.mPrice = (TextView) this.findViewById(R.id.kitPrice);
        TextView buyBtn = (TextView) this.findViewById(R.id.buyBtn);
        TextView maybeLaterBtn = (TextView) this.findViewById(R.id.maybeLaterBtn);
        RelativeLayout bottomBar = (RelativeLayout) this.findViewById(R.id.btmBar);

        //Button Highlights
        PLUtils.addButtonHighlight(buyBtn);
        PLUtils.addButtonHighlight(maybeLaterBtn);


        if ((this.mKit != null) && (this.mSummary != null)) {
            this.mTitle.setText(mKit.displayName);
            String designText = "";
            if (this.mSummary.designer != null) {
                designText = "by " + this.mSummary.designer;
            }
            this.mDesigner.setText(designText);

            this.mRecycler.setCurCardKit(mKit);

            // The summary's main colour tints the top bar, the buy text, the preview header and,
            // for overlay kits, the description box and its text.
            int curColor = this.mSummary.getMainColor();
            findViewById(R.id.topBar).setBackgroundColor(curColor);

            if (this.mSummary.overlays) {
                findViewById(R.id.overlayDescBox).setBackgroundColor(curColor);
                TextView overlaysDesc = (TextView) this.findViewById(R.id.overlaysDesc);
                overlaysDesc.setTextColor(curColor);
            }

            buyBtn.setTextColor(curColor);
            this.mRecycler.setHeaderColor(curColor);
            // The price stays invisible until priceReady delivers it, and owned kits or kits
            // without a product id keep it hidden. A price string of exactly "Free" relabels the
            // buy button "Download".
            this.mPrice.setVisibility(View.INVISIBLE);
            if ((!this.mKitOwned) && (this.mSummary.productid != null)) {
                PageBuilder.getInstance().getProductPrice(this.mSummary.productid, new PageBuilder.GetProductPriceListener() {
                    @Override
                    public void priceReady(String price) {
                        mPrice.setVisibility(View.VISIBLE);
                        mPrice.setText(price);
                        if ("Free".equals(price)) {
                            buyBtn.setText("Download");
                        }
                    }
                });
            }
        }

        maybeLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePreview();
            }
        });

        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuy();
            }
        });


        // Hidden after the buttons are wired, so on an owned kit neither button can be reached and
        // back is the way out.
        if (this.mKitOwned) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 1001 are handled here, and a null result intent closes the
        // preview at once.
        if (requestCode == 1001) {
            if (data == null) {
                closePreview();
                return;
            }

            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            // PageBuilder is told about any product id found in the purchase data. The screen
            // returns RESULT_OK and closes only when that id matches this kit's product id. A
            // different id, a non-OK result code or a JSON parse failure leaves the screen open.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String productId = jo.getString("productId");

                    if (productId != null) {
                        //Tell PageBuilder that this product has been purchased
                        PageBuilder.getInstance().handleProductPurchased(productId);

                        if (productId.equals(mSummary.productid)) {
                            Intent returnIntent = getIntent();
                            returnIntent.putExtra("SOMETHING", "EXTRAS");
                            setResult(RESULT_OK, returnIntent);
                            closePreview();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Kits whose name is in PageBuilder's free list skip buyProduct: they are marked purchased
     * with the kit's product id, and the screen returns RESULT_OK as if a purchase had completed.
     * All other kits go to buyProduct along with this activity.
     */
    private void onBuy() {
        if (PageBuilder.getInstance().getFreeCardKitNames().contains(this.mSummary.name)) {
            //don't launch IAB dialog, fake a successful purchase of the free card kit
            PageBuilder.getInstance().handleProductPurchased(this.mSummary.productid);
            Intent returnIntent = getIntent();
            returnIntent.putExtra("SOMETHING", "EXTRAS");
            setResult(RESULT_OK, returnIntent);
            closePreview();
        } else {
            PageBuilder.getInstance().buyProduct(this.mSummary.productid, this);
        }
    }



    @Override
    public void onBackPressed() {
        closePreview();
    }

    /**
     * Cache cleanup runs before finish on every close route in this class: back, Maybe Later, a
     * matching or free purchase, and a null purchase result.
     */
    private void closePreview() {
        cleanupCache();
        finish();
    }

    /**
     * Does nothing when no kit was loaded; otherwise it deletes the whole thumbnails directory
     * that PageBuilder reports for this kit's name.
     */
    private void cleanupCache() {
        if (this.mKit != null) {
            //Wipe out all cached thumbnails when done
            String thumbsDir = PageBuilder.getInstance().getCachedCardKitsThumbsDirPath(this.mKit.name);
            File cacheDir = new File(thumbsDir);
            PLUtils.recursiveDeleteDir(cacheDir);
        }
    }
}
