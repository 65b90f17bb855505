// Stand-in replacement for the server's statistics library: reads one machine's statistics file.
package com.esri.arcgis.discovery.statistics;

import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.util.TimeSpan;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The statistics of one machine, read from its file in the store's directory.
 *
 * <p>File format. The file is named {@code <machine>.<kind>}, where kind is {@code usage}, {@code instance} or
 * {@code lifecycle}. It is plain UTF-8 text with one sample per line; fields are separated by white space,
 * blank lines are ignored, and a line that does not fit is skipped (and told to the logger). Timestamps are
 * milliseconds since the epoch; resource names hold no white space.
 * <ul>
 * <li>usage and instance files: {@code timestamp resource total failed usageTimedOut waitTimedOut responseTime
 * runningInstances}. The four counts are the requests of the sampling period that starts at the timestamp;
 * responseTime is their mean response time in milliseconds and runningInstances the number of running
 * instances; either may be {@code -} when the sample has none.</li>
 * <li>lifecycle files: {@code timestamp resource event}, where event is 1 for a start and 2 for a stop.</li>
 * </ul>
 */
public class StatisticsReader {

    private final String machineName;
    private final List<Sample> samples = new ArrayList<Sample>();
    private long firstTime = Long.MAX_VALUE;
    private long lastTime = Long.MIN_VALUE;

    StatisticsReader(File file, String machineName, StatType type, Logger logger) throws IOException {
        this.machineName = machineName;
        int fieldCount = type == StatType.LIFECYCLE_STAT ? 3 : 8;
        int lineNumber = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            lineNumber++;
            String trimmed = line.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            String[] fields = trimmed.split("\\s+");
            try {
                if (fields.length != fieldCount) {
                    throw new NumberFormatException("expected " + fieldCount + " fields, found " + fields.length);
                }
                samples.add(new Sample(fields));
            } catch (NumberFormatException e) {
                if (logger != null) {
                    logger.debug("Skipped line " + lineNumber + " of " + file + ": " + e.getMessage());
                }
                continue;
            }
            long time = samples.get(samples.size() - 1).timestamp;
            firstTime = Math.min(firstTime, time);
            lastTime = Math.max(lastTime, time);
        }
    }

    boolean hasSamples() {
        return !samples.isEmpty();
    }

    public String getMachineName() {
        return machineName;
    }

    /** From the earliest to the latest sample, both included (TimeSpan is half-open, so it ends just after the latest). */
    public TimeSpan getTimeSpan() {
        return new TimeSpan(firstTime, lastTime + 1);
    }

    /**
     * For each of {@code resources} with samples in {@code intervals}, one ServiceStatistics per interval built
     * from the samples in it, null where the interval has none. A sample belongs to the interval that holds its
     * timestamp (start included, end excluded). The intervals are consecutive, earliest first.
     */
    public HashMap<String, ServiceStatistics[]> getData(Set<String> resources, TimeSpan[] intervals) {
        HashMap<String, ServiceStatistics[]> data = new HashMap<String, ServiceStatistics[]>();
        for (Sample sample : samples) {
            if (sample.statistics == null || !resources.contains(sample.resource)) {
                continue;
            }
            int index = intervalOf(sample.timestamp, intervals);
            if (index < 0) {
                continue;
            }
            ServiceStatistics[] slices = data.computeIfAbsent(sample.resource,
                    r -> new ServiceStatistics[intervals.length]);
            if (slices[index] == null) {
                slices[index] = new ServiceStatistics();
            }
            slices[index].include(sample.statistics);
        }
        return data;
    }

    /** The start and stop events of each of {@code resources} that has any, in file order. */
    public HashMap<String, ServiceLifecycleEvents> getLifecycleData(Set<String> resources) {
        HashMap<String, ServiceLifecycleEvents> data = new HashMap<String, ServiceLifecycleEvents>();
        for (Sample sample : samples) {
            if (sample.statistics != null || !resources.contains(sample.resource)) {
                continue;
            }
            data.computeIfAbsent(sample.resource, r -> new ServiceLifecycleEvents())
                    .add(new ServiceLifeTimeEvent(sample.timestamp, sample.event));
        }
        return data;
    }

    /** The index of the interval holding {@code time}, or -1: a binary search over the interval ends. */
    private static int intervalOf(long time, TimeSpan[] intervals) {
        int low = 0;
        int high = intervals.length - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (intervals[mid].endTime() <= time) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        if (intervals.length == 0 || intervals[low].endTime() <= time || intervals[low].startTime() > time) {
            return -1;
        }
        return low;
    }

    /** One line of the file: a usage or instance sample (statistics set) or a lifecycle event (statistics null). */
    private static final class Sample {
        final long timestamp;
        final String resource;
        final ServiceStatistics statistics;
        final int event;

        Sample(String[] fields) {
            timestamp = Long.parseLong(fields[0]);
            resource = fields[1];
            if (fields.length == 3) {
                statistics = null;
                event = Integer.parseInt(fields[2]);
                return;
            }
            statistics = new ServiceStatistics();
            statistics.include(Long.parseLong(fields[2]), Long.parseLong(fields[3]), Long.parseLong(fields[4]),
                    Long.parseLong(fields[5]), optional(fields[6]), optional(fields[7]));
            event = 0;
        }

        private static Double optional(String field) {
            return "-".equals(field) ? null : Double.valueOf(field);
        }
    }
}
