/*
 * Shows a preview of the layout pack named by the "layoutsku" intent extra and lets the user buy
 * it or leave. onCreate resolves the SKU to a list of layouts through the PageBuilder singleton,
 * then fills in the title, group colour and layouts, and requests the price asynchronously. The
 * buy button hands the purchase to PageBuilder with this activity, and a result with request code
 * 1001 is treated as the purchase outcome. Every exit path goes through closePreview, and
 * RESULT_OK is set only when the purchased SKU matches this pack.
 */
package com.renvilix.projectlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.LayoutObj;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseLayoutPackActivity extends Activity {

    /**
     * Stays null when the launching intent has no "layoutsku" extra, and in that case all of the
     * view population below is skipped.
     */
    private String mLayoutPackSku;

    private ArrayList<LayoutObj> mLayouts;

    private LayoutViewRecycler mRecycler;
    private TextView mTitle;
    private TextView mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchaselayoutpack);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("layoutsku")) {
                mLayoutPackSku = extras.getString("layoutsku");

                // The group name picks the query. For "editorial" and "prints" the SKU is first
                // mapped to a set name, and the layouts come from that set. Any other group name
                // is used directly as a 12x12 group.
                String packGroupName = PageBuilder.getInstance().getGroupNameForLayoutSku(mLayoutPackSku);
                if (packGroupName.equals("editorial")) {
                        String editorialSetName = PageBuilder.getInstance().getSetNameForLayoutSku(mLayoutPackSku);
                        mLayouts = PageBuilder.getInstance().getEditorialLayoutsInSet(editorialSetName);
                } else if (packGroupName.equals("prints")) {
                    String printSetName = PageBuilder.getInstance().getSetNameForLayoutSku(mLayoutPackSku);
                    mLayouts = PageBuilder.getInstance().getPrintLayoutsInSet(printSetName);
                } else {
                    mLayouts = PageBuilder.getInstance().getLayouts12x12InGroup(packGroupName);
                }
            }
        }

        mRecycler = (LayoutViewRecycler)findViewById(R.id.recycler);
        mTitle = (TextView)findViewById(R.id.topBarTitle);
        mPrice = (TextView)findViewById(R.id.kitPrice);

        TextView buyBtn = (TextView)findViewById(R.id.buyBtn);
        TextView maybeLaterBtn = (TextView)findViewById(R.id.maybeLaterBtn);

        PLUtils.addButtonHighlight(buyBtn);
        PLUtils.addButtonHighlight(maybeLaterBtn);

        // Title, colour, layouts and price are filled in only when both the SKU and its layouts
        // resolved. The two buttons are wired up either way.
        if (mLayoutPackSku != null && mLayouts != null) {
            mTitle.setText(PageBuilder.getInstance().getTitleForLayoutSku(mLayoutPackSku));
            mRecycler.setLayouts(mLayouts);
            int groupColor = PageBuilder.getInstance().getColorForLayoutSku(mLayoutPackSku);
            this.findViewById(R.id.topBar).setBackgroundColor(groupColor);
            buyBtn.setTextColor(groupColor);

            // The price stays hidden until priceReady delivers it, so no stale or empty text is
            // shown in the meantime.
            mPrice.setVisibility(View.INVISIBLE);
            if (mLayoutPackSku != null) {
                PageBuilder.getInstance().getProductPrice(mLayoutPackSku, new PageBuilder.GetProductPriceListener() {
                    @Override
                    public void priceReady(String price) {
                        mPrice.setVisibility(View.VISIBLE);
                        mPrice.setText(price);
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with null data counts as a cancelled purchase and closes the screen without
        // setting a result.
        if (requestCode == 1001) {
            if (data == null) {
                closePreview();
            } else {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

                // Only RESULT_OK results are parsed. Any other result code that comes with data
                // leaves the preview open.
                if (resultCode == RESULT_OK) {
                    try {
                        JSONObject jsonPurchaseData = new JSONObject(purchaseData);
                        String sku = jsonPurchaseData.getString("productId");
                        if (sku != null) {
                            // Any purchased SKU is recorded, but only a match with this pack sets
                            // RESULT_OK and closes. A different SKU leaves the screen open.
                            PageBuilder.getInstance().handleProductPurchased(sku);
                            if (sku.equals(mLayoutPackSku)) {
                                // Reuses the launching intent, so the caller gets back its own
                                // extras, including "layoutsku", plus the added marker extra.
                                Intent returnIntent = getIntent();
                                returnIntent.putExtra("SOMETHING", "EXTRAS");

                                setResult(RESULT_OK, returnIntent);
                                closePreview();
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed purchase JSON, or JSON without "productId", is only logged,
                        // and the preview stays open.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    private void onBuy() {
        PageBuilder.getInstance().buyProduct(mLayoutPackSku, this);
    }

    @Override
    public void onBackPressed() {
        // Back finishes through closePreview without calling setResult, so the caller sees the
        // activity's default cancelled result.
        closePreview();
    }

    private void closePreview() {
        finish();
    }
}
