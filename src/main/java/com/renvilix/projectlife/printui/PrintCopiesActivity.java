/*
 * Shows each photo of the current print order as a row where the user picks a copy count, watches
 * upload progress, retries a stalled upload with a tap or removes the photo with a long press. All
 * order data lives in the PrintOrderMgr singleton: the adapter reads a list of photo metadata from
 * it, and user edits are written straight back to it. Changes come back as local broadcasts, which
 * the activity turns into a refreshed totals bar, a rebound or reloaded list, per-row progress
 * updates, or finishing the screen. The receivers exist only between onCreate and onDestroy, both
 * using the application context's LocalBroadcastManager.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.api.PrintOrderMgr.PrintOrder.PrintPhotoMeta;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Order-review screen that hosts the copies list and totals bar and moves on to the shipping
 * address screen.
 */
public class PrintCopiesActivity extends Activity {

    private PrintCopiesRecycler mRecycler;
    private TextView mTotalsBar;
    /**
     * Six receivers, created and registered in onCreate and unregistered in onDestroy; each
     * listens for one action string.
     */
    private BroadcastReceiver mCopiesChangedReceiver;
    private BroadcastReceiver mPrintPhotoUploadProgressReceiver;
    private BroadcastReceiver mPrintPhotoUploadDoneReceiver;
    private BroadcastReceiver mPrintPhotoUploadFailReceiver;
    private BroadcastReceiver mPrintPhotoRemovedReceiver;
    private BroadcastReceiver mOrderCompleteReceiver;

    /**
     * Horizontal bar that fills from the left edge by a fraction of the view's width.
     */
    public static class PrintCopiesProgressBar extends View {
        private Paint mProgressPaint;
        private float mProgress = 0f;
        public PrintCopiesProgressBar(Context context) {
            this(context, null);
        }
        public PrintCopiesProgressBar(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }
        public PrintCopiesProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mProgressPaint = new Paint();
            mProgressPaint.setColor(getResources().getColor(R.color.bhblue));
        }

        /**
         * Stores the fraction and calls invalidate so onDraw runs again with the new value.
         */
        public void setProgress(float prog) {
            mProgress = prog;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // progress from [0...1]
            // 1.1 and above is a completed upload, nothing is drawn
            if (mProgress < 1.1) {
                // The filled width scales with progress, e.g. a 400 px wide view at 0.25 fills 100
                // px; values from 1.0 up to just under 1.1 fill at least the full width.
                canvas.drawRect(new RectF(0, 0, getWidth() * mProgress, getHeight()), mProgressPaint);
            }
        }

    }

    /**
     * Vertical list laid out as one header row, one cell per order photo, then one footer row, all
     * built by the nested adapter.
     */
    public static class PrintCopiesRecycler extends RecyclerView {

        /**
         * View types returned by getItemViewType: position 0 is the header, positions 1 to n are
         * the n photos, and n + 1 is the footer.
         */
        public final static int TYPE_HEADER = 1;
        public final static int TYPE_CELL = 2;
        public final static int TYPE_FOOTER = 3;

        /**
         * Holds the views of one photo row; the row's photo id is what handleProgressUpdate
         * matches broadcasts against.
         */
        public class PrintCopiesCellHolder extends RecyclerView.ViewHolder {
            Spinner spinner;
            ImageView thumbView;
            TextView printSizeLabel;
            TextView pricePerCopyLabel;
            TextView copiesLabel;
            PrintCopiesProgressBar progressBar;
            /**
             * Set in onBindViewHolder and again on a single tap; read by the long-press removal
             * and by handleProgressUpdate.
             */
            String photoid;

            public PrintCopiesCellHolder(View itemView) {
                super(itemView);
                spinner = (Spinner)itemView.findViewById(R.id.copiesSpinner);
                thumbView = (ImageView)itemView.findViewById(R.id.thumbView);
                printSizeLabel = (TextView)itemView.findViewById(R.id.printSizeLabel);
				pricePerCopyLabel = (TextView)itemView.findViewById(R.id.pricePerCopyLabel);
				copiesLabel = (TextView)itemView.findViewById(R.id.copiesLabel);
                progressBar = (PrintCopiesProgressBar)itemView.findViewById(R.id.progressBar);
                printSizeLabel.setTypeface(PLApp.getProjectFont());
                pricePerCopyLabel.setTypeface(PLApp.getProjectFont());
                copiesLabel.setTypeface(PLApp.getProjectFont());
            }

            /**
             * The thumbnail stays dimmed at 0.3 until the value passes 1.0, so an exact 1.0 is
             * still dimmed while 1.1, the completed marker, shows it at full opacity and hides the
             * bar.
             */
            public void setProgress(float prog) {
                thumbView.setAlpha(prog > 1.0 ? 1.0f : 0.3f);
                progressBar.setProgress(prog);
            }

        }

        /**
         * Header row; its text comes from the layout, and only its font is set here.
         */
        public class PrintCopiesHeaderHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PrintCopiesHeaderHolder(View itemView) {
                super(itemView);
                label = (TextView)itemView.findViewById(R.id.headerText);
                label.setTypeface(PLApp.getProjectFont());
            }
        }

        /**
         * Footer row; like the header it is never rebound with data.
         */
        public class PrintCopiesFooterHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PrintCopiesFooterHolder(View itemView) {
                super(itemView);
                label = (TextView)itemView.findViewById(R.id.footerText);
                label.setTypeface(PLApp.getProjectFont());
            }
        }

        /**
         * Maps the manager's photo list onto header, cell and footer rows and wires each cell's
         * spinner and touch handling back to the manager.
         */
        public class PrintCopiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            /**
             * Snapshot of the manager's photo list; only the constructor and refreshData replace
             * it, so a plain notifyDataSetChanged rebinds against the same list.
             */
            private List<PrintOrderMgr.PrintOrder.PrintPhotoMeta> mPhotos;
            /**
             * One adapter shared by every row spinner, so index i always means i + 1 copies.
             */
            private ArrayAdapter<Integer> mSpinnerArrayAdapter;

            public PrintCopiesAdapter() {
                mPhotos = PrintOrderMgr.getInstance().getAllPhotoMeta();
                List<Integer> copiesList = new ArrayList();
                // Fills 1 through 500; index 0 is 1 copy and index 499 is 500 copies.
                for (int i = 1; i < 501; i++) {
                    copiesList.add(i);
                }
                mSpinnerArrayAdapter = new ArrayAdapter<Integer>(getContext(), android.R.layout.simple_spinner_dropdown_item, copiesList);
            }

            /**
             * Re-reads the list before notifying, which is how removed photos drop out of the
             * rows.
             */
            public void refreshData() {
                mPhotos = PrintOrderMgr.getInstance().getAllPhotoMeta();
                notifyDataSetChanged();
            }

            /**
             * With 3 photos the positions are 0 header, 1 to 3 cells and 4 footer; with an empty
             * list the footer sits at position 1 right after the header.
             */
            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return TYPE_HEADER;
                } else if (position == (mPhotos.size()+1)) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_CELL;
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder ret = null;
                switch (viewType) {
                    case TYPE_HEADER:
                        View headerlay = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_printcopies_header, null);
                        ret = new PrintCopiesHeaderHolder(headerlay);
                        break;
                    case TYPE_FOOTER:
                        View footerlay = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_printcopies_footer, null);
                        ret = new PrintCopiesFooterHolder(footerlay);
                        break;
                    case TYPE_CELL:
                        final PrintCopiesCellHolder cellHolder;
                        final View pcView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_printcopies_cell, null);
                        cellHolder = new PrintCopiesCellHolder(pcView);
                        cellHolder.spinner.setAdapter(mSpinnerArrayAdapter);
                        // Turns a spinner index into a copy count and writes it to the manager;
                        // selections applied through setSelection in onBindViewHolder can also
                        // arrive here.
                        cellHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // NO_POSITION means the holder is no longer tied to an adapter
                                // row, so there is no photo to update.
                                if (cellHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                                PrintPhotoMeta pm = getPhotoMeata(cellHolder.getAdapterPosition());
                                // Spinner index 4 becomes 5 copies, matching the 1 to 500 list.
                                int updatedCopies = position+1;
                                PrintOrderMgr.getInstance().updateNumCopies(pm.getPhotoId(), updatedCopies);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Dims the row to half opacity while pressed and hands every event to a
                        // GestureDetector that tells a single tap from a long press.
                        pcView.setOnTouchListener(new OnTouchListener() {
                            GestureDetector mGest = new GestureDetector(PrintCopiesRecycler.this.getContext(), new GestureDetector.SimpleOnGestureListener() {
                                @Override
                                public boolean onSingleTapConfirmed(MotionEvent e) {
                                    // Layout position is used here so the lookup matches the row
                                    // currently drawn under the finger.
                                    if (cellHolder.getLayoutPosition() == RecyclerView.NO_POSITION) return true;
                                    PrintPhotoMeta pm = getPhotoMeata(cellHolder.getLayoutPosition());
                                    // Refreshes the row's photo id from the tapped position before
                                    // using it, so the retry and a later removal act on the shown
                                    // photo.
                                    cellHolder.photoid = pm.getPhotoId();
                                    // A retry is requested only when the manager reports the photo
                                    // still needs uploading; otherwise the tap just shows the
                                    // hint.
                                    if (PrintOrderMgr.getInstance().getPhotoNeedsUpload(cellHolder.photoid)) {
                                        PrintOrderMgr.getInstance().retryPhotoUpload(cellHolder.photoid);
                                    }
                                    pcView.setAlpha(1.0f);
                                    Toast.makeText(getContext(), "Long press to remove a print", Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                @Override
                                public void onLongPress(MotionEvent e) {
                                    pcView.setAlpha(1.0f);
                                    pcView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                                    new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)
                                            .setMessage("Remove from order?")
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PrintOrderMgr.getInstance().removedPhoto(cellHolder.photoid);
                                                }
                                            }).setNegativeButton("No", null)
                                            .show();
                                }
                            });
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Pointer-down states dim the row and up or cancel states restore
                                // it, so a cancelled gesture never leaves the row dimmed.
                                switch(event.getActionMasked()) {
                                    case MotionEvent.ACTION_DOWN:
                                        pcView.setAlpha(0.5f);
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_UP:
                                        pcView.setAlpha(1.0f);
                                        break;
                                    case MotionEvent.ACTION_POINTER_DOWN:
                                        pcView.setAlpha(0.5f);
                                        break;
                                    case MotionEvent.ACTION_POINTER_UP:
                                        pcView.setAlpha(1.0f);
                                        break;
                                    default:
                                        break;
                                }
                                // Every event goes to the detector, which needs the whole sequence
                                // from ACTION_DOWN to recognise taps and long presses.
                                mGest.onTouchEvent(event);
                                // Returning true consumes the down event so this listener keeps
                                // receiving the rest of the gesture.
                                return true;
                            }
                        });
                        ret = cellHolder;
                }
                return ret;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (getItemViewType(position) == TYPE_CELL) {
                    PrintCopiesCellHolder pch = (PrintCopiesCellHolder)holder;
                    PrintPhotoMeta pm = getPhotoMeata(position);
                    pch.photoid = pm.getPhotoId();
                    // A missing thumbnail clears the image so a recycled view does not keep
                    // showing the previous photo.
                    Bitmap thumb = PrintOrderMgr.getInstance().getThumbBitmap(pm.getPhotoId());
                    if (thumb != null) {
                        pch.thumbView.setImageBitmap(thumb);
                    } else {
                        pch.thumbView.setImageDrawable(null);
                    }
                    pch.printSizeLabel.setText(pm.getSize());
                    // Price per copy comes from the size and the current copy count, e.g. 1.5 is
                    // shown as "$1.50 per copy".
                    double price = PrintOrderMgr.getInstance().getPriceForProduct(pm.getSize(), pm.getCopies());
                    pch.pricePerCopyLabel.setText(String.format("$%1.2f per copy", price));
                    // Copy count n maps to spinner index n - 1.
                    pch.spinner.setSelection(pm.getCopies() - 1);
                    // An uploaded photo gets 1.1, the completed marker; otherwise the manager's
                    // current fraction is used, so rows scrolled back into view show progress that
                    // arrived while they were off screen.
                    pch.setProgress((pm.getIsUploaded()) ? 1.1f : PrintOrderMgr.getInstance().getUploadProgress(pm.getPhotoId()));
                }
            }

            @Override
            public int getItemCount() {
                // Two extra rows for the header and footer, so an empty order still has two items.
                return mPhotos.size()+2;
            }

            /**
             * Only valid for cell positions; position 1 reads index 0, while the header or footer
             * position would fall outside the list.
             */
            private PrintPhotoMeta getPhotoMeata(int position) {
                return mPhotos.get(position - 1); // minus 1 for header
            }

        }

        public PrintCopiesRecycler(Context context) {
            this(context, null);
        }

        public PrintCopiesRecycler(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Attaching the adapter here reads the manager's photo list as soon as the layout inflates
         * this view.
         */
        public PrintCopiesRecycler(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setAdapter(new PrintCopiesAdapter());
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_copies);
        Button nextBtn = (Button)findViewById(R.id.nextBtn);
        nextBtn.setTypeface(PLApp.getProjectFont());
		PLUtils.addButtonHighlight(nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next always moves on to the shipping address screen; this activity stays on the
                // back stack.
                Intent i = new Intent(PrintCopiesActivity.this, ShippingAddrActivity.class);
                startActivity(i);
            }
        });
        mRecycler = (PrintCopiesRecycler)findViewById(R.id.pageCopiesRecycler);
        TextView title = (TextView)findViewById(R.id.title);
        mTotalsBar = (TextView)findViewById(R.id.totalsBar);
        title.setTypeface(PLApp.getProjectFont());
        nextBtn.setTypeface(PLApp.getProjectFont());
        mTotalsBar.setTypeface(PLApp.getProjectFont());
		PLUtils.addButtonHighlight(nextBtn);
        // Shows totals from the manager's current state before any broadcast arrives.
        updateTotalsBar();

        // The extra carries only the photo id; the fraction is read back from the manager at
        // receipt.
        mPrintPhotoUploadProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b != null && b.containsKey("print-photo-upload-progress")) {
                    String photoid = b.getString("print-photo-upload-progress");
                    float progress = PrintOrderMgr.getInstance().getUploadProgress(photoid);
                    handleProgressUpdate(photoid, progress);
                }
            }
        };

        // Completion sends the 1.1 marker, which hides the bar and shows the thumbnail at full
        // opacity.
        mPrintPhotoUploadDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b != null && b.containsKey("print-photo-upload-complete_photoid")) {
                    String photoid = b.getString("print-photo-upload-complete_photoid");
                    handleProgressUpdate(photoid, 1.1f);
                }
            }
        };

        // Failure resets the row to an empty bar with a dimmed thumbnail; a tap on the row can
        // then request a retry.
        mPrintPhotoUploadFailReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b != null && b.containsKey("print-photo-upload-failed_photoid")) {
                    String photoid = b.getString("print-photo-upload-failed_photoid");
                    handleProgressUpdate(photoid, 0f);
                }
            }
        };

        // Copy counts feed both the estimated total and each row's per-copy price, so both the bar
        // and all rows are refreshed.
        mCopiesChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateTotalsBar();
                mRecycler.getAdapter().notifyDataSetChanged();
            }
        };

        // Reloads the list so the removed photo's row disappears, and closes the screen once the
        // order is empty.
        mPrintPhotoRemovedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((PrintCopiesRecycler.PrintCopiesAdapter)mRecycler.getAdapter()).refreshData();
                if (!PrintOrderMgr.getInstance().hasOrder()) {
                    finish();
                }
            }
        };
        // Closes this screen when the order-complete broadcast arrives.
        mOrderCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // Each action string here must match what the manager broadcasts, and the same receiver
        // objects are passed to unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mCopiesChangedReceiver, new IntentFilter("print-photo-numcopies_changed"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(
                mPrintPhotoUploadProgressReceiver, new IntentFilter("print-photo-upload-progress"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(
                mPrintPhotoUploadDoneReceiver, new IntentFilter("print-photo-upload-complete"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(
                mPrintPhotoUploadFailReceiver, new IntentFilter("print-photo-upload-failed"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(
                mPrintPhotoRemovedReceiver, new IntentFilter("print-page-removed"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(
                mOrderCompleteReceiver, new IntentFilter("print-order-complete"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mCopiesChangedReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPrintPhotoUploadProgressReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPrintPhotoUploadDoneReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPrintPhotoUploadFailReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPrintPhotoRemovedReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mOrderCompleteReceiver);
        super.onDestroy();
    }

    /**
     * A US total of 12.5 reads "Estimated Total:  $12.50 (plus tax)  "; any other country uses the
     * international estimate followed by "(plus shipping)  ".
     */
    private void updateTotalsBar() {
        // The estimate uses US or international shipping by the local country code.
        boolean ships2US = PrintOrderMgr.getLocalCountryCode().equals("US");
        String text = String.format("Estimated Total:  $%1.2f ",  (ships2US) ? PrintOrderMgr.getInstance().getEstimatedUSOrderTotalPrice() : PrintOrderMgr.getInstance().getEstimatedInternationalOrderTotalPrice());
        text += (ships2US) ? "(plus tax)  " : "(plus shipping)  ";
        mTotalsBar.setText(text);
    }

    /**
     * Scans every adapter position and updates each bound cell whose stored photo id matches; rows
     * without a bound view pick up the state from the manager when next bound.
     */
    private void handleProgressUpdate(String photoid, float progress) {
        for (int i = 0; i < mRecycler.getAdapter().getItemCount(); i++) {
            if (mRecycler.getAdapter().getItemViewType(i) == PrintCopiesRecycler.TYPE_CELL) {
                // Returns null for positions that currently have no laid-out view, which the next
                // check skips.
                PrintCopiesRecycler.PrintCopiesCellHolder pch = (PrintCopiesRecycler.PrintCopiesCellHolder)mRecycler.findViewHolderForAdapterPosition(i);
                if (pch != null && pch.photoid != null && pch.photoid.equals(photoid)) {
                    pch.setProgress(progress);
                }
            }
        }
    }

}
