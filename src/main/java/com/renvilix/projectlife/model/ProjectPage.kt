/*
 * Models one project page as in-memory state mirrored to a page.json file in a per-page directory,
 * plus a PNG thumbnail and hash-named JPEG images. A page is either created fresh with a random id
 * or loaded from a JSON file or a page id; loadFromJson maps a Gson-parsed ProjPageObj onto the
 * fields, and the json property builds the reverse. Most edits call delayedSave, which merges
 * requests into one saveWithHistoryPush 200 ms later. That save writes the file, may push a
 * snapshot to ProjHistMgr, and fires refreshClickListener. Undo and redo reload a snapshot while
 * ignoreHistoryPush blocks new pushes and pocket edits.
 */
package com.renvilix.projectlife.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.preference.PreferenceManager

import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.utils.PLUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.nio.charset.Charset
import java.util.Date
import java.util.TreeMap
import java.util.TreeSet
import java.util.UUID

open class ProjectPage {
    /**
     * New pages start at VersionNum (3). A loaded page takes the stored value, or 2 when the value
     * is absent or zero. updateVersion raises it back to 3.
     */
    var version: Int = VersionNum
        private set
    private var mName: String? = null
    /**
     * Setting the name schedules a save but, unlike the update* methods, leaves modDate unchanged.
     */
    var name: String?
        get() = mName
        set(value) {
            mName = value
            delayedSave()
        }
    var layoutName: String? = null
        private set
    /**
     * Stored under the JSON key "edition"; assigning it schedules no save by itself.
     */
    var cardKitPalette: String? = null
    var bgColor:Int = Color.WHITE
        private set
    /**
     * While true, pushHistory records nothing and updateMetaDataForPocketId returns without
     * changes. A delayedSave scheduled during this time saves without a history push. undo and
     * redo set the flag around their reload.
     */
    var ignoreHistoryPush: Boolean = false
    /**
     * While true, delayedSave schedules nothing and only fires refreshClickListener.
     */
    var ignoreSaveRequest: Boolean = false

    var roundCorners : Boolean = true
        private set

    var noDropShadow : Boolean = false
        private set

    private var mComplete: Boolean = false

    /**
     * Only a real change saves, and that save skips history. Marking the page complete also
     * commits the completed-pages flag synchronously to the default shared preferences.
     */
    @get:JvmName("getIsComplete")
    @set:JvmName("setIsComplete")
    var isComplete: Boolean
        get() = mComplete
        set(value) {
            if (value != mComplete) {
                mComplete = value
                saveWithHistoryPush(false)
                if (mComplete) {
                    PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).edit()
                        .putBoolean("completed-pages", true).commit()
                }
            }
        }

    fun canUndo(): Boolean {
        return getProjHistory().canUndo()
    }

    fun canRedo(): Boolean {
        return getProjHistory().canRedo()
    }

    /**
     * Gathers the kit names of the card and the overlay card of every pocket that has content. The
     * TreeSet removes duplicates and sorts, so kits B, A and B yield [A, B].
     */
    val usedCardKitsNames: Set<String>
        get() {
            val usedKitNames = TreeSet<String>()
            for (pktVal in mPockets.values) {
                val pocketMetaData = pktVal.pocketcontent ?: continue
                var kitName = pocketMetaData.card?.getKitName()
                if (kitName != null) {
                    usedKitNames.add(kitName)
                }
                kitName = pocketMetaData.overlaycard?.getKitName()
                if (kitName != null) {
                    usedKitNames.add(kitName)
                }
            }
            return usedKitNames
        }

    /**
     * Created lazily by getProjHistory; only closed by deleteStorage.
     */
    private var projHistory: ProjHistMgr? = null

    /**
     * Like name, setting the event date schedules a save without touching modDate.
     */
    @set:JvmName("setmEventDate")
    var eventDate: Date?
        get() = mEventDate
        set(value) {
            mEventDate = value
            delayedSave()
        }

    var creationDate: Date? = null
    @set:JvmName("setModeDate")
    var modDate: Date? = null
    private var mEventDate : Date? = null

    /**
     * Pockets keyed by pocket id. The json property serializes this same map object, and
     * loadFromJson replaces it wholesale with the parsed one.
     */
    private var mPockets: TreeMap<String, ProjPagePocketObj> = TreeMap()

    /**
     * Optional: every call site checks isInitialized before invoking it.
     */
    lateinit var refreshClickListener:  () -> Unit

    var pageId: String? = null
        private set

    enum class PageSort {
        PgSort_Mod,
        PgSort_Create,
        PgSort_Event,
        PgSort_Name,
        PgSort_Custom
    }

    /**
     * Gson transfer shape of page.json. bgcolor is only read, for legacy version-2 pages; the json
     * property writes only bgcolor2.
     */
    inner class ProjPageObj {
        @SerializedName("pageid")
        var pageid: String? = null
        @SerializedName("layout")
        var layout: String? = null
        @SerializedName("edition")
        var edition: String? = null
        @SerializedName("create")
        var create: String? = null
        @SerializedName("modified")
        var modified: String? = null
        @SerializedName("event")
        var event: String? = null
        @SerializedName("bgcolor")
        var bgcolor: ArrayList<Float>? = null
        @SerializedName("bgcolor2")
        var bgcolor2: ArrayList<Float>? = null
        @SerializedName("complete")
        var complete: Boolean = false
        @SerializedName("version")
        var version: Int = 0
        @SerializedName("pockets")
        var pockets: TreeMap<String, ProjPagePocketObj> = TreeMap()
        @SerializedName("roundcorners")
        var roundcorners : Boolean = false
        @SerializedName("nodropshadow")
        var nodropshadow : Boolean = false
        @SerializedName("name")
        var name: String? = null
    }

    /**
     * pocketnum defaults to -1, which updatePocketNumForPocketID assigns without swapping with
     * other pockets.
     */
    inner class ProjPagePocketObj {
        @SerializedName("pocketnum")
        var pocketnum = -1
        @SerializedName("pocketcontent")
        var pocketcontent: PocketMetaData? = null
    }

    /**
     * Recomputed on each access, so after changePageId later saves go to the new directory while
     * existing files stay where they were.
     */
    val pageDir: String
        get() = PageBuilder.getInstance().pagesDir + File.separator + pageId

    val imageDir: String
        get() = pageDir + File.separator + "images"

    /**
     * All three dates get the same instant. Nothing is written to disk until the first save.
     */
    constructor() {
        pageId = UUID.randomUUID().toString()
        val date = Date()
        creationDate = date
        modDate = date
        mEventDate = date
    }

    /**
     * The whole file is read into one buffer and decoded as UTF-8. On a read error only the three
     * dates are set, to the current time.
     */
    constructor(pageJsonFile: File) {
        val jsonpath = pageJsonFile.absolutePath
        try {
            val inS = FileInputStream(jsonpath)
            val buffer = ByteArray(inS.available())
            inS.read(buffer)
            inS.close()
            val jsonStr = String(buffer, Charset.forName("UTF-8"))
            loadFromJson(jsonStr)
        } catch (e: IOException) {
            e.printStackTrace()
            val date = Date()
            creationDate = date
            modDate = date
            mEventDate = date
        }
    }

    /**
     * pageId is set first so that pageDir resolves to this page's folder; loadFromJson then
     * replaces pageId with the stored value.
     */
    constructor(pageid: String) {
        pageId = pageid
        val pgFilePath = pageDir + File.separator + "page.json"
        try {
            val inS = FileInputStream(pgFilePath)
            val buffer = ByteArray(inS.available())
            inS.read(buffer)
            inS.close()
            val jsonStr = String(buffer, Charset.forName("UTF-8"))
            loadFromJson(jsonStr)
        } catch (e: IOException) {
            e.printStackTrace()
            val date = Date()
            creationDate = date
            modDate = date
            mEventDate = date
        }

    }

    /**
     * Saves at once, with a history push, into the directory derived from the new id.
     */
    fun changePageId(newId: String) {
        pageId = newId
        save()
    }

    fun updateVersion() {
        version = VersionNum
    }

    fun updateLayoutName(name: String?) {
        layoutName = name
        modDate = Date()
        delayedSave()
    }

    fun updateBgColor(color: Int) {
        bgColor = color
        modDate = Date()
        delayedSave()
    }

    @JvmOverloads
    fun updateRoundCorners(round: Boolean, withSave: Boolean = true) {
        roundCorners = round
                if (withSave) {
                    modDate = Date()
                    delayedSave()
                }
    }

    @JvmOverloads
    fun updateNoDropShadow(none: Boolean, withSave: Boolean = true) {
        noDropShadow = none
        if (withSave) {
            modDate = Date()
            delayedSave()
        }
    }

    /**
     * Builds a fresh Gson with the PageCard serializer on each access. Dates go through
     * PageBuilder's string format, and the background colour is written as the bgcolor2 float
     * list.
     */
    val json: String
        get() {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(PageCard::class.java, PageCard.UsedPageCardSerializer())
            val gson = gsonBuilder.create()
            val pageObj = ProjPageObj()
            pageObj.pageid = pageId
            pageObj.layout = layoutName
            pageObj.edition = cardKitPalette
            pageObj.roundcorners = roundCorners
            pageObj.nodropshadow = noDropShadow
            pageObj.name = name

            val pageBuilder = PageBuilder.getInstance()
            pageObj.create = pageBuilder.getStringFromDate(creationDate)
            pageObj.modified = pageBuilder.getStringFromDate(modDate)
            pageObj.event = pageBuilder.getStringFromDate(mEventDate)
            pageObj.bgcolor2 = PLUtils.getColorAsFloatList(bgColor)

            pageObj.complete = isComplete
            pageObj.pockets = mPockets
            pageObj.version = version
            return gson.toJson(pageObj)
        }

    private var loadFailed = false

    /**
     * Overwrites the fields from the JSON but does not save them. Callers such as undo and redo
     * leave page.json unchanged until a later save.
     */
    fun loadFromJson(jsonStr: String) {
        loadFailed = false
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(PageCard::class.java, PageCard.UsedPageCardDeserializer())
        val gson = gsonBuilder.create()
        val projPageStype = object : TypeToken<ProjPageObj>() {}.type
        try {
            val pageObj = gson.fromJson<ProjPageObj>(jsonStr, projPageStype)
            if (pageObj != null) {
                pageId = pageObj.pageid
                layoutName = pageObj.layout
                cardKitPalette = pageObj.edition
                roundCorners = pageObj.roundcorners
                noDropShadow = pageObj.nodropshadow
                mName = pageObj.name

                val pageBuilder = PageBuilder.getInstance()
                creationDate = pageBuilder.getDateFromString(pageObj.create)
                modDate = pageBuilder.getDateFromString(pageObj.modified)
                mEventDate = pageBuilder.getDateFromString(pageObj.event)



                mComplete = pageObj.complete
                mPockets = pageObj.pockets
                // Gson leaves a missing "version" at 0, which is treated as a version-2 page.
                if (pageObj.version != 0) {
                    version = pageObj.version
                } else {
                    version = 2
                }


                // bgcolor2 wins when present. The old bgcolor is used only for version 2.
                // Otherwise bgColor keeps its current value: a version-3 snapshot with only
                // bgcolor leaves the colour as it was.
                val convertedBg = pageObj.bgcolor2
                val orgColor = pageObj.bgcolor
                if (convertedBg != null) {
                    bgColor = PLUtils.getColorFromFloatList(convertedBg)
                } else if (orgColor != null && version == 2) { // the old backing color is only used for version 2 pages
                    bgColor = PLUtils.getColorFromFloatList(orgColor)
                }

            } else {
                // Reached when Gson returns null, as for an empty document; only the id, if
                // missing, and the dates are filled in.
                if (pageId == null) {
                    pageId = UUID.randomUUID().toString()
                }
                val date = Date()
                creationDate = date
                modDate = date
                mEventDate = date
            }
        } catch (e: JsonSyntaxException) {
            // Marks the load as failed and keeps whatever fields were already set, filling in only
            // a missing id and missing dates.
            e.printStackTrace()
            loadFailed = true
            if (pageId == null) {
                pageId = UUID.randomUUID().toString()
            }
            if (creationDate == null) {
                val date = Date()
                creationDate = date
                modDate = date
                mEventDate = date
            }
        }

    }

    /**
     * The manager is built once from the pageDir of that moment and reused afterwards, even after
     * changePageId.
     */
    fun getProjHistory(): ProjHistMgr {
        if (projHistory == null) {
            projHistory = ProjHistMgr(pageDir)
        }
        return projHistory!!
    }

    /**
     * Loads the first string of the undo operation. It returns false when nothing can be undone,
     * when the snapshot is empty, or when parsing the snapshot failed.
     */
    fun undo(): Boolean {
        var jsonToLoad = ""
        val projHistM = getProjHistory()
        if (projHistM.canUndo()) {
            // Keeps anything triggered during the reload from pushing a new snapshot onto the
            // history being walked.
            ignoreHistoryPush = true
            val op = projHistM.undo()
            jsonToLoad = op[0]
            if (jsonToLoad.length > 0) {
                loadFromJson(jsonToLoad)
            } else {
                ignoreHistoryPush = false
                return false
            }
            ignoreHistoryPush = false
            return !loadFailed
        } else {
            return false
        }
    }

    /**
     * Mirrors undo, stepping forward through the history instead.
     */
    fun redo(): Boolean {
        var jsonToLoad = ""
        val projHistM = getProjHistory()
        if (projHistM.canRedo()) {
            ignoreHistoryPush = true
            val op = projHistM.redo()
            jsonToLoad = op[0]
            if (jsonToLoad.length > 0) {
                loadFromJson(jsonToLoad)
            } else {
                ignoreHistoryPush = false
                return false
            }
            ignoreHistoryPush = false
            return !loadFailed
        } else {
            return false
        }
    }

    fun save() {
        saveWithHistoryPush(true)
    }

    private var savePending = false

    /**
     * The first request posts a save 200 ms later on the calling thread's Looper. Further requests
     * before it runs only fire the refresh listener.
     */
    fun delayedSave() {
        if (!savePending && !ignoreSaveRequest) {
            savePending = true
            // Captured now, so whether the delayed save pushes history depends on
            // ignoreHistoryPush at request time, not at run time.
            val saveBlock = !ignoreHistoryPush
            val h = Handler()
            h.postDelayed({
                saveWithHistoryPush(saveBlock)
                if (::refreshClickListener.isInitialized) {
                    refreshClickListener()
                }
            }, 200)
        } else if (::refreshClickListener.isInitialized) {
            refreshClickListener()
        }
    }

    /**
     * Clearing savePending lets delayedSave schedule again. An already posted delayed save still
     * runs afterwards and writes again.
     */
    fun saveWithHistoryPush(withProjHistoryPush: Boolean) {
        savePending = false
        // The JSON is built before any file work, so it reflects the state at the moment of the
        // call.
        val json = json
        try {
            val pagePath = pageDir
            val pageFilePath = pagePath + File.separator + "page.json"

            val dir = File(pagePath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val f = File(pageFilePath)
            if (!f.exists()) {
                f.createNewFile()
            }
            val writer = PrintWriter(pageFilePath)
            writer.print(json)
            writer.flush()
            writer.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The snapshot is pushed after the file write, so history and page.json hold the same
        // JSON.
        if (withProjHistoryPush) {
            pushHistory()
        }

        if (::refreshClickListener.isInitialized) {
            refreshClickListener()
        }

    }

    /**
     * Each snapshot is the full page JSON, tagged "none".
     */
    fun pushHistory() {
        if (!ignoreHistoryPush) {
            val json = json
            val projHistM = getProjHistory()
            projHistM.push(json, "none")
        }
    }

    /**
     * Closes the history database, if it was opened, before deleting the directory that holds it.
     * Then it removes this page id from every folder PageBuilder knows.
     */
    fun deleteStorage() {
        if (projHistory != null) {
            projHistory!!.closeDb()
        }
        PLUtils.recursiveDeleteDir(File(pageDir))
        for (folder in PageBuilder.getInstance().allFolders ) {
            folder!!.rmPage(pageId)
        }

    }

    fun getThumbPath(): String {
        return pageDir + File.separator + "thumb.png"
    }

    /**
     * BitmapFactory returns null when thumb.png is missing or cannot be decoded.
     */
    fun getThumb(): Bitmap? {
        val path = getThumbPath()
        val bmOptions = BitmapFactory.Options()
        bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        return BitmapFactory.decodeFile(path)
    }

    /**
     * PNG is lossless, so Android ignores the quality value of 80.
     */
    fun updatePageThumb(thumb: Bitmap) {
        var fos: FileOutputStream? = null
        try {
            val dir = File(pageDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val thumbPath = getThumbPath()
            val thumbFile = File(thumbPath)
            if (!thumbFile.exists()) {
                thumbFile.createNewFile()
            }
            fos = FileOutputStream(thumbPath)
            thumb.compress(Bitmap.CompressFormat.PNG, 80, fos)
            fos!!.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Images are content-addressed: images/<hash>.jpg inside the page directory.
     */
    fun getImagePath(imgHash: String?): String {
        return imageDir + File.separator + imgHash + ".jpg"
    }

    /**
     * Does nothing while ignoreHistoryPush is set, so edits made during an undo or redo reload are
     * dropped. A missing pocket entry is created with pocketnum -1.
     */
    @JvmOverloads
    fun updateMetaDataForPocketId(pocketid: String?, metadata: PocketMetaData,
                                  saveImmediate: Boolean = false,
                                  ignoreHistory: Boolean = false) {
        if (pocketid == null || ignoreHistoryPush) {
            return
        }
        modDate = Date()
        var pocketObj: ProjPagePocketObj? = mPockets[pocketid]
        if (pocketObj == null) {
            pocketObj = ProjPagePocketObj()
            mPockets[pocketid] = pocketObj
        }
        // Read before the content is replaced, so it is the hash of the previous content.
        val oldImgHash = getImageHashForPocket(pocketObj)
        pocketObj.pocketcontent = metadata
        mPockets[pocketid] = pocketObj
        val img = metadata.getImage()
        // Only image-backed content is stored as a file; pockets holding a card store none.
        if (metadata.card == null && img != null) {
            saveImage(img)
        }
        // if the old pocket didn't have an image then there won't be a hash
        if ( oldImgHash != null) {
            // Posted with zero delay, so cleanup runs on a later Looper pass, after this call has
            // returned.
            val h = Handler()
            h.postDelayed({ doImageCleanup(oldImgHash) }, 0)
        }

        // The default path merges into a delayed save. An immediate save pushes history unless
        // ignoreHistory is set.
        if (!saveImmediate) {
        delayedSave()
        } else {
            saveWithHistoryPush(!ignoreHistory)
        }
    }

    // intentionally empty
    fun doImageCleanup(imageHash: String?) {
    }

    // intentionally empty
    fun doFullImageCleanup() {}

    /**
     * modDate is updated and a save is scheduled even if no pocket has this id.
     */
    fun removeMetaDataForPocketId(pocketid: String?) {
        if (pocketid == null) {
            return
        }
        modDate = Date()
        // before we remove, check to see if we should do image cleanup
        val pocketObj: ProjPagePocketObj? = mPockets[pocketid]
        if (pocketObj != null) {
            val imgHash = getImageHashForPocket(pocketObj)
            if ( imgHash != null) {
                val h = Handler()
                h.postDelayed({ doImageCleanup(imgHash) }, 0)
            }
        }
        mPockets.remove(pocketid)
        delayedSave()
    }

    /**
     * Prefers the hash of an attached PLImage and falls back to the hash stored in the metadata.
     * It returns null when there is no content.
     */
    private fun getImageHashForPocket(pocket: ProjPagePocketObj?): String? {
        var imgHash : String ?=null
        if (pocket != null && pocket.pocketcontent != null) {
            val imgObj = pocket.pocketcontent?.getImage()
            imgHash = if (imgObj != null) imgObj.getImageHash() else pocket.pocketcontent?.getImageHash()
        }
        return imgHash
    }

    /**
     * Skips the write when there is no bitmap, no hash, or a file for that hash already exists, so
     * each hash is written at most once, as a JPEG at quality 100.
     */
    fun saveImage(img: PLImage) {
        val bm = img.getBitmap() ?: return
        val imgHash = img.getImageHash() ?: return
        val imgPath = getImagePath(imgHash)
        val imgFile = File(imgPath)
        if (imgFile.exists()) {
            return
        }

        var fos: FileOutputStream? = null
        try {
            val dir = File(imageDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            imgFile.createNewFile()
            fos = FileOutputStream(imgPath)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos!!.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Attaches a PLImage, rebuilt from the stored hash and adjustment values, to each pocket that
     * lacks one. It then returns the live map, not a copy.
     */
    fun getPockets(): Map<String, ProjPagePocketObj> {
        for (pktVal in mPockets.values) {
            val pmd = pktVal?.pocketcontent ?: continue
            if (pmd.getImage() == null) {
                val pktImage = PLImage(pmd.getImageHash())
                pktImage.setBrightness(pmd.brightness)
                pktImage.setSaturation(pmd.saturation)
                pktImage.setContrast(pmd.contrast)
                pktImage.setRotations(pmd.rotations)
                pmd.setImage(pktImage)
            }
        }
        return mPockets
    }

    /**
     * Returns the first entry carrying this number and tags its metadata with the entry's key. If
     * that entry has no content, the scan stops and returns null even if another entry has the
     * same number.
     */
    fun getMetaDataForPocketNumber( pocketNumber : Int ) : PocketMetaData? {
        for (entry in getPockets().entries) {
            val pktObjKey = entry.key
            val pktObjVal = entry.value
            if (pktObjKey == null || pktObjVal == null || pktObjVal.pocketnum != pocketNumber) {
                continue
            }
            val pocketVal = pktObjVal.pocketcontent
            if ( pocketVal != null) {
                pocketVal.setPocketId(pktObjKey)
                return pocketVal
            }
            break
        }
        return null
    }

    // pocket numbers are unique; an entry already holding this number gets this pocket's previous number
    fun updatePocketNumForPocketID(pocketID: String?, pocketNum: Int) {
        if (pocketID == null) {
            return
        }
        modDate = Date()
        var pocketObj: ProjPagePocketObj? = getPockets()[pocketID]
        if (pocketObj == null) {
            pocketObj = ProjPagePocketObj()
            mPockets[pocketID] = pocketObj
        }
        if (pocketNum != -1) {
            for (pktVal in mPockets!!.values) {
                if (pktVal.pocketnum == pocketNum) {
                    pktVal.pocketnum = pocketObj!!.pocketnum
                }
            }
        }
        pocketObj!!.pocketnum = pocketNum
        delayedSave()
    }

    companion object {

        /**
         * Version stamped on new pages and by updateVersion.
         */
        private const val VersionNum = 3
    }
}
