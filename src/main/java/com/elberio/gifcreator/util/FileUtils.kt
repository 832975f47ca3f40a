@file:JvmName("FileUtils")

package com.elberio.gifcreator.util

import android.graphics.Bitmap
import com.elvishew.xlog.XLog
import com.elberio.gifcreator.base.Preconditions
import io.reactivex.Completable
import io.reactivex.exceptions.Exceptions
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

private val TAG = "FileUtils"

/**
 * Copy the given source file into the destination directory with the given destination file
 * name. If the destination file name is the empty string, the original source file name will
 * be reserved.
 *
 * @receiver File to be copied
 * @param directory Destination directory for saving the copied file
 * @param destinationFileName Destination file name. This can be the empty string.
 * @return File that is being copied into
 */
@Throws(IOException::class)
fun File.copyFile(directory: File, destinationFileName: String): File? {
    // Every failure path returns null instead of throwing, so callers must check the result.
    if (!isFile) {
        XLog.tag(TAG).w("The file $this doesn't exist")
        return null
    } else if (!ensureDirectory(directory)) {
        return null
    } else if (!directory.isDirectory) {
        XLog.tag(TAG).w("The directory $directory is invalid")
        return null
    }

    // Prepare the copied file
    val finalDestinationFileName =
            if(destinationFileName.isEmpty()) this.name else destinationFileName

    // Prepare the source and destination files object
    val nullableDestinationFile = File(directory, finalDestinationFileName)
    // Copying a file onto itself would truncate the source when the output stream opens, before
    // anything is read.
    if (nullableDestinationFile.canonicalPath == this.canonicalPath) {
        XLog.tag(TAG).w("Source file $this and destination $nullableDestinationFile are the same")
        return null
    }

    // Create the destination file if it doesn't exist yet; the copy fails if it can't be created
    val destinationFile = if (nullableDestinationFile.isFile) nullableDestinationFile
        else createFile(finalDestinationFileName, directory, "") ?: return null
    var inputChannel: FileChannel? = null
    var outputChannel: FileChannel? = null

    return try {
        inputChannel = FileInputStream(this).channel
        // FileOutputStream truncates an existing destination, so no longer older content survives
        // past the copied bytes.
        outputChannel = FileOutputStream(destinationFile).channel
        val inputSize = inputChannel!!.size()
        // transferTo may move fewer bytes than asked in one call; a short copy is reported as
        // failure and not retried.
        val writtenSize = inputChannel.transferTo(0, inputSize, outputChannel)

        // Check if all bytes are copied
        if (inputSize != writtenSize) {
            XLog.tag(TAG).w("Incompletely written file, requested byte number: " +
                    inputSize + ", written byte number: " + writtenSize + ")")
            null
        } else destinationFile
    } catch (e: IOException) {
        XLog.tag(TAG).w("Failed to copy the file $this into the directory $directory", e)
        null
    } finally {
        try {
            inputChannel?.close()
            outputChannel?.close()
        } catch (e: IOException) {
            XLog.tag(TAG).w("Failed to close the file channel", e)
        }
    }
}

/**
 * Create the file with the given name in the directory
 *
 * @param fileName The name of the new file.
 * @param baseDirectory The file directory
 * @param subDirectoryName Name of the subdirectory to create the file in, empty for none
 * @return The new file with the given file name
 */
fun createFile(fileName: String, baseDirectory: File, subDirectoryName: String): File? {
    Preconditions.checkArgument(baseDirectory.isDirectory, "The base directory is invalid")
    // An empty name would make newFile the directory itself.
    Preconditions.checkArgument(!fileName.isEmpty(), "The given file name must not be empty")

    // Create subdirectory if necessary
    val newFile = if (subDirectoryName.isNotEmpty()) {
        val subDirectory = File(baseDirectory, subDirectoryName)
        if (!subDirectory.exists() && !subDirectory.mkdirs() && !subDirectory.isDirectory) {
            XLog.tag(TAG).w("Failed to create the directory with name $subDirectoryName")
            return null
        }
        File(subDirectory, fileName)
    } else
        File(baseDirectory, fileName)

    // Delete the existing file before creating a new one
    if (newFile.isFile && !newFile.delete()) {
        XLog.tag(TAG).w("Failed to delete the existing file $newFile")
        return null
    } else {
        try {
            // False here means another process created the file between the delete and this call.
            if (!newFile.createNewFile()) {
                XLog.tag(TAG).w("The file $newFile already exists")
                return null
            }
        } catch (e: IOException) {
            XLog.tag(TAG).w("Failed to create a new file $newFile because of an I/O error", e)
            return null
        }
    }

    return newFile
}

private val fileNameNumber = AtomicInteger()

/**
 * Generate a new file with a unique name based on the current datetime.
 * @param prefix Optional string prefix of name
 * @param suffix Optional string suffix of name
 * @return Generated file name
 */
fun generateFileName(prefix: String = "", suffix: String = ""): String {
    // Locale.US keeps the digits ASCII on any device locale. Names made in the same millisecond
    // (frames are extracted in parallel) differ by the running number at the end.
    return prefix + SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS",
            Locale.US).format(Date()) + "_" + fileNameNumber.incrementAndGet() + suffix
}

/**
 * Save bitmap as png image to the given file
 *
 * @param bitmap The bitmap to be saved
 * @param file The destination file where bitmap should be saved
 * @return True if saving is successful, false otherwise
 */
fun saveBitmapAsPng(bitmap: Bitmap, file: File): Boolean {
    var fileOutputStream: FileOutputStream? = null
    try {
        fileOutputStream = FileOutputStream(file)
        // PNG is lossless, so the quality value 100 has no effect; the result is whatever compress
        // reports.
        return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
    } catch (e: FileNotFoundException) {
        XLog.tag(TAG).w("Failed to create file output stream", e)
        return false
    } finally {
        try {
            if(fileOutputStream != null) {
                fileOutputStream.close()
            }
        } catch (e: IOException) {
            XLog.tag(TAG).w("Failed to close the file output stream", e)
        }

    }
}

/**
 * Create the given directory if it doesn't exist
 *
 * @param directory The directory to check
 * @return false if creation of directory fails
 */
fun ensureDirectory(directory: File): Boolean {
    // mkdirs also creates any missing parent directories. It fails when another thread has just
    // made the directory, so the directory is checked again.
    if (!directory.exists() && !directory.mkdirs() && !directory.isDirectory) {
        XLog.tag(TAG).w("Failed to create the directory $directory")
        return false
    } else
        return true
}

/**
 * Delete all files in the given directory
 *
 * @receiver Directory whose files should be deleted
 */
fun File.deleteFilesInDirectory(): Completable {
    return Completable.fromRunnable {
        // A receiver that is not a directory completes without error.
        if (this.isDirectory) {
            val files = this.listFiles()

            // listFiles returns null on an I/O error, which surfaces as an error of the
            // Completable.
            if (files == null) {
                XLog.tag(TAG).w("Failed to obtain a file list from the given file object " +
                        this.toString())
                throw Exceptions.propagate(IOException("I/O error occurred while obtaining the file list"))
            }

            for (file in files) {
                // Only plain files at the top level are deleted; subdirectories and their contents
                // stay.
                if (!file.isDirectory && file.isFile) {
                    if (!file.delete()) {
                        XLog.tag(TAG).w("Failed to delete the file $file")
                        throw Exceptions.propagate(IOException("I/O error occurred while deleting the file"))
                    }
                }
            }
        }
    }.subscribeOn(Schedulers.newThread())
}
