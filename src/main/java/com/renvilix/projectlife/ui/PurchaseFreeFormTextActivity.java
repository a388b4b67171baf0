/*
 * Offers the free-form text feature with three buttons: leave, open a demo video in a viewer, or
 * buy through PageBuilder. The purchase result returns in onActivityResult under request code
 * 1001. The screen sets RESULT_OK and closes only when the returned product id is this feature's
 * sku.
 */
package com.renvilix.projectlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.PageBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseFreeFormTextActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_free_form_text);

        Button maybeLaterButton = (Button) findViewById(R.id.maybe_later_btn);
        Button seeMoreButton = (Button) findViewById(R.id.see_more_btn);
        Button buyButton = (Button) findViewById(R.id.buy_btn);

        maybeLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseFreeFormTextActivity.this.finish();
            }
        });

        seeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://media.example/s/example/Android%20FFT.mp4?dl=0"));
                PurchaseFreeFormTextActivity.this.startActivity(i);
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed in, and the purchase result is read in onActivityResult
                // under request code 1001.
                PageBuilder.getInstance().buyProduct("com.example.freeformtext",PurchaseFreeFormTextActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            if (data==null) {
                // With no data the screen closes without setting a result.
                finish();
            } else {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                if (resultCode == Activity.RESULT_OK) {

                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");


                        if (sku != null) {
                            // Any returned sku is recorded as purchased, but only this feature's
                            // sku closes the screen with RESULT_OK. A JSON error is logged and the
                            // screen stays open.
                            PageBuilder.getInstance().handleProductPurchased(sku);

                            if (sku.equals("com.example.freeformtext")) {

                                Intent i = getIntent();
                                i.putExtra("SOMETHING", "EXTRAS");
                                setResult(Activity.RESULT_OK, i);

                                finish();
                            }
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

}
