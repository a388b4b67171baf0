/*
 * Stores a named, ordered list of page ids through Gson, and every change is persisted with
 * PageBuilder.saveFolders. Reads check each id with PageBuilder.getProjectPageExists. Ids whose
 * page is gone stay in the list but are skipped when building ProjectPage objects or the
 * thumbnail. getFolderThumb draws up to the first three pages as a tilted stack of white-framed
 * cards.
 */
package com.renvilix.projectlife.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.utils.PLUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PagesFolder {
    @SerializedName("name")
    public String name;
    @SerializedName("pageids")
    ArrayList<String> pageids = new ArrayList<>();

    public PagesFolder() { }

    public PagesFolder(String folderName) {
        this.name = folderName;
    }

    public ArrayList<String> getPageids() {
        return new ArrayList<>(pageids);
    }

    /**
     * Builds new ProjectPage wrappers on every call, keeping list order and leaving out ids whose
     * page no longer exists.
     */
    public ArrayList<ProjectPage> getPages() {
        ArrayList<ProjectPage> arr = new ArrayList<>();

        for (String pageid : pageids) {
            if (PageBuilder.getInstance().getProjectPageExists(pageid)) {
                arr.add(new ProjectPage(pageid));
            }
        }

        return arr;
    }

    /**
     * A duplicate id is refused and returns false without saving.
     */
    public boolean addPage(String pageid) {
        if (!pageids.contains(pageid)) {
            this.pageids.add(pageid);
            PageBuilder.getInstance().saveFolders();

            return true;
        }

        return false;
    }

    /**
     * Removes the first matching id, and saves even when the id was absent.
     */
    public void rmPage(String pageid) {
        this.pageids.remove(pageid);
        PageBuilder.getInstance().saveFolders();
    }

    /**
     * The target index counts after the removal: in [a, b, c], moving 0 to 2 removes a to give [b,
     * c], then inserts at 2 to give [b, c, a]. If either index is not below the size, nothing
     * changes and nothing is saved.
     */
    public void movePageAtIndex(int fromIdx, int toIdx) {
        if (fromIdx < pageids.size() && toIdx < pageids.size()) {
            String pageId = pageids.get(fromIdx);
            pageids.remove(fromIdx);
            pageids.add(toIdx , pageId);
            PageBuilder.getInstance().saveFolders();
        }
    }

    public Bitmap getFolderThumb() {
        Bitmap bm1 = null, bm2 = null, bm3 = null;
        // Slots fill as a chain: the second page is checked only if the first exists, and the
        // third only if the second does, so a missing first page leaves all three slots empty.
        if (pageids.size() > 0 && PageBuilder.getInstance().getProjectPageExists(pageids.get(0))) {
            bm1 = new ProjectPage(pageids.get(0)).getThumb();

            if (pageids.size() > 1 && PageBuilder.getInstance().getProjectPageExists(pageids.get(1))) {
                bm2 = new ProjectPage(pageids.get(1)).getThumb();

                if (pageids.size() > 2 && PageBuilder.getInstance().getProjectPageExists(pageids.get(2))) {
                    bm3 = new ProjectPage(pageids.get(2)).getThumb();
                }
            }
        }

        // The canvas is 120 dp square, rounded up to whole pixels, and each card's longer side is
        // 75 percent of it.
        int px = (int)Math.ceil(PLUtils.dpToPx(120.0f, PLApp.getAppContext().getResources()));
        Bitmap composite = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composite);

        float maxThumbPret = 0.75f;
        int maxThumbSize = (int)(maxThumbPret * (float)px);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        p.setColor(Color.WHITE);
        // All three cards use this white paint with a faint shadow; an empty slot is drawn as a
        // plain white square of full card size.
        p.setShadowLayer(10.0f, 0.0f, 0.0f, Color.argb(25, 0, 0, 0));

        //First image drawn (third page), at the back
        int img3Width = (bm3 == null ? maxThumbSize : bm3.getWidth());
        int img3Height = (bm3 == null ? maxThumbSize : bm3.getHeight());
        // Scales the longer side to maxThumbSize and centres the card: with px 360 and
        // maxThumbSize 270, a 400 x 200 thumb scales by 0.675 to 270 x 135, at origin (45, 112).
        float scale3 = ((float)maxThumbSize / (float)Math.max(img3Width, img3Height));
        float scaledImg3Width = scale3 * (float)img3Width;
        float scaledImg3Height = scale3 * (float)img3Height;
        int img3OriginX = (int)((float)((float)px - scaledImg3Width) / 2.0f);
        int img3OriginY = (int)((float)((float)px - scaledImg3Height) / 2.0f);

        Rect frame3 = new Rect(img3OriginX, img3OriginY, img3OriginX + (int)scaledImg3Width, img3OriginY + (int)scaledImg3Height);
        // The canvas is never saved or restored, so the rotations add up: the third page sits at 4
        // degrees, the second at -5 and the first, drawn last on top, at -14, each turned about a
        // point one pixel off the centre.
        canvas.translate(px / 2, px / 2);
        canvas.rotate(4.0f, 1.0f, 1.0f);
        canvas.translate(-px / 2, -px / 2);
        if (bm3 == null) {
            canvas.drawRect(frame3, p);
        } else {
            canvas.drawBitmap(bm3, new Rect(0, 0, img3Width, img3Height), frame3, p);
        }

        //Second image
        int img2Width = (bm2 == null ? maxThumbSize : bm2.getWidth());
        int img2Height = (bm2 == null ? maxThumbSize : bm2.getHeight());
        float scale2 = ((float)maxThumbSize / (float)Math.max(img2Width, img2Height));
        float scaledImg2Width = scale2 * (float)img2Width;
        float scaledImg2Height = scale2 * (float)img2Height;
        int img2OriginX = (int)((float)((float)px - scaledImg2Width) / 2.0f);
        int img2OriginY = (int)((float)((float)px - scaledImg2Height) / 2.0f);

        Rect frame2 = new Rect(img2OriginX, img2OriginY, img2OriginX + (int)scaledImg2Width, img2OriginY + (int)scaledImg2Height);
        canvas.translate(px / 2, px / 2);
        canvas.rotate(-9.0f, 1.0f, 1.0f);
        canvas.translate(-px / 2, -px / 2);
        if (bm2 == null) {
            canvas.drawRect(frame2, p);
        } else {
            canvas.drawBitmap(bm2, new Rect(0, 0, img2Width, img2Height), frame2, p);
        }

        //Third image
        int img1Width = (bm1 == null ? maxThumbSize : bm1.getWidth());
        int img1Height = (bm1 == null ? maxThumbSize : bm1.getHeight());
        float scale1 = ((float)maxThumbSize / (float)Math.max(img1Width, img1Height));
        float scaledImg1Width = scale1 * (float)img1Width;
        float scaledImg1Height = scale1 * (float)img1Height;
        int img1OriginX = (int)((float)((float)px - scaledImg1Width) / 2.0f);
        int img1OriginY = (int)((float)((float)px - scaledImg1Height) / 2.0f);

        Rect frame1 = new Rect(img1OriginX, img1OriginY, img1OriginX + (int)scaledImg1Width, img1OriginY + (int)scaledImg1Height);
        canvas.translate(px / 2, px / 2);
        canvas.rotate(-9.0f, 1.0f, 1.0f);
        canvas.translate(-px / 2, -px / 2);
        if (bm1 == null) {
            canvas.drawRect(frame1, p);
        } else {
            canvas.drawBitmap(bm1, new Rect(0, 0, img1Width, img1Height), frame1, p);
        }

        return composite;
    }
}
