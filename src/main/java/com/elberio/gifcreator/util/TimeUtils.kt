/*
 * Converts between seconds, milliseconds and nanoseconds by integer multiply or divide, and
 * formats seconds as a clock string. For example, 3725 seconds gives 01:02:05; hours are not
 * wrapped, so 90000 gives 25:00:00.
 */
package com.elberio.gifcreator.util

object TimeUtils {

    /**
     * Format the duration in seconds
     *
     * @return the duration as "HH:MM:SS"
     */
    @JvmStatic
    fun formatDuration(durationInSeconds: Long): String =
            String.format("%02d:%02d:%02d", durationInSeconds / 3600, durationInSeconds / 60 % 60, durationInSeconds % 60)

    /**
     * Integer division truncates, so 1999 ms gives 1.
     */
    @JvmStatic
    fun millisToSeconds(millis: Long): Long = millis / 1000

    @JvmStatic
    fun secondsToMillis(secs: Long): Long = secs * 1000

    @JvmStatic
    fun millisToNanos(millis: Long): Long = millis * 1000000
}
