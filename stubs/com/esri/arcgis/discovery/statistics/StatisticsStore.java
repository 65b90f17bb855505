// Stand-in replacement for the server's statistics library: the directory of per-machine statistics files.
package com.esri.arcgis.discovery.statistics;

import com.esri.arcgis.discovery.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A directory of statistics files, one per machine and kind, named {@code <machine>.<kind>} (see StatisticsReader). */
public class StatisticsStore {

    private final File dir;
    private Logger logger;

    public StatisticsStore(String dir) {
        this.dir = new File(dir);
    }

    /** The logger that is told of lines the readers skip. */
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /** A reader for each file of {@code type} in the directory that holds at least one sample; none when there is no directory. */
    public List<StatisticsReader> getReaders(StatType type) throws IOException {
        List<StatisticsReader> readers = new ArrayList<StatisticsReader>();
        String suffix = "." + type.extension();
        File[] files = dir.listFiles((d, name) -> name.length() > suffix.length() && name.endsWith(suffix));
        if (files == null) {
            return readers;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            String name = file.getName();
            StatisticsReader reader = new StatisticsReader(file, name.substring(0, name.length() - suffix.length()),
                    type, logger);
            if (reader.hasSamples()) {
                readers.add(reader);
            }
        }
        return readers;
    }
}
