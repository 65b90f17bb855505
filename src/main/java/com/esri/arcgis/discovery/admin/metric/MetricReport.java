package com.esri.arcgis.discovery.admin.metric;

import org.json.JSONArray;
import org.json.JSONObject;
import com.esri.arcgis.discovery.statistics.ServiceLifeTimeEvent;
import com.esri.arcgis.discovery.statistics.ServiceLifecycleEvents;
import com.esri.arcgis.discovery.statistics.ServiceStatistics;
import com.esri.arcgis.discovery.util.TimeSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Data structure to support and hold merged data for reporting.
 */
public class MetricReport {

    HashMap<String, ServiceStatistics[]> consolidatedData = new HashMap<String, ServiceStatistics[]>();
    HashMap< String, ServiceLifecycleEvents> lifecycleEvents = new HashMap<String, ServiceLifecycleEvents>();
    TimeSpan[] timeSlices;
    Metric metric;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        // unpack the string table; each entry after the first is prefixed by its length
        String[] unpacked = new String[56];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char entryLength = '\u0005';
        int pos = -1;
        int key = 56;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            unpacked[count++] = new String(chars).intern();
            if ((pos += entryLength) < packedLength) {
                entryLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            entryLength = '\u0002';
            pos = -1;
            key = 40;
            lastBlock = true;
        }
        encodedStrings = unpacked;
        decodedStrings = new String[56];
    }

    public HashMap<String, ServiceStatistics[]> getConsolidatedData() {
        return consolidatedData;
    }

    public TimeSpan[] getTimeSlices() {
        return timeSlices;
    }

    public Metric getMetric() {
        return metric;
    }

    public MetricReport(Set<String> filteredServices, TimeSpan[] timeSlices, Metric metric) {
        this.timeSlices = timeSlices;
        this.metric = metric;
        int timeCount = timeSlices.length;
        for (String resource : filteredServices) {
            this.consolidatedData.put(resource, new ServiceStatistics[timeCount]);
        }

        // track lifecycle events for matching services
        for (String resource : filteredServices) {
            if (resource.startsWith(decryptString(31839, 1880)) && resource.endsWith(decryptString(31814, 13571))) {
                lifecycleEvents.put(resource, new ServiceLifecycleEvents());
            }
        }

    }

    public JSONObject toJSON() {

        JSONObject json = new JSONObject();
        json.put(decryptString(31870, 15112), metric.getMetricName());
        json.put(decryptString(31813, 11021), metric.getMetadata());
        if (consolidatedData == null || consolidatedData.size() <= 0) {
            return json;
        }
        // add timeslices
        JSONArray timeslices = new JSONArray();
        if (this.timeSlices != null) {
        	for (int i = 0; i < this.timeSlices.length; i++){
        		timeslices.put(this.timeSlices[i].endTime());
        	}
        	json.put(decryptString(31853, 13315), timeslices);
        }
        // OK, now walk through metric array
        JSONArray metricsarray = new JSONArray(); // for the entire input given
        for (MetricQuery metricQuery : metric.getMetricQueries()) {
            String[] resources = metricQuery.resources;
            String[] metrictypes = metricQuery.metrictypes;
            JSONArray resourceMetricsArray = new JSONArray(); // for each API call
            for (String resource : resources) {
                for (String metrictype : metrictypes) {
                    JSONObject resourceMetricsJson = new JSONObject();
                    ServiceStatistics[] consolidatedStatisticsByResourceType = consolidatedData.get(resource);
                    if (consolidatedStatisticsByResourceType != null) {
                        JSONArray metricValues = new JSONArray();
                        for (int i = 0; i < consolidatedStatisticsByResourceType.length; i++) {
                            if (metrictype != null) {
                                if (consolidatedStatisticsByResourceType[i] == null && !(metrictype.equals(decryptString(31837, 28625)))) {
                                    if ((metrictype.equals(decryptString(31854, 2068)) || metrictype.equals(decryptString(31822, 9996))) && resource.startsWith(decryptString(31839, 1880))) {
                                        // we need to get this value from a util function rather than a statistics object
                                        Integer runningInstances = getActiveCount(resource, this.timeSlices[i].startTime(), this.timeSlices[i].endTime());
                                        if (runningInstances == null) {
                                            metricValues.put(JSONObject.NULL);
                                        } else {
                                            metricValues.put(runningInstances);
                                        }
                                        continue;
                                    }
                                    // otherwise it gets an empty json value
                                    metricValues.put(JSONObject.NULL);
                                    continue;
                                }

                                if (metrictype.equals(decryptString(31854, 2068))) {
                                    metricValues.put(consolidatedStatisticsByResourceType[i].getTotalRequests());
                                } else if (metrictype.equals(decryptString(31809, 8846))) {
                                    metricValues.put(consolidatedStatisticsByResourceType[i].getFailedRequests());
                                } else if (metrictype.equals(decryptString(31822, 9996))) {
                                    metricValues.put(consolidatedStatisticsByResourceType[i].getUsageTimedoutRequests() + consolidatedStatisticsByResourceType[i].getWaitTimedoutRequests());
                                } else if (metrictype.equals(decryptString(31835, -20285))) {
                                    if (consolidatedStatisticsByResourceType[i].getResponseTimesStatistic().getCount() == 0) {
                                        metricValues.put(JSONObject.NULL);
                                    } else {
                                        metricValues.put(consolidatedStatisticsByResourceType[i].getResponseTimesStatistic().getMaximum());
                                    }
                                } else if (metrictype.equals(decryptString(31847, -26781))) {
                                    if (consolidatedStatisticsByResourceType[i].getResponseTimesStatistic().getCount() == 0) {
                                        metricValues.put(JSONObject.NULL);
                                    } else {
                                        metricValues.put(consolidatedStatisticsByResourceType[i].getResponseTimesStatistic().average());
                                    }
                                } else if (metrictype.equals(decryptString(31823, -8342))) {
                                    metricValues.put((int) consolidatedStatisticsByResourceType[i].getRunningInstancesStatistic().getMaximum());
                                } else if (metrictype.equals(decryptString(31831, 9359))) {
                                    metricValues.put(consolidatedStatisticsByResourceType[i].getRunningInstancesStatistic().average());
                                } else if (metrictype.equals(decryptString(31837, 28625))) {
                                    // this is an array of instance names
                                    JSONArray changedNames = new JSONArray();
                                    String[] changes = getLifecycleServiceNames();
                                    for (String serviceName : changes) {
                                        changedNames.put(serviceName);
                                    }
                                    metricValues.put(changedNames);
                                } else {
                                    metricValues.put(decryptString(31832, 10214) + metrictype);
                                }
                            }
                        }
                        resourceMetricsJson.put(decryptString(31824, -26212), resource);
                        resourceMetricsJson.put(decryptString(31842, -17173), metrictype);
                        resourceMetricsJson.put(decryptString(31821, 9990), metricValues);
                        resourceMetricsArray.put(resourceMetricsJson);
                    }
                }
            }

            metricsarray.put(resourceMetricsArray);
        }
        json.put(decryptString(31811, -29718), metricsarray);
        return json;
    }

    public String toCSV() {
        SimpleDateFormat formatter = new SimpleDateFormat(decryptString(31844, 26404));
        // first the headers
        // metrictype:service
        StringBuffer outputStringBuffer = new StringBuffer("");
        if (consolidatedData == null || consolidatedData.size() <= 0) {
            return outputStringBuffer.toString();
        }
        // add headers
        outputStringBuffer.append(decryptString(31841, 3236));
        // now add in metrics
        MetricQuery[] metricQueries = metric.getMetricQueries();
        for (MetricQuery metricQuery : metricQueries) {
            String[] resources = metricQuery.resources;
            String[] metrictypes = metricQuery.metrictypes;
            int totRes = resources.length;
            int totTypes = metrictypes.length;
            for (int i = 0; i < totRes; i++) {
                for (int j = 0; j < totTypes; j++) {
                    outputStringBuffer.append("" + metrictypes[j] + decryptString(31846, 13558) + resources[i]);
                }
            }
        }
        if (this.timeSlices != null) {
            for (int t = 0; t < this.timeSlices.length; t++) {
                outputStringBuffer.append(decryptString(31852, -19402));
                outputStringBuffer.append(formatter.format(new Date(this.timeSlices[t].endTime())));
                for (MetricQuery metricQuery : metricQueries) {
                    String[] resources = metricQuery.resources;
                    String[] metrictypes = metricQuery.metrictypes;
                    int totRes = resources.length;
                    int totTypes = metrictypes.length;
                    for (int i = 0; i < totRes; i++) {
                        for (int j = 0; j < totTypes; j++) {
                            outputStringBuffer.append("");
                            ServiceStatistics[] serviceStats = consolidatedData.get(resources[i]);
                            if (serviceStats != null) {
                                if (serviceStats[t] == null && !(metrictypes[j].equals(decryptString(31825, -10588)))) {
                                    if ((metrictypes[j].equals(decryptString(31864, 14390))
                                            || metrictypes[j].equals(decryptString(31845, 3784)))
                                            && resources[i].startsWith(decryptString(31816, -15703))) {
                                        // we need to get this value from a util function rather than a statistics object
                                        Integer runningInstances = getActiveCount(resources[i], this.timeSlices[t].startTime(), this.timeSlices[t].endTime());
                                        if (runningInstances == null) {
                                            continue;
                                        }
                                        outputStringBuffer.append(runningInstances);
                                        continue;
                                    }
                                    continue;
                                }
                                if (metrictypes[j].equals(decryptString(31854, 2068))) {
                                    outputStringBuffer.append(serviceStats[t].getTotalRequests());
                                } else if (metrictypes[j].equals(decryptString(31834, 4889))) {
                                    outputStringBuffer.append(serviceStats[t].getFailedRequests());
                                } else if (metrictypes[j].equals(decryptString(31822, 9996))) {
                                    outputStringBuffer.append(serviceStats[t].getUsageTimedoutRequests() + serviceStats[t].getWaitTimedoutRequests());
                                } else if (metrictypes[j].equals(decryptString(31819, -5111))) {
                                    if (serviceStats[t].getResponseTimesStatistic().getCount() == 0) {
                                        continue;
                                    }
                                    outputStringBuffer.append(serviceStats[t].getResponseTimesStatistic().getMaximum());
                                } else if (metrictypes[j].equals(decryptString(31808, -9801))) {
                                    if (serviceStats[t].getResponseTimesStatistic().getCount() == 0) {
                                        continue;
                                    }
                                    outputStringBuffer.append(serviceStats[t].getResponseTimesStatistic().average());
                                } else if (metrictypes[j].equals(decryptString(31869, -30037))) {
                                    outputStringBuffer.append((int) serviceStats[t].getRunningInstancesStatistic().getMaximum());
                                } else if (metrictypes[j].equals(decryptString(31868, 1351))) {
                                    outputStringBuffer.append(serviceStats[t].getRunningInstancesStatistic().average());
                                } else if (metrictypes[j].equals(decryptString(31837, 28625))) {
                                    // this is an array of instance names
                                    String[] changes = getLifecycleServiceNames();
                                    for (String serviceName : changes) {
                                        outputStringBuffer.append(serviceName + "");
                                    }
                                } else {
                                    outputStringBuffer.append(decryptString(31826, 11857) + metrictypes[j]);
                                }
                            }
                        }
                    }
                }
            }
            outputStringBuffer.append(decryptString(31871, -1466));
        }

        return outputStringBuffer.toString();
    }

    public String toHTML() {
        StringBuffer outputStringBuffer = new StringBuffer(decryptString(31838, -26918) + escapeHtml(metric.getMetricName()) + decryptString(31840, 4531));
        if (consolidatedData == null || consolidatedData.size() <= 0) {
            outputStringBuffer.append(decryptString(31836, -18814));
            return outputStringBuffer.toString();
        }
        // add headers
        outputStringBuffer.append(decryptString(31865, -18577));
        outputStringBuffer.append(decryptString(31843, -5728));
        outputStringBuffer.append(decryptString(31829, -26964));
        // now add in metrics
        MetricQuery[] metricQueries = metric.getMetricQueries();
        for (MetricQuery metricQuery : metricQueries) {
            String[] resources = metricQuery.resources;
            String[] metrictypes = metricQuery.metrictypes;
            int totRes = resources.length;
            int totTypes = metrictypes.length;
            for (int i = 0; i < totRes; i++) {
                for (int j = 0; j < totTypes; j++) {
                    outputStringBuffer.append(decryptString(31849, 10353) + escapeHtml(metrictypes[j]) + decryptString(31828, -24713) + escapeHtml(resources[i]) + decryptString(31855, -23376));
                }
            }
        }
        outputStringBuffer.append(decryptString(31815, -17564));
        if (this.timeSlices != null) {
            for (int t = 0; t < this.timeSlices.length; t++) {
                outputStringBuffer.append(decryptString(31818, -9552) + this.timeSlices[t].endTime() + decryptString(31817, -19206));
                for (MetricQuery metricQuery : metricQueries) {
                    String[] resources = metricQuery.resources;
                    String[] metrictypes = metricQuery.metrictypes;
                    for (String resource : resources) {
                        for (String metrictype : metrictypes) {
                            ServiceStatistics[] consolidatedStatisticsByResourceType = consolidatedData.get(resource);
                            if (consolidatedStatisticsByResourceType == null || metrictype == null) {
                                continue;
                            }

                            outputStringBuffer.append(decryptString(31851, 9926));
                            if (consolidatedStatisticsByResourceType[t] == null && !(metrictype.equals(decryptString(31837, 28625)))) {
                                if ((metrictype.equals(decryptString(31854, 2068)) || metrictype.equals(decryptString(31822, 9996))) && resource.startsWith(decryptString(31839, 1880))) {
                                    // we need to get this value from a util function rather than a statistics object
                                    Integer runningInstances = getActiveCount(resource, this.timeSlices[t].startTime(), this.timeSlices[t].endTime());
                                    if (runningInstances == null) {
                                        outputStringBuffer.append(decryptString(31820, 21533));
                                    } else {
                                        outputStringBuffer.append(runningInstances);
                                    }
                                    outputStringBuffer.append(decryptString(31817, -19206));
                                    continue;
                                }
                                outputStringBuffer.append(decryptString(31866, -16288));
                                outputStringBuffer.append(decryptString(31817, -19206));
                                continue;
                            }

                            if (metrictype.equals(decryptString(31854, 2068))) {
                                outputStringBuffer.append(consolidatedStatisticsByResourceType[t].getTotalRequests());
                            } else if (metrictype.equals(decryptString(31809, 8846))) {
                                outputStringBuffer.append(consolidatedStatisticsByResourceType[t].getFailedRequests());
                            } else if (metrictype.equals(decryptString(31822, 9996))) {
                                outputStringBuffer.append(consolidatedStatisticsByResourceType[t].getUsageTimedoutRequests() + consolidatedStatisticsByResourceType[t].getWaitTimedoutRequests());
                            } else if (metrictype.equals(decryptString(31835, -20285))) {
                                if (consolidatedStatisticsByResourceType[t].getResponseTimesStatistic().getCount() != 0) {
                                    outputStringBuffer.append(consolidatedStatisticsByResourceType[t].getResponseTimesStatistic().getMaximum());
                                } else {
                                    outputStringBuffer.append(decryptString(31827, 17310));
                                }
                            } else if (metrictype.equals(decryptString(31847, -26781))) {
                                if (consolidatedStatisticsByResourceType[t].getResponseTimesStatistic().getCount() != 0) {
                                    outputStringBuffer.append(consolidatedStatisticsByResourceType[t].getResponseTimesStatistic().average());
                                } else {
                                    outputStringBuffer.append(decryptString(31867, -6682));
                                }
                            } else if (metrictype.equals(decryptString(31823, -8342))) {
                                outputStringBuffer.append((int) consolidatedStatisticsByResourceType[t].getRunningInstancesStatistic().getMaximum());
                            } else if (metrictype.equals(decryptString(31831, 9359))) {
                                outputStringBuffer.append(consolidatedStatisticsByResourceType[t].getRunningInstancesStatistic().average());
                            } else if (metrictype.equals(decryptString(31837, 28625))) {
                                // this is an array of instance names
                                outputStringBuffer.append(decryptString(31810, -18157));
                                String[] changes = getLifecycleServiceNames();
                                for (String serviceName : changes) {
                                    outputStringBuffer.append(decryptString(31850, 15952) + escapeHtml(serviceName) + decryptString(31833, 7849));
                                }
                                outputStringBuffer.append(decryptString(31848, 8948));
                            } else {
                                outputStringBuffer.append(decryptString(31832, 10214) + escapeHtml(metrictype));
                            }
                            outputStringBuffer.append(decryptString(31817, -19206));
                        }
                    }
                }
            }
            outputStringBuffer.append(decryptString(31812, 31758));
        }
        outputStringBuffer.append(decryptString(31836, -18814));
        return outputStringBuffer.toString();
    }

    // merge evaluation of incoming stats
    public void addMachineData(HashMap<String, ServiceStatistics[]> toMerge) {
        // each map contains resourcename and an array of statistics filled in for that timeslice
        // Merge this in to the main consolidated data
        for (String resource : toMerge.keySet()) {
            ServiceStatistics[] mainStatistics = consolidatedData.get(resource);
            if (mainStatistics != null) {
                ServiceStatistics[] intoStatistics = toMerge.get(resource);
                for (int i = 0; i < intoStatistics.length; i++) {
                    if (intoStatistics[i] == null) {
                        continue;
                    }
                    if (mainStatistics[i] == null) {
                        mainStatistics[i] = new ServiceStatistics(intoStatistics[i]);
                        continue;
                    }
                    mainStatistics[i].include(intoStatistics[i]);
                }
            }
        }
    }

    public void addMachineLifecycleData(HashMap<String, ServiceLifecycleEvents> toMerge) {
        // now consider the map service start/stop events
        for (String resourceName : toMerge.keySet()) {
            ServiceLifecycleEvents incomingEvents = toMerge.get(resourceName);
            if (this.lifecycleEvents.get(resourceName) == null) {
                this.lifecycleEvents.put(resourceName, new ServiceLifecycleEvents());
            }
            this.lifecycleEvents.get(resourceName).merge(incomingEvents);
        }

    }

    public void sort() {
        for (String serviceName : lifecycleEvents.keySet()) {
            ServiceLifecycleEvents events = lifecycleEvents.get(serviceName);
            // deferred sorting until here
            if (events != null) {
                events.sort();
            }
        }
    }

    private String[] getLifecycleServiceNames() {
        List<String> results = new ArrayList<String>();
        for (String serviceName : lifecycleEvents.keySet()) {
            if (serviceName.endsWith(decryptString(31830, -20955))) {
                // we have to know if this service was there at the start
                Integer res = getActiveCount(serviceName, this.timeSlices[0].startTime(), this.timeSlices[0].endTime());
                if (res != null) {
                    results.add(serviceName);
                }
            }
        }
        return results.toArray(new String[0]);
    }

    private Integer getActiveCount(String serviceName, long startTime, long endTime) {
        ServiceLifecycleEvents events = lifecycleEvents.get(serviceName);
        if (events == null) {
            return null;
        }
        // find events that start before endTime, but still running at end time
        boolean running = false;
        for (ServiceLifeTimeEvent lifecycleEvent : events.getServiceLifetimeEvents()) {
            if (lifecycleEvent.event == 1
                    && lifecycleEvent.timestamp < endTime) {
                running = true;
            } else if (lifecycleEvent.event == 2
                    && lifecycleEvent.timestamp <= startTime) {
                running = false;
            } else if (lifecycleEvent.timestamp == endTime && running) {
                // an event exactly at endTime leaves a running service present
                return 0;
            }
        }

        if (running) {
            return 0;
        }
        return null;
    }

    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String decryptString(int id, int key) {
        int index = (id ^ 31817) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                default:
                    seed = 225;
                    break;
                case 0:
                    seed = 250;
                    break;
                case 1:
                    seed = 61;
                    break;
                case 2:
                    seed = 109;
                    break;
                case 3:
                    seed = 1;
                    break;
                case 4:
                    seed = 150;
                    break;
                case 5:
                    seed = 181;
                    break;
                case 6:
                    seed = 58;
                    break;
                case 7:
                    seed = 90;
                    break;
                case 8:
                    seed = 205;
                    break;
                case 9:
                    seed = 237;
                    break;
                case 10:
                    seed = 125;
                    break;
                case 11:
                    seed = 244;
                    break;
                case 12:
                    seed = 106;
                    break;
                case 13:
                    seed = 218;
                    break;
                case 14:
                    seed = 226;
                    break;
                case 15:
                    seed = 187;
                    break;
                case 16:
                    seed = 199;
                    break;
                case 17:
                    seed = 29;
                    break;
                case 18:
                    seed = 114;
                    break;
                case 19:
                    seed = 30;
                    break;
                case 20:
                    seed = 34;
                    break;
                case 21:
                    seed = 131;
                    break;
                case 22:
                    seed = 176;
                    break;
                case 23:
                    seed = 101;
                    break;
                case 24:
                    seed = 123;
                    break;
                case 25:
                    seed = 251;
                    break;
                case 26:
                    seed = 96;
                    break;
                case 27:
                    seed = 204;
                    break;
                case 28:
                    seed = 157;
                    break;
                case 29:
                    seed = 188;
                    break;
                case 30:
                    seed = 92;
                    break;
                case 31:
                    seed = 210;
                    break;
                case 32:
                    seed = 38;
                    break;
                case 33:
                    seed = 71;
                    break;
                case 34:
                    seed = 211;
                    break;
                case 35:
                    seed = 219;
                    break;
                case 36:
                    seed = 86;
                    break;
                case 37:
                    seed = 10;
                    break;
                case 38:
                    seed = 48;
                    break;
                case 39:
                    seed = 212;
                    break;
                case 40:
                    seed = 215;
                    break;
                case 41:
                    seed = 116;
                    break;
                case 42:
                    seed = 206;
                    break;
                case 43:
                    seed = 193;
                    break;
                case 44:
                    seed = 14;
                    break;
                case 45:
                    seed = 62;
                    break;
                case 46:
                    seed = 129;
                    break;
                case 47:
                    seed = 97;
                    break;
                case 48:
                    seed = 118;
                    break;
                case 49:
                    seed = 75;
                    break;
                case 50:
                    seed = 184;
                    break;
                case 51:
                    seed = 37;
                    break;
                case 52:
                    seed = 136;
                    break;
                case 53:
                    seed = 139;
                    break;
                case 54:
                    seed = 200;
                    break;
                case 55:
                    seed = 155;
                    break;
                case 56:
                    seed = 249;
                    break;
                case 57:
                    seed = 69;
                    break;
                case 58:
                    seed = 190;
                    break;
                case 59:
                    seed = 44;
                    break;
                case 60:
                    seed = 49;
                    break;
                case 61:
                    seed = 78;
                    break;
                case 62:
                    seed = 53;
                    break;
                case 63:
                    seed = 43;
                    break;
                case 64:
                    seed = 107;
                    break;
                case 65:
                    seed = 52;
                    break;
                case 66:
                    seed = 20;
                    break;
                case 67:
                    seed = 189;
                    break;
                case 68:
                    seed = 148;
                    break;
                case 69:
                    seed = 6;
                    break;
                case 70:
                    seed = 105;
                    break;
                case 71:
                    seed = 233;
                    break;
                case 72:
                    seed = 42;
                    break;
                case 73:
                    seed = 59;
                    break;
                case 74:
                    seed = 255;
                    break;
                case 75:
                    seed = 2;
                    break;
                case 76:
                    seed = 0;
                    break;
                case 77:
                    seed = 231;
                    break;
                case 78:
                    seed = 203;
                    break;
                case 79:
                    seed = 160;
                    break;
                case 80:
                    seed = 197;
                    break;
                case 81:
                    seed = 133;
                    break;
                case 82:
                    seed = 183;
                    break;
                case 83:
                    seed = 228;
                    break;
                case 84:
                    seed = 254;
                    break;
                case 85:
                    seed = 153;
                    break;
                case 86:
                    seed = 66;
                    break;
                case 87:
                    seed = 51;
                    break;
                case 88:
                    seed = 144;
                    break;
                case 89:
                    seed = 32;
                    break;
                case 90:
                    seed = 17;
                    break;
                case 91:
                    seed = 11;
                    break;
                case 92:
                    seed = 185;
                    break;
                case 93:
                    seed = 89;
                    break;
                case 94:
                    seed = 158;
                    break;
                case 95:
                    seed = 111;
                    break;
                case 96:
                    seed = 171;
                    break;
                case 97:
                    seed = 151;
                    break;
                case 98:
                    seed = 168;
                    break;
                case 99:
                    seed = 76;
                    break;
                case 100:
                    seed = 65;
                    break;
                case 101:
                    seed = 24;
                    break;
                case 102:
                    seed = 130;
                    break;
                case 103:
                    seed = 154;
                    break;
                case 104:
                    seed = 191;
                    break;
                case 105:
                    seed = 80;
                    break;
                case 106:
                    seed = 220;
                    break;
                case 107:
                    seed = 217;
                    break;
                case 108:
                    seed = 152;
                    break;
                case 109:
                    seed = 110;
                    break;
                case 110:
                    seed = 186;
                    break;
                case 111:
                    seed = 19;
                    break;
                case 112:
                    seed = 234;
                    break;
                case 113:
                    seed = 25;
                    break;
                case 114:
                    seed = 102;
                    break;
                case 115:
                    seed = 195;
                    break;
                case 116:
                    seed = 178;
                    break;
                case 117:
                    seed = 77;
                    break;
                case 118:
                    seed = 98;
                    break;
                case 119:
                    seed = 94;
                    break;
                case 120:
                    seed = 147;
                    break;
                case 121:
                    seed = 192;
                    break;
                case 122:
                    seed = 207;
                    break;
                case 123:
                    seed = 222;
                    break;
                case 124:
                    seed = 165;
                    break;
                case 125:
                    seed = 121;
                    break;
                case 126:
                    seed = 166;
                    break;
                case 127:
                    seed = 47;
                    break;
                case 128:
                    seed = 57;
                    break;
                case 129:
                    seed = 134;
                    break;
                case 130:
                    seed = 182;
                    break;
                case 131:
                    seed = 85;
                    break;
                case 132:
                    seed = 164;
                    break;
                case 133:
                    seed = 141;
                    break;
                case 134:
                    seed = 227;
                    break;
                case 135:
                    seed = 230;
                    break;
                case 136:
                    seed = 21;
                    break;
                case 137:
                    seed = 216;
                    break;
                case 138:
                    seed = 73;
                    break;
                case 139:
                    seed = 175;
                    break;
                case 140:
                    seed = 36;
                    break;
                case 141:
                    seed = 41;
                    break;
                case 142:
                    seed = 238;
                    break;
                case 143:
                    seed = 91;
                    break;
                case 144:
                    seed = 223;
                    break;
                case 145:
                    seed = 162;
                    break;
                case 146:
                    seed = 209;
                    break;
                case 147:
                    seed = 9;
                    break;
                case 148:
                    seed = 93;
                    break;
                case 149:
                    seed = 179;
                    break;
                case 150:
                    seed = 88;
                    break;
                case 151:
                    seed = 70;
                    break;
                case 152:
                    seed = 67;
                    break;
                case 153:
                    seed = 161;
                    break;
                case 154:
                    seed = 27;
                    break;
                case 155:
                    seed = 31;
                    break;
                case 156:
                    seed = 208;
                    break;
                case 157:
                    seed = 163;
                    break;
                case 158:
                    seed = 180;
                    break;
                case 159:
                    seed = 245;
                    break;
                case 160:
                    seed = 68;
                    break;
                case 161:
                    seed = 18;
                    break;
                case 162:
                    seed = 235;
                    break;
                case 163:
                    seed = 81;
                    break;
                case 164:
                    seed = 103;
                    break;
                case 165:
                    seed = 79;
                    break;
                case 166:
                    seed = 194;
                    break;
                case 167:
                    seed = 119;
                    break;
                case 168:
                    seed = 8;
                    break;
                case 169:
                    seed = 95;
                    break;
                case 170:
                    seed = 149;
                    break;
                case 171:
                    seed = 45;
                    break;
                case 172:
                    seed = 108;
                    break;
                case 173:
                    seed = 3;
                    break;
                case 174:
                    seed = 56;
                    break;
                case 175:
                    seed = 143;
                    break;
                case 176:
                    seed = 63;
                    break;
                case 177:
                    seed = 28;
                    break;
                case 178:
                    seed = 137;
                    break;
                case 179:
                    seed = 5;
                    break;
                case 180:
                    seed = 221;
                    break;
                case 181:
                    seed = 12;
                    break;
                case 182:
                    seed = 201;
                    break;
                case 183:
                    seed = 214;
                    break;
                case 184:
                    seed = 55;
                    break;
                case 185:
                    seed = 64;
                    break;
                case 186:
                    seed = 196;
                    break;
                case 187:
                    seed = 128;
                    break;
                case 188:
                    seed = 15;
                    break;
                case 189:
                    seed = 213;
                    break;
                case 190:
                    seed = 35;
                    break;
                case 191:
                    seed = 232;
                    break;
                case 192:
                    seed = 247;
                    break;
                case 193:
                    seed = 115;
                    break;
                case 194:
                    seed = 23;
                    break;
                case 195:
                    seed = 16;
                    break;
                case 196:
                    seed = 72;
                    break;
                case 197:
                    seed = 146;
                    break;
                case 198:
                    seed = 240;
                    break;
                case 199:
                    seed = 99;
                    break;
                case 200:
                    seed = 132;
                    break;
                case 201:
                    seed = 159;
                    break;
                case 202:
                    seed = 170;
                    break;
                case 203:
                    seed = 140;
                    break;
                case 204:
                    seed = 174;
                    break;
                case 205:
                    seed = 100;
                    break;
                case 206:
                    seed = 248;
                    break;
                case 207:
                    seed = 124;
                    break;
                case 208:
                    seed = 60;
                    break;
                case 209:
                    seed = 13;
                    break;
                case 210:
                    seed = 246;
                    break;
                case 211:
                    seed = 50;
                    break;
                case 212:
                    seed = 7;
                    break;
                case 213:
                    seed = 229;
                    break;
                case 214:
                    seed = 83;
                    break;
                case 215:
                    seed = 253;
                    break;
                case 216:
                    seed = 243;
                    break;
                case 217:
                    seed = 224;
                    break;
                case 218:
                    seed = 104;
                    break;
                case 219:
                    seed = 122;
                    break;
                case 220:
                    seed = 239;
                    break;
                case 221:
                    seed = 198;
                    break;
                case 222:
                    seed = 177;
                    break;
                case 223:
                    seed = 241;
                    break;
                case 224:
                    seed = 54;
                    break;
                case 225:
                    seed = 87;
                    break;
                case 226:
                    seed = 4;
                    break;
                case 227:
                    seed = 127;
                    break;
                case 228:
                    seed = 74;
                    break;
                case 229:
                    seed = 167;
                    break;
                case 230:
                    seed = 84;
                    break;
                case 231:
                    seed = 172;
                    break;
                case 232:
                    seed = 169;
                    break;
                case 233:
                    seed = 202;
                    break;
                case 234:
                    seed = 112;
                    break;
                case 235:
                    seed = 156;
                    break;
                case 236:
                    seed = 252;
                    break;
                case 237:
                    seed = 40;
                    break;
                case 238:
                    seed = 126;
                    break;
                case 239:
                    seed = 135;
                    break;
                case 240:
                    seed = 242;
                    break;
                case 241:
                    seed = 39;
                    break;
                case 242:
                    seed = 236;
                    break;
                case 243:
                    seed = 120;
                    break;
                case 244:
                    seed = 46;
                    break;
                case 245:
                    seed = 33;
                    break;
                case 246:
                    seed = 138;
                    break;
                case 247:
                    seed = 145;
                    break;
                case 248:
                    seed = 22;
                    break;
                case 249:
                    seed = 82;
                    break;
                case 250:
                    seed = 142;
                    break;
                case 251:
                    seed = 117;
                    break;
                case 252:
                    seed = 26;
                    break;
                case 253:
                    seed = 173;
                    break;
                case 254:
                    seed = 113;
            }

            int evenKey = (key & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int k = 0; k < chars.length; k++) {
                if (k % 2 == 0) {
                    chars[k] = (char) (chars[k] ^ evenKey);
                    evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[k];
                    evenKey &= 255;
                } else {
                    chars[k] = (char) (chars[k] ^ oddKey);
                    oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[k];
                    oddKey &= 255;
                }
            }

            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
