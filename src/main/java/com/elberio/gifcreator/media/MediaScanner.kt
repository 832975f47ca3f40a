package com.elberio.gifcreator.media

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * Scans files into the MediaStore through the platform's [MediaScannerConnection] and emits a
 * [MediaScannerResult] for each request. Requests made before the connection is up wait for it.
 * A scanner must be shut down to release the connection.
 */
class MediaScanner private constructor(context: Context) :
        MediaScannerConnection.MediaScannerConnectionClient {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): MediaScanner = MediaScanner(context)
    }

    private val connection = MediaScannerConnection(context, this)

    private val pendingRequests = ArrayList<MediaScannerRequest>()

    private val scanningRequests = ArrayList<MediaScannerRequest>()

    private val resultsRelay = PublishRelay.create<MediaScannerResult>()

    /**
     * Results arrive on the scanner's thread, one per request, in the order the scans finish.
     */
    val results: Observable<MediaScannerResult> = resultsRelay.hide()

    @Synchronized
    fun scan(request: MediaScannerRequest) {
        if (connection.isConnected) {
            scanFile(request)
        } else {
            pendingRequests.add(request)
            // The first waiting request opens the connection; the others wait for the same one.
            if (pendingRequests.size == 1) {
                connection.connect()
            }
        }
    }

    private var shuttingDown = false

    /**
     * Closes the connection, at once or, while scans are under way, when the last of them
     * completes; their results are still reported.
     */
    @Synchronized
    fun shutdown() {
        pendingRequests.clear()
        if (scanningRequests.isEmpty()) connection.disconnect() else shuttingDown = true
    }

    @Synchronized
    override fun onMediaScannerConnected() {
        pendingRequests.forEach { scanFile(it) }
        pendingRequests.clear()
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        val request = synchronized(this) {
            scanningRequests.firstOrNull { it.path == path }?.also {
                scanningRequests.remove(it)
                if (shuttingDown && scanningRequests.isEmpty()) connection.disconnect()
            }
        } ?: return

        resultsRelay.accept(MediaScannerResult(request.id, request.path, uri ?: Uri.EMPTY))
    }

    private fun scanFile(request: MediaScannerRequest) {
        scanningRequests.add(request)
        connection.scanFile(request.path, request.mimeType)
    }
}
