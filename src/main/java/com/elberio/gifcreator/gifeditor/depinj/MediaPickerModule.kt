package com.elberio.gifcreator.gifeditor.depinj

import com.bilibili.boxing.model.config.BoxingConfig

/**
 * The picker configuration for adding images to the edited frames: the same as the main
 * screen's image picking.
 */
class MediaPickerModule {

    fun provideImagesMediaPickerConfig(): BoxingConfig =
            com.elberio.gifcreator.gifcreator.depinj.MediaPickerModule().createImageConfig()
}
