package com.elberio.gifcreator.gifcreator.depinj

import com.bilibili.boxing.model.config.BoxingConfig

class MediaPickerModule {

    /**
     * Multi-image mode with at most 100 picks. The value passed to withMaxSize() is 30 × 1024 × 1024 =
     * 31,457,280 bytes.
     */
    fun createImageConfig(): BoxingConfig = BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
            .withGif()
            .withMaxSize(30L * 1024 * 1024) // 30 MiB
            .withMaxCount(100) // maximum selectable count of images

    /**
     * Video mode allows exactly one pick.
     */
    fun createVideoConfig(): BoxingConfig = BoxingConfig(BoxingConfig.Mode.VIDEO)
            .withMaxCount(1) // maximum selectable count of video
}
