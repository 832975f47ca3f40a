/*
 * Checks, under Robolectric with native graphics, the rules the video trimmer rests on: Thumb's
 * linear mapping between a time and a pixel position and its argument checks, TimeUtils'
 * hours-minutes-seconds text, and how RangeSeekBar clamps and orders its two thumbs under drags.
 * The bar test runs its steps in sequence on one bar, each drag starting where the previous one
 * left the thumbs, so reordering the drags changes what the later assertions see.
 */
package com.elberio.gifcreator.videotrim;

import static com.elberio.gifcreator.videotrim.VideoTrimmerActivityTest.drag;
import static com.elberio.gifcreator.videotrim.VideoTrimmerActivityTest.x;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.elberio.gifcreator.util.TimeUtils;
import com.elberio.gifcreator.videotrim.widget.RangeSeekBar;
import com.elberio.gifcreator.videotrim.widget.Thumb;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The conversions, formats and limits the trimmer's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTrimmerRulesTest {

    @Test
    public void thumbConvertsTimeAndPixelsInsideTheirRanges() {
        // The mapping is linear: 500 of 1000 ms on a 200 px track lands at 100 px.
        assertEquals(100f, Thumb.Companion.timeToPixels(500, 1000, 200f), 0f);
        // The duration itself is in range and maps to the track's far end, so the upper bound is
        // inclusive.
        assertEquals(200f, Thumb.Companion.timeToPixels(1000, 1000, 200f), 0f);
        // 33.3 px of 200 is 166.5 ms exactly, but the float 33.3f is a little under 33.3, so 166
        // is expected whether the conversion rounds or truncates.
        assertEquals(166, Thumb.Companion.pixelsToTime(33.3f, 1000, 200f));
        assertEquals(1000, Thumb.Companion.pixelsToTime(200f, 1000, 200f));
        // Each call is just outside a range: a negative value, one past the end, a zero duration
        // or a zero width.
        for (ThrowingRunnable call : new ThrowingRunnable[]{
                () -> Thumb.Companion.timeToPixels(-1, 1000, 200f),
                () -> Thumb.Companion.timeToPixels(1001, 1000, 200f),
                () -> Thumb.Companion.timeToPixels(0, 0, 200f),
                () -> Thumb.Companion.timeToPixels(0, 1000, 0f),
                () -> Thumb.Companion.pixelsToTime(-1f, 1000, 200f),
                () -> Thumb.Companion.pixelsToTime(201f, 1000, 200f),
                () -> Thumb.Companion.pixelsToTime(0f, 0, 200f),
                () -> Thumb.Companion.pixelsToTime(0f, 1000, 0f)}) {
            assertThrows(IllegalArgumentException.class, call);
        }
    }

    @Test
    public void formatsDurationsAsHoursMinutesSeconds() {
        assertEquals("00:00:00", TimeUtils.formatDuration(0));
        assertEquals("00:00:59", TimeUtils.formatDuration(59));
        // The input is in seconds: 3725 is 3600 plus 120 plus 5, so 1 hour, 2 minutes, 5 seconds.
        assertEquals("01:02:05", TimeUtils.formatDuration(3725));
        // 90061 is 90000 plus 60 plus 1, so hours run past 24 instead of wrapping into days.
        assertEquals("25:01:01", TimeUtils.formatDuration(90061));
    }

    @Test
    public void rangeBarKeepsItsThumbsInsideTheDurationAndInOrder() {
        RangeSeekBar bar = new RangeSeekBar(RuntimeEnvironment.getApplication());
        // The bar is laid out to a 320 px width before it gets a duration, so its pixel positions
        // rest on a real width rather than zero.
        bar.layout(0, 0, 320, 72);
        bar.setDuration(3000);

        // Both thumbs are dragged 50 px beyond the bar's edges and must stop at 0 and 3000 ms.
        drag(bar, new float[]{x(bar, 3000) + 1}, new float[]{bar.getWidth() + 50f});
        drag(bar, new float[]{x(bar, 0) - 1}, new float[]{-50f});
        assertEquals(0, bar.getLeftThumbTime());
        assertEquals(3000, bar.getRightThumbTime());

        drag(bar, new float[]{x(bar, 3000) + 1}, new float[]{x(bar, 1500) + 1});
        // Dragged onto each other, the thumbs stop a pixel apart
        drag(bar, new float[]{x(bar, 0) - 1}, new float[]{x(bar, 2250) - 1});
        // The left thumb was aimed at 2250 ms, past the right thumb now at 1500, so it must stop
        // short of 1500 but within 50 ms of it.
        long left = bar.getLeftThumbTime();
        assertTrue("left " + left, left < 1500 && left > 1450);
        // Dragging the right thumb toward 750 ms, past the left thumb, leaves it at 1500.
        drag(bar, new float[]{x(bar, 1500) + 1}, new float[]{x(bar, 750) + 1});
        assertEquals(1500, bar.getRightThumbTime());

        // The same duration again keeps the selection; another one selects all of it.
        bar.setDuration(3000);
        // The left thumb keeps the exact time it had, not a recomputed one.
        assertEquals(left, bar.getLeftThumbTime());
        bar.setDuration(6000);
        assertEquals(0, bar.getLeftThumbTime());
        assertEquals(6000, bar.getRightThumbTime());
    }
}
