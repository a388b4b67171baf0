/*
 * Describes one card of a card kit, read from kit JSON through Gson's serialized names, and turns
 * it into drawable data: a text region path, role and orientation bit masks, and card or thumbnail
 * bitmaps turned to a requested orientation. Image files come from app assets or the file system
 * through paths built from the card's directories plus its name and ext. Thumbnails can fall back
 * to a download written into a per-kit cache directory. Kit lookups go through the PageBuilder
 * singleton, which getSibling and the deserializer use to find the kit card they copy. The nested
 * serializer and deserializer store a placed card as kit name, card name, rotations, roles and
 * optional journal text settings, and rebuild it by copying the kit's card.
 */
package com.renvilix.projectlife.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.utils.PLUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class PageCard
{

    /**
     * Receives a thumbnail from getThumbForOrientationAsync; shouldCancelBitmapDecode is checked
     * after a download finishes, so a caller that no longer wants the image can skip its decoding.
     */
    public interface CardKitThumbDLListener
    {
        public void bitmapLoaded(Bitmap bmp);

        public boolean shouldCancelBitmapDecode();
    }

    /**
     * Role bits combined by getRoles and written as the "role" value by the serializer; for
     * example a title card that is also the last page gives 2 | 16 = 18.
     */
    public static final int Crd_Filler = (1 << 0);
    public static final int Crd_Title = (1 << 1);
    public static final int Crd_Journal = (1 << 2);
    public static final int Crd_FirstPage = (1 << 3);
    public static final int Crd_LastPage = (1 << 4);

    /**
     * Alignment codes mapped to and from "left", "center" and "right" by the two static conversion
     * methods.
     */
    public static final int TextAlignLeft = 0;
    public static final int TextAlignCenter = 1;
    public static final int TextAlignRight = 2;

    /**
     * Orientation bits form a separate mask from the role bits even though the values overlap;
     * getOrientation returns 3 when both landscape and portrait are set, while the bitmap loaders
     * compare one of these values to the requested ori.
     */
    public static final int Crd_Landscape = (1 << 0);
    public static final int Crd_Portrait = (1 << 1);
    public static final int Crd_RotateRight = (1 << 2);

    public static final int Crd_EditorialText = (1 << 5);

    /**
     * Any string other than "center" or "right", including "left" and unknown values, yields
     * TextAlignLeft (0); a null argument throws NullPointerException from equals.
     */
    public static int getCardTextAlignmentForString(String align)
    {
        int alignment = 0;

        if(align.equals("center"))
            alignment = TextAlignCenter;
        else if(align.equals("right"))
            alignment = TextAlignRight;

        return alignment;
    }

    /**
     * Gson fills the fields below from kit JSON by their serialized names, and the initializers
     * apply when a key is absent, so a card with no "size" key is 3x4.
     */
    @SerializedName("name") public String name;
    @SerializedName("overlay") public boolean overlay = false;
    @SerializedName("ext") public String ext = "jpg";
    /**
     * Color components for a solid color journal card; a non-null list makes getIsColorJournal
     * true and switches both the text path and the async image to generated content.
     */
    @SerializedName("color") public ArrayList<Float> color;
    /**
     * Name of another card in the same kit, resolved by getSibling.
     */
    @SerializedName("sibling") public String sibling;
    @SerializedName("filler") public boolean filler = false;
    @SerializedName("title") public boolean title = false;
    @SerializedName("journal") public boolean journal = false;
    @SerializedName("first") public boolean first = false;
    @SerializedName("last") public boolean last = false;
    /**
     * Stored with a placed card; this class only copies it and reads or writes it in the used card
     * JSON.
     */
    @SerializedName("rotations") public int rotations = 0;
    /**
     * Integer id of a CardSize, converted back by getCardSize; an id with no matching constant
     * gives Crd_Unknown.
     */
    @SerializedName("size") public int size = CardSize.Crd_3x4.getIntVal();
    @SerializedName("landscape") public boolean landscape = false;
    @SerializedName("portrait") public boolean portrait = false;
    /**
     * Picks the direction when an image must be turned to fit the requested orientation: +90
     * degrees when true, -90 otherwise.
     */
    @SerializedName("rotright") public boolean rotright = false;
    /**
     * Drawing commands that computeTextPath replays into mTextPath.
     */
    @SerializedName("textpath") public ArrayList<CardTextPathCmd> textpath;

    /**
     * Gson skips transient fields, so the kit name, cached path and journal attributes never come
     * from kit JSON; they are set through setters or computed on demand.
     */
    private transient String mKitName;
    /**
     * Directories of the full card image and of the thumbnail; getCardFilePath and
     * getThumbFilePath append the card name and suffix to them.
     */
    private String mFilePath;
    private String mThumbPath;

    private transient Path mTextPath;
    private transient CardJournalAttrs mJournalAttrs;
    private boolean mIsEditorialText = false;

    /**
     * Quarter-turn result of the last getCardImageForOrientationAsync run: 1 for clockwise, -1 for
     * counterclockwise, 0 when no rotation was applied.
     */
    public transient int rots = 0;

    public PageCard()
    {
    }

    /**
     * Copies the fields that define a kit card into a new object; color and textpath get new list
     * objects, though the CardTextPathCmd elements are shared. Journal attributes, rots and the
     * cached text path are not copied, so the copy starts without text settings and rebuilds its
     * path on first request.
     */
    public PageCard(final PageCard crd)
    {
        this.name = crd.name;
        this.mKitName = crd.mKitName;
        this.mFilePath = crd.mFilePath;
        this.mThumbPath = crd.mThumbPath;
        this.mIsEditorialText = crd.mIsEditorialText;
        if(crd.color != null)
            this.color = new ArrayList<Float>(crd.color);
        this.sibling = crd.sibling;
        this.overlay = crd.overlay;
        this.ext = crd.ext;
        this.size = crd.size;
        this.landscape = crd.landscape;
        this.portrait = crd.portrait;
        this.rotright = crd.rotright;
        this.filler = crd.filler;
        this.journal = crd.journal;
        this.title = crd.title;
        this.first = crd.first;
        this.last = crd.last;
        this.rotations = crd.rotations;
        if(crd.textpath != null)
            this.textpath = new ArrayList<CardTextPathCmd>(crd.textpath);
    }

    public void setJournalAttrs(final CardJournalAttrs attrs)
    {
        mJournalAttrs = attrs;
    }

    public CardJournalAttrs getJournalAttrs()
    {
        return mJournalAttrs;
    }

    public boolean getIsEditorialText()
    {
        return mIsEditorialText;
    }

    /**
     * Renames the card on every call, whatever isET is, to the marker name that
     * UsedPageCardDeserializer recognizes for editorial text cards that belong to no kit.
     */
    public void setIsEditorialText(boolean isET)
    {
        mIsEditorialText = isET;
        name = "editorialcardtext";
    }

    public void setKitName(final String kitNm)
    {
        mKitName = kitNm;
    }

    public String getKitName()
    {
        return mKitName;
    }

    /**
     * Builds the path once and caches it; the null test is enough because computeTextPath always
     * assigns a new Path, even an empty one. A copy is returned so callers can transform it
     * without changing the cache. Cards with no textpath that are neither color journal nor
     * editorial text get null.
     */
    public Path getTextPath()
    {
        if(mTextPath == null && (textpath != null || getIsColorJournal() || mIsEditorialText))
            computeTextPath();

        return (mTextPath != null ? new Path(mTextPath) : null);
    }

    /**
     * Bounds of the text path in card coordinates, computed exactly; null when the card has no
     * text path.
     */
    public RectF getTextBox()
    {
        Path pth = getTextPath();

        if(pth == null)
            return null;

        RectF rect = new RectF();

        pth.computeBounds(rect, true);

        return rect;
    }

    /**
     * Fills mTextPath from one of three sources in priority order: editorial text leaves it empty,
     * a color journal gets a fixed inset rectangle, and other cards replay their textpath
     * commands. The command loop needs a non-null textpath, which the condition in getTextPath
     * ensures.
     */
    private void computeTextPath()
    {
        mTextPath = new Path();

        float ptX = 0.f;
        float ptY = 0.f;
        float shortSide = 0.f;
        float margin = 0.f;

        // Editorial text cards keep an empty but non-null path, so getTextPath and getTextBox
        // still return objects for them.
        if(mIsEditorialText)
            return;
        else if(getIsColorJournal())
        {
            // The margin is 5% of the shorter side of the fixed pixel canvas used for color
            // journal images: for 3x4, min(690, 929) = 690 gives 34.5, so the box runs from (34.5,
            // 34.5) to (655.5, 894.5).
            if(getCardSize() == CardSize.Crd_3x4)
            {
                shortSide = Math.min(690.f, 929.f);
                margin = shortSide * .05f;
                mTextPath.addRect(margin, margin, 690.f - margin, 929.f - margin, Path.Direction.CW);
                mTextPath.close();
            }
            else if(getCardSize() == CardSize.Crd_4x6)
            {
                // For 4x6, min(1384, 920) = 920 gives a margin of 46 and a box from (46, 46) to
                // (1338, 874). Any other size leaves the path empty.
                shortSide = Math.min(1384.f, 920.f);
                margin = shortSide * .05f;
                mTextPath.addRect(margin, margin, 1384.f - margin, 920.f - margin, Path.Direction.CW);
                mTextPath.close();
            }

            return;
        }

        // Commands are applied in list order and share the pen position; a command whose params
        // count does not fit its type, or whose type is unknown, is skipped silently.
        for(CardTextPathCmd cmd : textpath)
        {
            // rect params are x, y, width, height; [10, 20, 100, 50] becomes left 10, top 20,
            // right 110, bottom 70.
            if(cmd.type.equals("rect"))
            {
                if(cmd.params.size() == 4)
                {
                    float l = cmd.params.get(0);
                    float t = cmd.params.get(1);
                    float r = cmd.params.get(0) + cmd.params.get(2);
                    float b = cmd.params.get(1) + cmd.params.get(3);
                    mTextPath.addRect(l, t, r, b, Path.Direction.CW);
                }
            }
            else if(cmd.type.equals("move"))
            {
                if(cmd.params.size() == 2)
                {
                    ptX = cmd.params.get(0);
                    ptY = cmd.params.get(1);
                    mTextPath.moveTo(ptX, ptY);
                }
            }
            else if(cmd.type.equals("oval"))
            {
                // oval uses the same x, y, width, height layout as rect and adds the ellipse
                // inscribed in that box.
                if(cmd.params.size() == 4)
                {
                    float l = cmd.params.get(0);
                    float t = cmd.params.get(1);
                    float r = cmd.params.get(2) + l;
                    float b = cmd.params.get(3) + t;
                    mTextPath.addOval(new RectF(l, t, r, b), Path.Direction.CW);
                }
            }
            else if(cmd.type.equals("line"))
            {
                if(cmd.params.size() == 2)
                {
                    ptX = cmd.params.get(0);
                    ptY = cmd.params.get(1);
                    mTextPath.lineTo(ptX, ptY);
                }
            }
            else if(cmd.type.equals("curve"))
            {
                if(cmd.params.size() == 6)
                {
                    // curve params list the end point first and then the two control points, which
                    // are reordered here into cubicTo's control-first argument order.
                    float cp1x = cmd.params.get(2);
                    float cp1y = cmd.params.get(3);
                    float cp2x = cmd.params.get(4);
                    float cp2y = cmd.params.get(5);
                    ptX = cmd.params.get(0);
                    ptY = cmd.params.get(1);
                    mTextPath.cubicTo(cp1x, cp1y, cp2x, cp2y, ptX, ptY);
                }
            }
            else if(cmd.type.equals("close"))
            {
                // close takes no params and joins the current contour back to its start.
                mTextPath.close();
            }
        }
    }

    /**
     * Bit mask of the orientations the card declares; 0 when neither flag is set.
     */
    public int getOrientation()
    {
        int ori = 0;

        if(landscape)
            ori |= Crd_Landscape;
        if(portrait)
            ori |= Crd_Portrait;

        return ori;
    }

    /**
     * Packs the five role booleans into one int of Crd_ role bits, the form the serializer writes
     * under "role".
     */
    public int getRoles()
    {
        int rl = 0;

        if(filler)
            rl |= Crd_Filler;
        if(title)
            rl |= Crd_Title;
        if(journal)
            rl |= Crd_Journal;
        if(first)
            rl |= Crd_FirstPage;
        if(last)
            rl |= Crd_LastPage;

        return rl;
    }

    public boolean getIsColorJournal()
    {
        return (color != null);
    }

    /**
     * Converts the component list through PLUtils; 0 when the card has no color.
     */
    public int getColorInt()
    {
        if(color == null)
            return 0;

        return PLUtils.getColorFromFloatList(color);
    }

    /**
     * Replaces the component list, which also makes the card count as a color journal card from
     * then on.
     */
    public void setColorInt(int c)
    {
        if(c == 0xFFFFFFFF)
            color = PLUtils.getColorAsFloatList(0xFFFFFFFF);
        else
            color = PLUtils.getColorAsFloatList(c);
    }

    public CardSize getCardSize()
    {
        return CardSize.getValue(size);
    }

    /**
     * Square sizes skip the orientation check in each of the image loaders.
     */
    public boolean getIsSquare()
    {
        CardSize cs = getCardSize();

        return (cs == CardSize.Crd_2x2 || cs == CardSize.Crd_4x4);
    }

    /**
     * Returns a fresh copy of the named sibling from the same kit, or null when there is no
     * sibling name, no kit name, no such kit or no such card.
     */
    public PageCard getSibling()
    {
        PageCard result = null;

        if(this.sibling != null && mKitName != null)
        {
            CardKit ck = PageBuilder.getInstance().getCardKitWithName(mKitName);

            if(ck != null)
            {
                PageCard crd = ck.getCardWithName(this.sibling);
                if(crd != null)
                {
                    result = new PageCard(crd);
                }
            }
        }

        return result;
    }

    public String getFilePath()
    {
        return mFilePath;
    }

    public void setFilePath(final String path)
    {
        mFilePath = path;
    }

    public void setThumbPath(final String path)
    {
        mThumbPath = path;
    }

    /**
     * Decodes the thumbnail synchronously, reading the APK assets when the path has the assets/
     * prefix and the file system otherwise, then turns it a quarter turn when its shape does not
     * match ori. Returns null when no thumbnail directory is set, the file is missing or decoding
     * fails.
     */
    public Bitmap getThumbForOrientation(final int ori)
    {
        Bitmap bmp = null;

        String pth = getThumbFilePath();
        if(pth != null)
        {
            if(pth.startsWith("assets/"))
            {
                // replace removes every occurrence of assets/, turning assets/kit/a_th.png into
                // kit/a_th.png, which the AssetManager resolves against the asset root.
                pth = pth.replace("assets/", "");
                try
                {
                    InputStream is = PLApp.getAppContext().getAssets().open(pth);
                    try
                    {
                        bmp = BitmapFactory.decodeStream(is);
                    }
                    finally
                    {
                        // Closing in finally releases the asset stream even when decoding throws.
                        is.close();
                    }
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                bmp = BitmapFactory.decodeFile(pth);
            }
        }

        if(bmp != null && !getIsSquare())
        {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            // Thumbnails use a strict width > height test, so a 200x199 thumbnail counts as
            // landscape, unlike the 10 pixel tolerance applied to full card images.
            int cardOri = (w > h ? Crd_Landscape : Crd_Portrait);

            if(cardOri != ori)
            {
                bmp = rotateBitmap(bmp, (rotright ? 90.f : -90.f));
            }

        }

        return bmp;
    }

    /**
     * Tries the local thumbnail first and reports it at once on the calling thread; otherwise it
     * downloads the double resolution thumbnail with Ion into the kit's cache directory, then
     * decodes and rotates it in the callback. If the download fails the listener is not called at
     * all.
     */
    public void getThumbForOrientationAsync(final int ori, final CardKitThumbDLListener listener)
    {
        String url;
        String file2xName;
        String fileName;
        String path;

        String pth = getThumbFilePath();
        if(pth != null)
        {
            Bitmap cachedBmp = getThumbForOrientation(ori);
            if(cachedBmp != null)
            {
                listener.bitmapLoaded(cachedBmp);
                return;
            }
        }

        file2xName = name + "_th@2x.png";
        fileName = name + "_th.png";
        path = PageBuilder.getInstance().getCachedCardKitsThumbsDirPath(mKitName);
        File file = new File(path);
        // mkdirs creates the per-kit cache directory and any missing parents before Ion writes
        // into it.
        if(!file.exists())
        {
            file.mkdirs();
        }

        String outpath = path + File.separator + fileName;

        // The remote key is the kit name followed by the @2x thumbnail file name.
        url = "https://projectlifecardthumbcache.s3.amazonaws.com/" + mKitName + "/" + file2xName;

        Ion.with(PLApp.getAppContext()).load(url).
                write(new File(outpath)).
                setCallback(new FutureCallback<File>()
                {
                    @Override
                    public void onCompleted(Exception e, File file)
                    {
                        // A null file means the download failed; the cancel check runs before
                        // decoding so a cancelled request skips that work.
                        if (file != null && !listener.shouldCancelBitmapDecode())
                        {
                            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                            Bitmap rotatedBmp = bmp;

                            if (bmp != null && !getIsSquare())
                            {
                                int w = bmp.getWidth();
                                int h = bmp.getHeight();
                                int cardOri = (w > h ? Crd_Landscape : Crd_Portrait);

                                if (cardOri != ori)
                                {
                                    rotatedBmp = rotateBitmap(bmp, (rotright ? 90.f : -90.f));
                                }
                            }

                            listener.bitmapLoaded(rotatedBmp);
                        }
                    }
                });
    }

    /**
     * Synchronous loader for the card's image file from assets or disk; unlike the async method it
     * never generates a solid color image, so it returns null whenever no file decodes.
     */
    public Bitmap getCardImageForOrientation(final int ori)
    {
        Bitmap bmp = null;

        String pth = getCardFilePath();
        if(pth != null)
        {
            if(pth.startsWith("assets/"))
            {
                pth = pth.replace("assets/","");
                try
                {
                    InputStream is = PLApp.getAppContext().getAssets().open(pth);
                    try
                    {
                        bmp = BitmapFactory.decodeStream(is);
                    }
                    finally
                    {
                        is.close();
                    }
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                bmp = BitmapFactory.decodeFile(pth);
            }
        }

        if(bmp != null && !getIsSquare())
        {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            // Landscape only when width exceeds height by more than 10 pixels, so a nearly square
            // image such as 1000x995 counts as portrait and is rotated when ori is Crd_Landscape.
            int cardOri = (w > h && (w - h > 10)? Crd_Landscape : Crd_Portrait);

            if(cardOri != ori)
            {
                bmp = rotateBitmap(bmp, (rotright ? 90.f : -90.f));
            }

        }

        return bmp;
    }

    /**
     * Loads or generates the card image on a background thread and posts results to a Handler of
     * the calling thread, so it must be called on a thread with a Looper, normally the main
     * thread. Field values are captured in finals before the task starts so the worker reads a
     * fixed snapshot. The listener receives the bitmap and the applied angle (90, -90 or 0), and
     * rots is updated to match.
     */
    public void getCardImageForOrientationAsync(final int ori, final PageCardBitmapLoadListener listener)
    {
        final String pth = getCardFilePath();
        final boolean isSquareCard = getIsSquare();
        final Handler mainThread = new Handler();
        final boolean cw = rotright;
        final boolean isColorJournal = getIsColorJournal();
        final int colorInt = getColorInt();
        final PageCard.CardSize cardSize = getCardSize();

        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                int cardOri;
                float angle = 0.f;
                int w;
                int h;
                Bitmap bmp = null;

                // Color journal cards get a generated solid bitmap at the same pixel sizes
                // computeTextPath uses; any other size leaves bmp null, which reaches the listener
                // as a null bitmap with angle 0.
                if(isColorJournal)
                {
                    int iCardWidthPx = 0;
                    int iCardHeightPx = 0;
                    if (cardSize == PageCard.CardSize.Crd_3x4)
                    {
                        iCardWidthPx = 690;
                    }
                    else if (cardSize == PageCard.CardSize.Crd_4x6)
                    {
                        iCardWidthPx = 1384;
                    }

                    if(cardSize == PageCard.CardSize.Crd_3x4)
                    {
                        iCardHeightPx = 929;
                    }
                    else if(cardSize == PageCard.CardSize.Crd_4x6)
                    {
                        iCardHeightPx = 920;
                    }

                    if(iCardWidthPx > 0 && iCardHeightPx > 0)
                    {
                        bmp = Bitmap.createBitmap(iCardWidthPx, iCardHeightPx, Bitmap.Config.ARGB_8888);
                        bmp.eraseColor(colorInt);
                    }
                }
                else
                {
                    if (pth != null)
                    {
                        if (pth.startsWith("assets/"))
                        {
                            String assetPth = pth.replace("assets/", "");
                            try
                            {
                                InputStream is = PLApp.getAppContext().getAssets().open(assetPth);
                                try
                                {
                                    bmp = BitmapFactory.decodeStream(is);
                                }
                                finally
                                {
                                    is.close();
                                }
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            catch (OutOfMemoryError e)
                            {
                                // Decoding that runs out of memory is reported through
                                // bitmapLoadFailed on the handler's thread.
                                mainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.bitmapLoadFailed("Unable to load card because available memory is low");
                                    }
                                });
                            }
                        }
                        else
                        {
                            bmp = BitmapFactory.decodeFile(pth);
                        }
                    } else
                    {
                        // A card with no file directory is reported as a failure on the handler's
                        // thread.
                        mainThread.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                listener.bitmapLoadFailed("Unable to find card file path");
                            }
                        });
                    }
                }

                // rots is reset before the orientation check so a card that needs no rotation
                // reports 0 rather than a value left from an earlier load.
                rots = 0;
                if (bmp != null && !isSquareCard)
                {
                    w = bmp.getWidth();
                    h = bmp.getHeight();
                    // Same 10 pixel tolerance as getCardImageForOrientation; a generated 4x6 color
                    // image of 1384x920 is landscape and gets rotated when ori is Crd_Portrait,
                    // while a 3x4 one of 690x929 is portrait.
                    cardOri = (w > h && (w - h > 10) ? Crd_Landscape : Crd_Portrait);

                    if (cardOri != ori)
                    {
                        bmp = getRotatedBitmap(bmp, cw);
                        angle = (cw ? 90.f : -90.f);
                        rots = (cw ? 1 : -1);
                    }
                }

                final Bitmap loadedBitmap = bmp;
                final float angleOfRot = angle;

                mainThread.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.bitmapLoaded(loadedBitmap, angleOfRot);
                    }
                });
            }
        });
    }

    /**
     * Results of getCardImageForOrientationAsync, delivered through the Handler of the thread that
     * started the load.
     */
    public interface PageCardBitmapLoadListener
    {
        public void bitmapLoaded(Bitmap bmp, float angleOfRotation);
        public void bitmapLoadFailed(String errorDescription);
    }

    /**
     * Maps the direction flag to a quarter turn: true gives +90 degrees, false -90.
     */
    public Bitmap getRotatedBitmap(final Bitmap cropped, boolean clockwise)
    {
        return rotateBitmap(cropped, (clockwise ? 90.f : -90.f));
    }

    /**
     * Builds a rotated bitmap through a Matrix with filtering on; a 90 degree turn swaps the
     * dimensions, so a 600x800 bitmap becomes 800x600.
     */
    public static Bitmap rotateBitmap(final Bitmap cropped, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
    }

    /**
     * Writes a placed card as a reference into its kit rather than as full card data: kit name as
     * "edition", card name, rotations and the role mask, plus text settings when journal
     * attributes are attached. UsedPageCardDeserializer reads the same keys back.
     */
    public static class UsedPageCardSerializer implements JsonSerializer<PageCard>
    {

        @Override
        public JsonElement serialize(PageCard crd, Type typeOfSrc, JsonSerializationContext context)
        {
            JsonObject result = new JsonObject();

            result.addProperty("edition", crd.mKitName);
            result.addProperty("cardname", crd.name);
            result.addProperty("rotations", crd.rotations);

            result.addProperty("role", crd.getRoles());

            if(crd.mJournalAttrs != null)
            {
                CardJournalAttrs atts = crd.mJournalAttrs;

                if(atts.text != null)
                {
                    result.addProperty("text", atts.text);
                }
                if(atts.textalignment != null)
                {
                    result.addProperty("textalignment", atts.textalignment);
                }
                // Text color is written as a component list under "textcolor2", the key the
                // deserializer prefers over "textcolor".
                ArrayList<Float> floats = PLUtils.getColorAsFloatList(atts.textcolor);
                JsonArray jAry = new JsonArray();
                for(float f : floats)
                    jAry.add(f);
                result.add("textcolor2", jAry);
                result.addProperty("verticaloffset", atts.verticaloffset);
                result.addProperty("linespacing", atts.linespacing);
                // linespacing3 stores the spacing relative to 1: below 1 the shortfall is scaled
                // by -40, so 0.5 becomes -20; from 1 upward it is the excess, so 1.25 becomes
                // 0.25. The deserializer inverts both forms.
                if(atts.linespacing < 1.f)
                {
                    result.addProperty("linespacing3", -40.f * (1.f - atts.linespacing));
                }
                else
                {
                    result.addProperty("linespacing3", (atts.linespacing - 1.0));
                }
                // The same font scale is written under two keys; the deserializer takes the
                // highest numbered one it finds.
                result.addProperty("fontscale3", atts.fontscale);
                result.addProperty("fontscale5", atts.fontscale);
                // Font names are converted with getAppleFontNameForAndroidFontName here and back
                // with getAndroidFontNameForAppleFontName when read.
                if(atts.fontname != null)
                    result.addProperty("fontname", PageBuilder.getAppleFontNameForAndroidFontName(atts.fontname));
            }

            return result;
        }
    }

    /**
     * Rebuilds a placed card by looking up "edition" and "cardname" among the loaded kits and
     * copying the kit's card, then restoring rotations and any journal text settings. Returns null
     * for non-object JSON, a missing card name, an unknown kit or a card absent from its kit; the
     * editorial text marker name is the one card that can be created without a kit.
     */
    public static class UsedPageCardDeserializer implements JsonDeserializer<PageCard>
    {
        @Override
        public PageCard deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            PageCard result = null;

            if(json.isJsonObject())
            {
                JsonElement jsnObjElem;
                JsonObject jsnObj = (JsonObject)json;

                String kitNm = null;
                jsnObjElem = jsnObj.get("edition");
                if (jsnObjElem != null)
                    kitNm = jsnObjElem.getAsString();

                String crdName = null;
                jsnObjElem = jsnObj.get("cardname");
                if (jsnObjElem != null)
                    crdName = jsnObjElem.getAsString();

                if(crdName != null)
                {
                    CardKit kit = PageBuilder.getInstance().getCardKitWithName(kitNm);

                    // When the kit exists the name is looked up in it even for the editorial
                    // marker, so the standalone editorial card is built only when no kit matches.
                    if(kit != null || crdName.equals("editorialcardtext"))
                    {
                        PageCard crd = null;

                        if (kit != null)
                        {
                            crd = kit.getCardWithName(crdName);
                        }
                        else if (crdName.equals("editorialcardtext"))
                        {
                            crd = new PageCard();
                            crd.setIsEditorialText(true);

                            // Only the title bit of the stored role mask is restored for editorial
                            // cards; kit cards take their roles from the kit copy.
                            jsnObjElem = jsnObj.get("role");
                            if (jsnObjElem != null)
                            {
                                int val = jsnObjElem.getAsInt();

                                if((val&PageCard.Crd_Title) != 0)
                                {
                                    crd.title = true;
                                }
                            }
                        }

                        if (crd != null)
                        {
                            // Copying means the rotations and attributes set below land on the
                            // result, not on the kit's own card.
                            result = new PageCard(crd);

                            jsnObjElem = jsnObj.get("rotations");
                            if (jsnObjElem != null)
                                result.rotations = jsnObjElem.getAsInt();

                            String textDat = null;
                            jsnObjElem = jsnObj.get("text");
                            if (jsnObjElem != null)
                                textDat = jsnObjElem.getAsString();
                            // Journal attributes are attached only when "text" is present; without
                            // it the font, spacing, alignment and color keys are ignored.
                            if (textDat != null)
                            {
                                CardJournalAttrs atts = new CardJournalAttrs();

                                atts.text = textDat;
                                jsnObjElem = jsnObj.get("fontname");
                                if (jsnObjElem != null)
                                    atts.fontname = PageBuilder.getAndroidFontNameForAppleFontName(jsnObjElem.getAsString());

                                // Font scale falls back through fontscale5, fontscale4, fontscale3
                                // and fontscale2, taking the first key present; with none,
                                // fontscale stays 0.
                                jsnObjElem = jsnObj.get("fontscale5");
                                if (jsnObjElem != null)
                                    atts.fontscale = jsnObjElem.getAsFloat();
                                else
                                {
                                    jsnObjElem = jsnObj.get("fontscale4");
                                    if (jsnObjElem != null)
                                        atts.fontscale = jsnObjElem.getAsFloat();
                                    else
                                    {
                                        jsnObjElem = jsnObj.get("fontscale3");
                                        if (jsnObjElem != null)
                                            atts.fontscale = jsnObjElem.getAsFloat();
                                        else
                                        {
                                            jsnObjElem = jsnObj.get("fontscale2");
                                            if (jsnObjElem != null)
                                                atts.fontscale = jsnObjElem.getAsFloat();
                                        }
                                    }

                                }

                                // Inverts the serializer's linespacing3 encoding: -20 gives 1 -
                                // 20/40 = 0.5 and 0.25 gives 1.25. The plain linespacing key is
                                // read only when linespacing3 is absent and is taken as is.
                                jsnObjElem = jsnObj.get("linespacing3");
                                if (jsnObjElem != null)
                                {
                                    atts.linespacing = jsnObjElem.getAsFloat();
                                    if(atts.linespacing < 0.f)
                                    {
                                        atts.linespacing = 1.f - Math.abs(atts.linespacing) / 40.f;
                                    }
                                    else
                                        atts.linespacing += 1.f;
                                }
                                else
                                {
                                    jsnObjElem = jsnObj.get("linespacing");
                                    if (jsnObjElem != null)
                                        atts.linespacing = jsnObjElem.getAsFloat();
                                }

                                jsnObjElem = jsnObj.get("verticaloffset");
                                if (jsnObjElem != null)
                                    atts.verticaloffset = jsnObjElem.getAsFloat();

                                jsnObjElem = jsnObj.get("textalignment");
                                if (jsnObjElem != null)
                                    atts.textalignment = jsnObjElem.getAsString();

                                // textcolor2 wins over textcolor; either array is packed into one
                                // color int, and without both, textcolor keeps its opaque black
                                // default.
                                jsnObjElem = jsnObj.get("textcolor2");
                                if (jsnObjElem == null)
                                    jsnObjElem = jsnObj.get("textcolor");
                                if (jsnObjElem != null)
                                {
                                    JsonArray array = jsnObjElem.getAsJsonArray();

                                    if (array != null)
                                    {
                                        ArrayList<Float> clrComps = new ArrayList<Float>();
                                        for (JsonElement element : array)
                                        {
                                            clrComps.add(element.getAsFloat());
                                        }

                                        atts.textcolor = PLUtils.getColorFromFloatList(clrComps);
                                    }
                                }

                                result.setJournalAttrs(atts);
                            }
                        }
                    }
                }

            }

            return result;
        }

    }

    /**
     * Text content and styling for a journal card; attached through setJournalAttrs and persisted
     * by the used card serializer and deserializer under their own keys.
     */
    public static class CardJournalAttrs
    {
        @SerializedName("fontname") public String fontname;
        @SerializedName("fontscale") public float fontscale;
        @SerializedName("linespacing") public float linespacing;
        @SerializedName("verticaloffset") public float verticaloffset;
        @SerializedName("text") public String text;
        @SerializedName("textalignment") public String textalignment;
        /**
         * Packed ARGB color, opaque black unless set.
         */
        @SerializedName("textcolor") public int textcolor = 0xFF000000;
    }

    /**
     * One text path command: type names the operation and params holds its numbers in the layout
     * computeTextPath expects for that type.
     */
    public class CardTextPathCmd
    {
        @SerializedName("type") public String type;
        @SerializedName("params") public ArrayList<Float> params;
    }

    /**
     * Card sizes with the integer ids stored in the size field.
     */
    public enum CardSize
    {
        Crd_Unknown(-1),
        Crd_2x2(0),
        Crd_3x4(1),
        Crd_4x6(2),
        Crd_4x4(3);

        int id;

        CardSize(int x)
        {
            id = x;
        }

        public int getIntVal()
        {
            return id;
        }

        /**
         * Crd_Unknown has no case and yields an empty string.
         */
        public String getStringVal()
        {
            String result = "";

            switch(this)
            {
                case Crd_2x2:
                    result = "2x2";
                    break;
                case Crd_3x4:
                    result = "3x4";
                    break;
                case Crd_4x6:
                    result = "4x6";
                    break;
                case Crd_4x4:
                    result = "4x4";
                    break;
            }

            return result;
        }

        /**
         * Linear search over the constants; an id with no match, such as 7, returns Crd_Unknown,
         * as does -1 itself.
         */
        public static CardSize getValue(int val)
        {
            CardSize result = Crd_Unknown;

            CardSize[] vals = CardSize.values();

            for(int i=0; i<vals.length; i++)
            {
                if(vals[i].getIntVal() == val)
                    return vals[i];
            }

            return result;
        }
    }

    public static enum PhotoSize
    {
        Photo_2x2,
        Photo_3x4,
        Photo_4x6,
        Photo_4x4,
        Photo_6x6,
        Photo_6x8,
        Photo_12x12;
    }

    /**
     * Thumbnail location is mThumbPath, a separator, the card name and _th.png, so directory
     * kits/a and card b give kits/a/b_th.png with a slash separator; null when no thumbnail
     * directory is set.
     */
    private String getThumbFilePath()
    {
        String path = null;

        if (mThumbPath != null)
        {
            path = mThumbPath + File.separator + name + "_th.png";
        }

        return path;
    }

    /**
     * Full image location from mFilePath, name and ext, so card b with the default ext ends in
     * b.jpg; null when no file directory is set.
     */
    private String getCardFilePath()
    {
        String path = null;

        if (mFilePath != null)
        {
            path = mFilePath + File.separator + name + "." + ext;
        }

        return path;
    }

    /**
     * Inverse of getCardTextAlignmentForString; codes outside 0 to 2 give an empty string.
     */
    public static String getStringForCardTextAlignment(int textAlignment)
    {
        String align = "";

        switch(textAlignment)
        {
            case TextAlignCenter:
                align = "center";
                break;
            case TextAlignLeft:
                align = "left";
                break;
            case TextAlignRight:
                align = "right";
                break;
        }

        return align;
    }
}
