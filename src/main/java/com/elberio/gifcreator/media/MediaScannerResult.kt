package com.elberio.gifcreator.media

import android.net.Uri

/**
 * The outcome of a [MediaScannerRequest]: the request's id and path and the content uri of the
 * scanned file, [Uri.EMPTY] when the scan failed.
 */
data class MediaScannerResult(val id: String, val path: String, val uri: Uri)
