// Stand-in replacement for the server's statistics library: a running summary of values.
package com.esri.arcgis.discovery.statistics;

/** The count, maximum and average of the values included. */
public class Statistic {

    private long count;
    private double sum;
    private double maximum;

    Statistic() {
    }

    Statistic(Statistic other) {
        include(other);
    }

    void include(double value) {
        maximum = count == 0 ? value : Math.max(maximum, value);
        sum += value;
        count++;
    }

    void include(Statistic other) {
        if (other.count == 0) {
            return;
        }
        maximum = count == 0 ? other.maximum : Math.max(maximum, other.maximum);
        sum += other.sum;
        count += other.count;
    }

    public long getCount() {
        return count;
    }

    /** The largest value included, 0 when none is. */
    public double getMaximum() {
        return maximum;
    }

    /** The mean of the values included, 0 when none is. */
    public double average() {
        return count == 0 ? 0 : sum / count;
    }
}
