package com.elberio.gifcreator.gifeditor

import com.bilibili.boxing.model.entity.impl.ImageMedia

/**
 * What the editor extracts frames from: the video range (milliseconds; an empty path means no
 * video) and the images.
 */
data class ExtractionInfo(val videoPath: String,
                          val startTime: Long,
                          val duration: Long,
                          val imageMedias: List<ImageMedia>)
