// Stand-in for the server's shared utility library: a span of time.
package com.esri.arcgis.discovery.util;

import java.util.ArrayList;
import java.util.List;

/** The half-open span of time [start, end), in milliseconds. */
public class TimeSpan {

    private final long start;
    private final long end;

    public TimeSpan(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long startTime() {
        return start;
    }

    public long endTime() {
        return end;
    }

    /** The length of the span in milliseconds. */
    public long size() {
        return end - start;
    }

    /** Consecutive spans of the given minutes covering this one; the last one ends at this end. */
    public TimeSpan[] splitByMinutes(int minutes) {
        long step = minutes * 60000L;
        List<TimeSpan> spans = new ArrayList<>();
        for (long from = start; from < end; from += step) {
            spans.add(new TimeSpan(from, Math.min(from + step, end)));
        }
        return spans.toArray(new TimeSpan[0]);
    }

    /** Whether the two spans share any instant. */
    public boolean overlaps(TimeSpan other) {
        return start < other.end && other.start < end;
    }
}
