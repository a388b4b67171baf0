/*
 * Exports bitmaps as full-quality JPEGs whose JFIF density is patched to a given DPI, and supplies
 * export folders and timestamped file names. Both save methods compress into memory first, patch
 * the header bytes in that array, then write the array to a File or a content Uri.
 */
package com.renvilix.projectlife.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class ImageUtil {

    companion object {
        /**
         * This is the density the Uri export always writes; saveBitmapToJpg takes its DPI as a
         * parameter instead.
         */
        const val EXPORTED_BITMAP_DPI = 300

        @Throws(IOException::class)
        fun saveBitmapToJpg(bitmap: Bitmap, file: File, dpi: Int) {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val imageData: ByteArray = stream.toByteArray()
            setDpiForImage(imageData, dpi)
            FileOutputStream(file).use { it.write(imageData) }
        }

        fun saveBitmapToContentResolver(contentResolver: ContentResolver, imageUri: Uri, bitmap: Bitmap) {
             // If openOutputStream returns null, the bitmap is still compressed but nothing is
             // written.
             return contentResolver.openOutputStream(imageUri, "w").use { imageFile ->
                val imageBytesOS = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageBytesOS)
                val imageData = imageBytesOS.toByteArray()
                setDpiForImage(imageData, EXPORTED_BITMAP_DPI)

                if (imageFile != null) {
                    imageFile.write(imageData)
                }
            }
        }

        //Writes the density fields of the JFIF header
        private fun setDpiForImage(imageData: ByteArray, dpi: Int) {
            // Offsets 13 to 17 assume the JFIF APP0 segment opens the JPEG; unit 1 means dots per
            // inch, and each density is stored big-endian, so 300 becomes bytes 1 and 44.
            imageData[13] = 1 //Unit identifier
            imageData[14] = (dpi shr 8).toByte() //Xdpi
            imageData[15] = (dpi and 0xff).toByte()
            imageData[16] = (dpi shr 8).toByte() //Ydpi
            imageData[17] = (dpi and 0xff).toByte()
        }

        fun getLegacyStorageFilesDir(): File {
            return File(Environment.getExternalStorageDirectory(), "/Project Life")
        }

        fun getScopedStorageFilesDir(context: Context): File {
            return context.getExternalFilesDirs(Environment.DIRECTORY_PICTURES)[0]
        }

        fun buildFilenameForImageExport(): String {
            // Quoted parts are literal, giving pl_, the local date, T, the time and .jpg.
            return SimpleDateFormat("'pl_'yyyyMMdd'T'HHmmss'.jpg'").format(Date())
        }

        fun getDestinationDirForImageExport(appName: String): File {
            // This is a relative path, Pictures/appName, not an absolute directory.
            return File(Environment.DIRECTORY_PICTURES, appName)
        }
    }
}
