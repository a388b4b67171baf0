/*
 * Hosts the home screen: a fragment container that starts on the home menu, a three-image carousel
 * of project page thumbnails, and handling for images shared into the app. Navigation comes from
 * events collected from HomeViewModel's event flow. Each event either swaps a menu fragment onto
 * the back stack or starts another activity with intent extras. The carousel shows only when there
 * are at least three project pages and no menu fragment is stacked; onResume, onBackPressed and
 * the fragment-swapping events all reset its visibility by that rule. A shared image arrives
 * through onNewIntent, is stashed by PLApp, measured from its metadata, decoded with a sample
 * size, rescaled and rotated, then previewed in a dialog whose cancel button discards the stash.
 */
package com.renvilix.projectlife.ui.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.add
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import androidx.lifecycle.lifecycleScope
import coil.load
import com.renvilix.projectlife.PLApp
import com.renvilix.projectlife.R
import com.renvilix.projectlife.api.PrintOrderMgr
import com.renvilix.projectlife.databinding.ActivityHomeScreenBinding
import com.renvilix.projectlife.model.PLErrorLog
import com.renvilix.projectlife.model.PageBuilder
import com.renvilix.projectlife.model.ProjectPage
import com.renvilix.projectlife.printui.LoginActivity
import com.renvilix.projectlife.printui.PrintOptionsActivity
import com.renvilix.projectlife.ui.PageActivity
import com.renvilix.projectlife.ui.fonts.FontsActivity
import com.renvilix.projectlife.ui.kits.KitsActivity
import com.renvilix.projectlife.ui.pages.PagesActivity
import com.renvilix.projectlife.utils.PLUtils
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.Metadata
import com.drew.metadata.exif.ExifDirectoryBase
import com.drew.metadata.exif.ExifIFD0Directory
import com.drew.metadata.jpeg.JpegDirectory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Timer
import kotlin.concurrent.schedule
import kotlin.random.Random
import kotlinx.coroutines.flow.collect

class HomeScreenActivity : AppCompatActivity() {
    /**
     * Obtained through the viewModels delegate, so the instance is created on first access, scoped
     * to this activity, and kept across configuration changes.
     */
    val viewModel: HomeViewModel by viewModels()

    private lateinit var binding: ActivityHomeScreenBinding

    /**
     * Pages the carousel draws from. onCreate fills it from PageBuilder's complete pages and
     * setupCarouselAnimation replaces it with the page cache. The carousel is shown only while it
     * holds three or more entries.
     */
    private var projectPages = listOf<ProjectPage>()

    /**
     * The three carousel image views in slot order; slot 0 receives the first animation. Only
     * setupCarouselAnimation assigns it, so reading it before that call throws.
     */
    private lateinit var carouselImageViewQueue : ArrayList<ImageView>
    /**
     * Advances once per animation tick and wraps back to 0 after reaching projectPages.size - 1.
     */
    var carouselImageCounter = 0
    /**
     * Stays null unless setupCarouselAnimation finds at least three pages.
     */
    private var carouselImageTimer: Timer? = null


    /**
     * Observers are set up before the first fragment is added, so menu events are collected once
     * the activity starts. The home menu fragment is added, and the launch intent is passed to
     * onNewIntent, only on a fresh start. After recreation the fragment manager restores its own
     * fragments, and skipping onNewIntent keeps a shared image from being imported a second time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViewModelObservers()

        val pb = PageBuilder.getInstance()
        // A null result becomes an empty list, which keeps the carousel hidden.
        projectPages = pb.completeProjectPages ?: emptyList()

        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add<HomeMenuFragment>(R.id.fragment_container_view)
            }
            // Sends the launching intent through the same share handling used for later intents.
            onNewIntent(intent)
        }
    }

    /** pop one entry off the history stack.
     * if the stack is then empty and the project has at least 3 pages, show the carousel with random page thumbnails
     * **/
    override fun onResume() {
        super.onResume()
        // c is decremented locally because popBackStack only queues the pop, so
        // backStackEntryCount would still report the old count here. Example: one stacked menu
        // fragment gives c = 1; it is popped, c becomes 0, and the carousel may show.
        var c = supportFragmentManager.backStackEntryCount
        if (c > 0) {
            supportFragmentManager.popBackStack()
            c--
        }

        // display the rotating carousel
        if (projectPages.size >= 3 && c == 0) {
            binding.thumbnailRotatingCarouselFrameLayout.visibility = View.VISIBLE

            // The upper bound of nextInt is exclusive, so each index falls in 0..size-1. The three
            // picks are independent and may repeat a page.
            binding.rotatingImage0.load(
                projectPages[
                        Random.nextInt(0, projectPages.size)].getThumb()
            )
            binding.rotatingImage1.load(
                projectPages[
                        Random.nextInt(0, projectPages.size)].getThumb()
            )
            binding.rotatingImage2.load(
                projectPages[
                        Random.nextInt(0, projectPages.size)].getThumb()
            )
            // Images 1 and 2 have the overlay color drawn over them with SRC_OVER, so only image 0
            // appears untinted.
            binding.rotatingImage1.setColorFilter(
                resources.getColor(R.color.carousel_image_alpha_overlay
                ), PorterDuff.Mode.SRC_OVER)
            binding.rotatingImage2.setColorFilter(
                resources.getColor(R.color.carousel_image_alpha_overlay
                ), PorterDuff.Mode.SRC_OVER)

        }

        else {
            // Fewer than three pages, or a fragment still on the back stack, hides the carousel.
            binding.thumbnailRotatingCarouselFrameLayout.visibility = View.GONE
        }

    }

    /** setup the animation timer job **/
    private fun setupCarouselAnimation() {

        // One animation per carousel slot. Each Animation object is reused on every tick, and its
        // listener is replaced each time.
        val animation0 = AnimationUtils.loadAnimation(this, R.anim.first_carousel)
        val animation1 = AnimationUtils.loadAnimation(this, R.anim.secondary_carousel)
        val animation2 = AnimationUtils.loadAnimation(this, R.anim.tertiary_carousel)

        // load the rotating carousel images
        val pageBuilder = PageBuilder.getInstance()

        // Replaces the list set in onCreate, so the later size checks in onResume and
        // onBackPressed see the cache.
        projectPages = pageBuilder.projectPageCache

        val image0 = binding.rotatingImage0
        val image1= binding.rotatingImage1
        val image2 = binding.rotatingImage2

        carouselImageViewQueue = arrayListOf(image0, image1, image2)

        // a TimerTask and Timer to schedule the carousel animation
        var firstLoop = true
        // The size check comes after the queue is built, so the queue exists even when no timer is
        // started.
        if (projectPages.size < 3) {
            return
        }
        carouselImageTimer = Timer()
        // schedule(0, 4000) runs the block at once and then every 4000 ms on the Timer's own
        // thread. The first run only loads the thumbnails of the first three pages. Each later run
        // animates all three slots and then rotates the queue.
        carouselImageTimer?.schedule(0, 4000) {

            if (firstLoop) {
                binding.rotatingImage0.load(projectPages[0].getThumb())
                binding.rotatingImage1.load(projectPages[1].getThumb())
                binding.rotatingImage2.load(projectPages[2].getThumb())
                firstLoop = false
            }
            else {
                // top image
                val imageAnimationListener0 = CarouselTopImageAnimationListener()
                // A new listener is bound to whichever view now sits in slot 0 and set on the
                // shared animation, replacing the previous tick's listener; the same pattern
                // follows for slots 1 and 2.
                imageAnimationListener0.setImage(carouselImageViewQueue[0])
                animation0.setAnimationListener(imageAnimationListener0)
                carouselImageViewQueue[0].startAnimation(animation0)

                // middle image
                val imageAnimationListener1 = CarouselMiddleImageAnimationListener()
                imageAnimationListener1.setImage(carouselImageViewQueue[1])
                animation1.setAnimationListener(imageAnimationListener1)
                carouselImageViewQueue[1].startAnimation(animation1)

                // bottom image
                val imageAnimationListener2 = CarouselBottomImageAnimationListener()
                imageAnimationListener2.setImage(carouselImageViewQueue[2])
                animation2.setAnimationListener(imageAnimationListener2)
                carouselImageViewQueue[2].startAnimation(animation2)


                // if we've reached the end of the list, reset
                carouselImageCounter = if (carouselImageCounter == projectPages.size - 1) {
                    // Example with five pages: counter 4 equals size - 1 and wraps to 0 here,
                    // while counter 3 advances to 4 in the else branch.
                    0
                } else {
                    ++carouselImageCounter
                }

                // move the top image to the bottom of the queue.
                val top = carouselImageViewQueue.removeAt(0)
                // Together with the removal above, this rotates the slots so that [a, b, c]
                // becomes [b, c, a]. On the next tick view b gets the first animation and view a
                // gets the third.
                carouselImageViewQueue.add(top)
            }
        }

    }

    /**
     * After the default back handling, an empty back stack means the home menu is showing again.
     * The carousel visibility is then reset by the same three-page rule as in onResume.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (supportFragmentManager.backStackEntryCount == 0) {
            binding.thumbnailRotatingCarouselFrameLayout.visibility =
                if (projectPages.size >= 3)
                    View.VISIBLE
                else
                    View.GONE
        }
    }

    private fun setupViewModelObservers() {
        // launchWhenStarted suspends collection while the activity is below STARTED and resumes it
        // on return, so events are acted on only while the activity is at least started.
        lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect { event ->
                when (event) {

                    is HomeViewModel.Event.CreateMenuEvent -> {
                        // The Create and Library menus replace the container's fragment and push a
                        // back stack entry, so back returns to the previous menu. The carousel
                        // stays hidden while they show.
                        supportFragmentManager.commit {
                            setReorderingAllowed(true)
                            addToBackStack(null) // name can be null
                            replace<CreateMenuFragment>(R.id.fragment_container_view)
                        }
                        binding.thumbnailRotatingCarouselFrameLayout.visibility = View.GONE
                    }

                    is HomeViewModel.Event.CollagePageEvent -> {
                        // The three page events open PageActivity with the same extras, differing
                        // only in which of isSmallPrint and isEditorial is true; the collage event
                        // sets both to false.
                        val intent = Intent(
                            this@HomeScreenActivity,
                            PageActivity::class.java
                        )
                        intent.putExtra("isSmallPrint", false)
                        intent.putExtra("isEditorial", false)
                        intent.putExtra("rootApp", true)
                        startActivity(intent)
                    }
                    is HomeViewModel.Event.EditorialEvent -> {
                        val intent = Intent(
                            this@HomeScreenActivity,
                            PageActivity::class.java
                        )
                        intent.putExtra("isSmallPrint", false)
                        intent.putExtra("isEditorial", true)
                        intent.putExtra("rootApp", true)
                        startActivity(intent)
                    }

                    is HomeViewModel.Event.SmallPrintEvent -> {
                        val intent = Intent(
                            this@HomeScreenActivity,
                            PageActivity::class.java
                        )
                        intent.putExtra("isSmallPrint", true)
                        intent.putExtra("isEditorial", false)
                        intent.putExtra("rootApp", true)
                        startActivity(intent)
                    }

                    is HomeViewModel.Event.LibraryMenuEvent -> {
                        supportFragmentManager.commit {
                            setReorderingAllowed(true)
                            addToBackStack(null) // name can be null
                            replace<LibraryMenuFragment>(R.id.fragment_container_view)
                        }
                        binding.thumbnailRotatingCarouselFrameLayout.visibility = View.GONE
                    }
                    is HomeViewModel.Event.PagesMenuEvent -> {
                        // navigate to pages view
                        startActivity(
                            Intent(
                                baseContext,
                                PagesActivity::class.java
                            )
                        )
                    }
                    is HomeViewModel.Event.KitsMenuEvent -> {
                        // navigate to kits view
                        startActivity(
                            Intent(
                                baseContext,
                                KitsActivity::class.java
                            )
                        )
                    }
                    is HomeViewModel.Event.FontsMenuEvent -> {
                        // Like the Pages and Kits branches above, this builds its intent from
                        // baseContext rather than the activity.
                        startActivity(
                            Intent(
                                baseContext,
                                FontsActivity::class.java
                            )
                        )
                    }

                    is HomeViewModel.Event.PrintMenuEvent -> {
                        // A non-null login token on the PrintOrderMgr singleton opens print
                        // options directly; otherwise the user is sent to LoginActivity first.
                        val printOrderMgr = PrintOrderMgr.getInstance()
                        if (printOrderMgr.loginToken != null) {
                            val intent = Intent(
                                baseContext,
                                PrintOptionsActivity::class.java
                            )
                            startActivity(intent)
                        }
                        else {
                            val intent = Intent(
                                baseContext,
                                LoginActivity::class.java
                            )
                            startActivity(intent)
                        }
                    }
                    is HomeViewModel.Event.HelpMenuEvent -> {
                        // The third item's label flips with the current help text setting.
                        val showHelpTextTitle = if(PageBuilder.getInstance().shouldShowStartHelpText())
                            "Hide Help Text"
                        else
                            "Show Help Text"

                        val overrideBackupReminder = PageBuilder.getInstance().shouldOverrideBackupReminder()

                        val helpMenuItems = arrayOf<CharSequence>(
                            "Send Love",
                            "Questions / Issues?",
                            showHelpTextTitle,
                            "FAQs",
                            "Video Tutorials",
                            "Follow Us",
                            "Preferences",
                            "App Print Accessories")

                        // The alternate list inserts the backup reminder item at index 5. This
                        // shifts Follow Us, Preferences and App Print Accessories down by one,
                        // which is why indexes 5 to 7 test overrideBackupReminder and index 8
                        // exists only in this list.
                        val helpMenuItemsAlt = arrayOf<CharSequence>(
                            "Send Love",
                            "Questions / Issues?",
                            showHelpTextTitle,
                            "FAQs",
                            "Video Tutorials",
                            "Enable Weekly Backup Reminders",
                            "Follow Us",
                            "Preferences",
                            "App Print Accessories")

                        val items = if (overrideBackupReminder) helpMenuItemsAlt else helpMenuItems

                        val builder = MaterialAlertDialogBuilder(this@HomeScreenActivity)
                        builder.setTitle("Project Life info")
                            .setItems(items) { _, index ->
                                when(index) {
                                    // Example: tapping Preferences gives index 6 from the standard
                                    // list and index 7 from the alternate one, and both reach
                                    // showPreferences.
                                    0 ->
                                        HelpMenuUtils.promptForReview(this@HomeScreenActivity)

                                    1 ->
                                        HelpMenuUtils.sendSupportEmail(this@HomeScreenActivity)

                                    3 ->
                                        HelpMenuUtils.showFAQ(this@HomeScreenActivity.supportFragmentManager)


                                    4 ->
                                        HelpMenuUtils.showVideoTutorials(this@HomeScreenActivity)

                                    5 -> { // either follow us or enable backup reminders
                                        if (overrideBackupReminder) {
                                            // Here the chosen item is Enable Weekly Backup
                                            // Reminders, which clears the override flag.
                                            PageBuilder.getInstance().setOverrideBackupReminder(false)
                                        }
                                        else {
                                            HelpMenuUtils.showSocialLinks(this@HomeScreenActivity)
                                        }

                                    }
                                    6 -> {
                                        if (overrideBackupReminder) {
                                            HelpMenuUtils.showSocialLinks(this@HomeScreenActivity)
                                        }
                                        else {
                                             //preferences fragment
                                            HelpMenuUtils.showPreferences(this@HomeScreenActivity)
                                        }
                                    }

                                    7 -> {
                                        if (overrideBackupReminder) {
                                            //preferences fragment
                                            HelpMenuUtils.showPreferences(this@HomeScreenActivity)
                                        }
                                        else {
                                            HelpMenuUtils.showAppPrintAccessories(
                                                this@HomeScreenActivity
                                            )
                                        }
                                    }

                                    8 ->
                                        HelpMenuUtils.showAppPrintAccessories(this@HomeScreenActivity)
                                }
                            }
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Only ACTION_SEND with a MIME type starting with image/ is handled. Other actions, a missing
     * type and non-image types are ignored. onCreate also calls this directly with the launch
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action: String? = intent.action
        val type: String? = intent.type

        if (Intent.ACTION_SEND == action && type != null) {
            if (type.startsWith("image/")) {
                handleImportedImage(intent) // Handle single image being sent
            }
        }

    }

    private fun handleImportedImage(intent: Intent) {
        (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri?)?.let {

            val uriString: String? = it.toString()

            uriString?.let { uriStr ->
                if (uriStr.startsWith("content://")) {
                    // A false result from the stash step leads to the Unable to import dialog in
                    // the outer else branch.
                    val proceed = PLApp.stashImportedImageFile(it)
                    if (proceed) {
                        val stashedImageUri = PLApp.getStashedImageFile() // getting the copied file works

                        MimeTypeMap.getSingleton()
                        contentResolver.getType(stashedImageUri)

                        val options = BitmapFactory.Options()
                        var imageWidth = 0
                        var imageHeight = 0
                        var orientation = ExifInterface.ORIENTATION_NORMAL
                        var inputStream: InputStream? = null
                        // exif orientation
                        try {
                            // Any exception in this block, including unreadable metadata, leaves
                            // the defaults: a 0 by 0 size and normal orientation.
                            inputStream = contentResolver.openInputStream(stashedImageUri)

                            val metadata: Metadata = ImageMetadataReader.readMetadata(inputStream)
                            // obtain the Exif directory
                            val directory: ExifIFD0Directory? = metadata.getFirstDirectoryOfType(ExifIFD0Directory::class.java)
                            // The orientation value is kept for the rotation step after rescaling.
                            if (directory?.containsTag(ExifDirectoryBase.TAG_ORIENTATION) == true) {
                                orientation = directory.getInt(ExifDirectoryBase.TAG_ORIENTATION)
                            }

                            // try exif width / height tags
                            if (directory?.containsTag(ExifDirectoryBase.TAG_IMAGE_WIDTH) == true && directory.containsTag(ExifDirectoryBase.TAG_IMAGE_HEIGHT)) {
                                // IFD0 width and height tags are tried first, and the JPEG
                                // directory only when either tag is missing. The height read has
                                // its own try, so a failure there leaves imageHeight at 0 with
                                // imageWidth set. With that mix, neither aspect branch below runs
                                // and the 500 defaults are used.
                                imageWidth = directory.getInt(ExifDirectoryBase.TAG_IMAGE_WIDTH)
                                try {
                                    imageHeight = directory.getInt(ExifDirectoryBase.TAG_IMAGE_HEIGHT)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            else {
                                // try the metadata-extractor lib jpeg reader
                                // it's possible metadata-extractor would crash on some oddly formatted images
                                // so let's not let us crash as well
                                val jpegDir = metadata.getFirstDirectoryOfType(JpegDirectory::class.java)
                                if (jpegDir != null &&
                                    jpegDir.containsTag(JpegDirectory.TAG_IMAGE_WIDTH) &&
                                    jpegDir.containsTag(JpegDirectory.TAG_IMAGE_HEIGHT)
                                ) {
                                    imageWidth = jpegDir.getInt(JpegDirectory.TAG_IMAGE_WIDTH)
                                    try {
                                        imageHeight = jpegDir.getInt(JpegDirectory.TAG_IMAGE_HEIGHT)
                                    }
                                    catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        // The first stream is closed even when metadata reading failed; a null
                        // stream is skipped by the safe call.
                        try {
                            inputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        // refresh our inputStream
                        try {
                            // The metadata reader consumed the first stream, so decoding needs a
                            // fresh stream from the start of the file. If this open fails,
                            // inputStream still holds the first stream, already closed.
                            inputStream = contentResolver.openInputStream(stashedImageUri)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                            PLErrorLog.logException(e)
                            PLErrorLog.logMsg("error openning input stream for $uriString")
                        }

                        // The 500 defaults apply when no size is known. With a size, the aspect is
                        // width over height, and the bound is 1000 times the long side over the
                        // short side. Example: 4000 by 3000 gives 1.333 and 1333; 3000 by 4000
                        // gives 0.75 and 1000 / 0.75 = 1333; a square gives 1000. The Y bound
                        // copies X.
                        var aspectIntX = 500
                        var aspectIntY = 500
                        if (imageWidth > 0 && imageHeight > 0) {
                            val imageAspect = imageWidth / imageHeight.toDouble()
                            aspectIntX = if (imageAspect > 1) (1000 * imageAspect).toInt() else (1000 / imageAspect).toInt()
                            aspectIntY = aspectIntX
                        }

                        // decode - obtain the bitmap
                        var newBitmap: Bitmap? = null
                        try {
                            if (imageWidth > 0 && imageHeight > 0) {
                                // An inSampleSize above 1 makes BitmapFactory decode a downsampled
                                // bitmap. The value comes from PageActivity.getImageSampleSize,
                                // given the aspect bounds and the metadata size.
                                val sampleSize = PageActivity.getImageSampleSize(
                                    aspectIntX,
                                    aspectIntY,
                                    imageWidth,
                                    imageHeight
                                )
                                options.inSampleSize = sampleSize
                                options.outWidth = imageWidth
                                options.outHeight = imageHeight
                            }

                            // Without a known size the options stay at their defaults and the full
                            // image is decoded.
                            newBitmap = BitmapFactory.decodeStream(inputStream, null, options)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            PLErrorLog.logException(e)
                            PLErrorLog.logMsg("decoding bitmap for $uriString")
                        } catch (e: OutOfMemoryError) {
                            // OutOfMemoryError is an Error, not an Exception, so it needs its own
                            // catch. It shows a low memory dialog and leaves newBitmap null.
                            val errorMsgBuilder = AlertDialog.Builder(this)
                            errorMsgBuilder.setTitle("Image Load Error")
                                .setMessage("Unable to load image because available memory is low")
                                .setPositiveButton("Ok") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                        }

                        if (newBitmap != null) {
                            // no size from the metadata, use the decoded bitmap's aspect
                            if (imageWidth == 0 && imageHeight == 0) {
                                // Reached only when the metadata gave no size at all. The decoded
                                // bitmap's own aspect then sets the bounds by the same formula as
                                // above.
                                val imageAspect = newBitmap.width / newBitmap.height.toDouble()
                                if (imageAspect > 1) {
                                    aspectIntX = (1000 * imageAspect).toInt()
                                }
                                else {
                                    aspectIntX = (1000 / imageAspect).toInt()
                                }
                                aspectIntY = aspectIntX
                            }

                            // Rescaling happens before rotation. Rotation runs only for an EXIF
                            // orientation other than normal.
                            val reSizedBitmap = PageActivity.rescaleBitmapIfNeeded(newBitmap, aspectIntX, aspectIntY)
                            val orientedBmp = if (orientation == ExifInterface.ORIENTATION_NORMAL)
                                reSizedBitmap
                                else PLUtils.rotateBitmap(orientation, reSizedBitmap)

                            // clean up the input stream
                            try {
                                inputStream?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                            // The stashed file is left in place here; only the dialog's cancel
                            // button clears it.
                            showImageImportDialog(orientedBmp)

                        }
                        else {
                            // No bitmap, after a decode error or low memory: the stream is closed
                            // and the stashed copy is cleared.
                            try {
                                inputStream?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            PLApp.clearStashedImageFile()
                        }
                    }
                    else {
                        // could not import the file
                        val builder = AlertDialog.Builder(this)
                        builder.setMessage("Unable to import the image file.")
                        builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                        builder.show()
                    }
                }

            }
        }
    }

    /**
     * Previews the bitmap in a custom layout. Cancel discards the stashed file through PLApp;
     * Import only dismisses the dialog and leaves the stashed file in place.
     */
    private fun showImageImportDialog(imageBitmap: Bitmap) {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_image_import, null)
        builder.setView(dialogLayout)

        // Created before the click listeners are attached, so both buttons dismiss this same
        // instance.
        val dialog: Dialog = builder.create() // the dialog itself

        val imageView = dialogLayout.findViewById<ImageView>(R.id.image_view)
        imageView.setImageBitmap(imageBitmap)

        val cancelButton = dialogLayout.findViewById<Button>(R.id.cancel_button)
        val importButton = dialogLayout.findViewById<Button>(R.id.import_button)

        cancelButton.setOnClickListener {
            // discard the stashed image
            PLApp.clearStashedImageFile()
            dialog.dismiss()
        }

        importButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * A nested rather than inner class, so the listener holds no reference to the activity.
     * setImage has to run before the animation ends; while view is null, the end handler does
     * nothing. On end the slot-0 view is made visible and rotated by -28 degrees.
     */
    class CarouselTopImageAnimationListener : Animation.AnimationListener {
        var view: ImageView? = null

        override fun onAnimationStart(animation: Animation) {}

        fun setImage(carouselImg: ImageView) {
            view = carouselImg
        }

        override fun onAnimationEnd(animation: Animation) {
            view?.isVisible = true
            view?.rotation = -28F
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * On end the slot-1 view gets elevation 2, alpha 0.3 and rotation -14.
     */
    class CarouselMiddleImageAnimationListener : Animation.AnimationListener {
        var view: ImageView? = null

        override fun onAnimationStart(animation: Animation) {}

        fun setImage(carouselImg: ImageView) {
            view = carouselImg
        }

        override fun onAnimationEnd(animation: Animation) {
            view?.elevation = 2.0F
            view?.alpha = .3f
            view?.rotation = -14F
        }
        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * On end the slot-2 view gets elevation 3, the highest of the three, with full alpha and no
     * rotation.
     */
    class CarouselBottomImageAnimationListener : Animation.AnimationListener {
        var view: ImageView? = null

        override fun onAnimationStart(animation: Animation) {}

        fun setImage(carouselImg: ImageView) {
            view = carouselImg
        }

        override fun onAnimationEnd(animation: Animation) {
            view?.elevation = 3.0F
            view?.alpha = 1f
            view?.rotation = 0F
        }
        override fun onAnimationRepeat(animation: Animation) {}
    }

}
