/*
 * Shows a horizontal strip of card kit thumbnails for one kit category, chosen by the layout's
 * kit_type attribute or by setKitType. reloadKits rebuilds mSummaries from the PageBuilder
 * singleton and tells the adapter to refresh, and onMeasure then picks a fixed row height from
 * whether that list is empty. Each cell holder registers with PageBuilder for download events and
 * updates its own progress overlay when an event's kit name matches the kit at its position. Taps
 * and long presses go through a per-cell GestureDetector and reach the host through
 * LibKitRecyclerListener, and those callbacks are skipped while no listener is set.
 */
package com.renvilix.projectlife.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LibKitRecycler extends RecyclerView
{

    /**
     * The constant names are compared with name() against the kit_type attribute string, so
     * renaming a constant changes which XML values are recognised.
     */
    enum KitType
    {
        my_kits,
        extra_kits,
        new_kits
    }

    /**
     * Shared by the adapter, the cell holders and the gesture callbacks, all of which index it by
     * adapter or layout position, so it must only change together with a notifyDataSetChanged
     * call.
     */
    List<CardKitSummary> mSummaries = new ArrayList<>();
    /**
     * Stays null until setKitType runs, and reloadKits switches on it.
     */
    private KitType mKitsType;

    private LibKitRecyclerListener mListener;

    public void setListener(LibKitRecyclerListener l) { mListener = l; }
    /**
     * requestKitPreview fires on a single tap of a kit that is not downloading; kitDownloadError
     * receives a message already formatted by the holder's dlFailed.
     */
    public interface LibKitRecyclerListener
    {
        void requestKitPreview(CardKitSummary ck);
        void kitDownloadError(String errmsg);

    }


    public LibKitRecycler(Context context)
    {
        this(context, null);
    }

    public LibKitRecycler(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LibKitRecycler(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Kit type from the layout attribute, if given
        if(attrs != null)
        {
            // The value is read as a raw string from the app namespace; a string that matches no
            // constant leaves the kit type unset, like a missing attribute.
            String kit = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "kit_type");
            if(kit == null)
            {
                // No kit_type attribute set
            }
            else if(kit.equals(KitType.my_kits.name()))
            {
                setKitType(KitType.my_kits);
            }
            else if(kit.equals(KitType.extra_kits.name()))
            {
                setKitType(KitType.extra_kits);
            }
            else if(kit.equals(KitType.new_kits.name()))
            {
                setKitType(KitType.new_kits);
            }
        }

        // The adapter is attached after setKitType, so a reload during construction finds no
        // adapter and skips the notify; the new adapter then reads the list that is already
        // filled.
        setAdapter(new LibKitAdapter());
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Changing the type reloads at once, so the strip never shows kits from the previous category.
     */
    public void setKitType(KitType kt)
    {
        mKitsType = kt;
        reloadKits();
    }

    public void reloadKits()
    {
        // Clearing happens before the edit-mode check, so in the layout editor the list stays
        // empty and PageBuilder is never queried.
        mSummaries.clear();
        if( !this.isInEditMode() )
        {

            List<CardKitSummary> allKits = PageBuilder.getInstance().getCardKitSummaries();
            Set<String> owned = PageBuilder.getInstance().getOwnedCardKitNames();
            // Example: with kit A owned, kit B removed and kit C neither, my_kits yields [A] and
            // extra_kits yields [C]; order follows getCardKitSummaries.
            switch (mKitsType)
            {
                case my_kits:
                    for (CardKitSummary ck : allKits)
                    {
                        if(owned.contains(ck.name))
                        {
                            mSummaries.add(ck);
                        }
                    }
                    break;
                case extra_kits:
                    Set<String> removed = PageBuilder.getInstance().getRemovedCardKitNames();
                    for(CardKitSummary ck : allKits )
                    {
                        if(!owned.contains(ck.name) && !removed.contains(ck.name))
                        {
                            mSummaries.add(ck);
                        }
                    }
                    break;
                // Ownership and removal are ignored here, so a new kit can also appear in the
                // my_kits or extra_kits strip.
                case new_kits:
                    for(CardKitSummary ck : allKits)
                    {
                        if(ck.isNew)
                        {
                            mSummaries.add(ck);
                        }
                    }
                    break;
                default:
            }

            // The null check covers reloads made from the constructor, before setAdapter has run.
            if(getAdapter() != null)
            {
                getAdapter().notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height is forced to EXACTLY 60dp while the list is empty and 136.8dp once it has any
        // kit, whatever the parent asks for; the width spec is passed through unchanged.
        int height = (int)PLUtils.dpToPx(60, this);
        if(!mSummaries.isEmpty())
        {
            height = (int) PLUtils.dpToPx(136.8f, this);
        }

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }


    public class LibKitAdapter extends RecyclerView.Adapter<LibKitCellHolder>
    {

        @Override
        public LibKitCellHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_libkitcell, null);
            final LibKitCellHolder holder = new LibKitCellHolder(itemView);

            // Register the holder with PageBuilder for download progress notifications
            PageBuilder.getInstance().registerDlListener(holder);

            // Each cell gets its own touch listener and GestureDetector; the listener dims the
            // cell while a finger is down and hands every event to the detector.
            itemView.setOnTouchListener(new OnTouchListener() {

                private GestureDetector mGest = new GestureDetector(getContext(),
                        new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e)
                    {
                        // A confirmed single tap arrives only after the finger has lifted, so the
                        // alpha is restored here as well as on ACTION_UP.
                        itemView.setAlpha(1);

                        // Ask the listener to preview the Card Kit
                        int p = holder.getLayoutPosition();
                        // The layout position can be NO_POSITION during layout changes or past the
                        // end of a list shrunk by reloadKits, so both cases are skipped instead of
                        // indexing mSummaries.
                        if(mListener != null && p != RecyclerView.NO_POSITION && p < mSummaries.size())
                        {
                            CardKitSummary ck = mSummaries.get(p);
                            int prog = PageBuilder.getInstance().getDownloadProgress(ck.name);
                            // -1 is the value PageBuilder returns for a kit with no download in
                            // progress; onBindViewHolder uses the same test to hide the overlay.
                            if(prog == -1)
                            {
                                // Only preview if we're not currently downloading the card kit
                                mListener.requestKitPreview(ck);
                            }
                        }

                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e)
                    {
                        itemView.setAlpha(1);
                        itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                        int p = holder.getLayoutPosition();
                        // The same position guard as the tap handler; an invalid position leaves
                        // ck null and the long press does nothing beyond the haptic feedback.
                        final CardKitSummary ck = (p != RecyclerView.NO_POSITION && p < mSummaries.size()) ? mSummaries.get(p) : null;
                        if(ck != null)
                        {
                            // Is this card kit ready for reinstall?
                            int usecTime = PageBuilder.getInstance().getCardKitIsOwned(ck.name);
                            int nowTime = (int)(System.currentTimeMillis()/255L);
                            // The dialog appears only when the value from getCardKitIsOwned
                            // differs by less than 5 from the current time scaled the same way as
                            // the line above; otherwise the long press ends here.
                            boolean removable = Math.abs(nowTime - usecTime) < 5;

                            if (removable)
                            {
                                // Offer to reinstall
                                new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)
                                        .setTitle("Re-download Card Kit")
                                        .setMessage("Would you like to re-download this card kit?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // Starting the download feeds progress back through
                                                // the DLListener callbacks of the registered cell
                                                // holders.
                                                PageBuilder.getInstance().downloadCardKit(ck.name);
                                            }
                                        })
                                        .setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Secondary pointers dim and restore the cell the same way as the primary
                    // pointer.
                    switch (event.getActionMasked())
                    {
                        case MotionEvent.ACTION_DOWN:
                            itemView.setAlpha(.5f);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            itemView.setAlpha(1);
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN:
                            itemView.setAlpha(.5f);
                            break;

                        case MotionEvent.ACTION_POINTER_UP:
                            itemView.setAlpha(1);
                            break;

                        default:
                            break;
                    }

                    // Send the touches to the gesture detector so we can capture
                    // single taps and long presses
                    mGest.onTouchEvent(event);

                    // Returning true for ACTION_DOWN is what keeps the later events of the gesture
                    // coming to this listener, so the detector can see the whole tap or long
                    // press.
                    return true;
                }

            });





            return holder;
        }

        @Override
        public void onBindViewHolder(LibKitCellHolder holder, int position)
        {
            // Holders are reused, so both the thumbnail and the overlay are set on every bind
            // rather than only when they change.
            CardKitSummary ck = mSummaries.get(position);
            Bitmap thumb = ck.getThumb();

            if(thumb != null)
            {
                holder.kitThumbView.setImageBitmap(thumb);
            }
            else
            {
                holder.kitThumbView.setImageDrawable(getResources().getDrawable(R.drawable.plain_white_box));
            }

            // A recycled cell may still show another kit's overlay, so the overlay is explicitly
            // shown with the current progress or hidden.
            int prog = PageBuilder.getInstance().getDownloadProgress(ck.name);
            if(prog != -1)
            {
                // Currently downloading: show progress overlay
                holder.progCover.setVisibility(View.VISIBLE);
                holder.progCover.setProgress(prog);
            }
            else
            {
                holder.progCover.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount()
        {
            return mSummaries.size();
        }

    }

    /**
     * Every holder is registered as a download listener, so each one hears about every kit and
     * acts only when the event's kit name equals the kit now shown at its position.
     */
    public class LibKitCellHolder extends RecyclerView.ViewHolder implements PageBuilder.DLListener
    {

        public ImageView kitThumbView;
        CardKitProgressCover progCover;

        public LibKitCellHolder(View itemView)
        {
            super(itemView);
            kitThumbView = itemView.findViewById(R.id.thumbView);
            progCover = itemView.findViewById(R.id.kitProgCover);
        }

        @Override
        public void dlStarted(String kitname)
        {
            // The layout position ties the holder to the kit it currently displays, which changes
            // as cells are recycled.
            int p = this.getLayoutPosition();
            if(p != RecyclerView.NO_POSITION)
            {
                CardKitSummary ck = mSummaries.get(p);
                if(ck != null && kitname.equals(ck.name))
                {
                    progCover.setVisibility(View.VISIBLE);
                    // The overlay starts at 0 and is then advanced by dlProgress.
                    progCover.setProgress(0);
                }
            }
        }

        @Override
        public void dlProgress(int prog, String kitname)
        {
            int p = this.getLayoutPosition();
            if(p != RecyclerView.NO_POSITION)
            {
                CardKitSummary ck = mSummaries.get(p);
                if(ck != null && kitname.equals(ck.name))
                {
                    progCover.setProgress(prog);
                }
            }
        }

        @Override
        public void dlComplete(String kitname)
        {
            int p = this.getLayoutPosition();
            if(p != RecyclerView.NO_POSITION)
            {
                CardKitSummary ck = mSummaries.get(p);
                if(ck != null && kitname.equals(ck.name))
                {
                    // On completion the overlay is hidden; the thumbnail is not rebound here.
                    progCover.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void dlFailed(String errmsg, String kitname)
        {
            int p = this.getLayoutPosition();
            if(p != RecyclerView.NO_POSITION)
            {
                CardKitSummary ck = mSummaries.get(p);
                if(ck != null && kitname.equals(ck.name))
                {
                    progCover.setVisibility(View.GONE);

                    if(mListener != null)
                    {
                        String name = (ck != null) ? ck.dispname : kitname;
                        // Example: dispname "Travel" and errmsg "timeout" give "Error downloading
                        // Travel: timeout".
                        String txt = "Error downloading " + name + ": " + errmsg;
                        mListener.kitDownloadError(txt);
                    }
                }
            }

        }
    }

}
