package com.elberio.gifcreator.media

/**
 * A file for [MediaScanner] to scan: its path, its MIME type and the id that its
 * [MediaScannerResult] carries back.
 */
data class MediaScannerRequest(val path: String, val mimeType: String, val id: String)
