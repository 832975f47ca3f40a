package com.elberio.gifcreator.base

import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Fresco controller listener that keeps the base behaviour and logs each load failure with its
 * request id and throwable.
 */
open class FrescoControllerListener : BaseControllerListener<ImageInfo>() {

    companion object {
        private val logger: Logger = XLog.tag("FrescoControllerListener").build()
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
        super.onFailure(id, throwable)
        logger.e("Failed to load the image with id $id", throwable)
    }
}
