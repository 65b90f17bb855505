/*
 * Builds a metric with one query, registers it and prints every metric name.
 * SiteManager.getInstance() must run first: building the site initializes MetricManager with the
 * site's config store, and addMetric needs that store.
 */
import com.esri.arcgis.discovery.admin.SiteManager;
import com.esri.arcgis.discovery.admin.metric.Metric;
import com.esri.arcgis.discovery.admin.metric.MetricManager;
import com.esri.arcgis.discovery.admin.metric.MetricQuery;

/** Starts the site, adds a metric with one query and prints the names of all metrics. */
public class MetricsExample {
    public static void main(String[] args) throws Exception {
        // The returned site is not used; the call is made only so the site gets built.
        SiteManager.getInstance();

        MetricQuery query = new MetricQuery();
        query.resources = new String[] { "example-resource" };
        query.metrictypes = new String[] { "example-type" };
        Metric metric = new Metric("sample-requests");
        metric.setMetricQueries(new MetricQuery[] { query });

        MetricManager metrics = MetricManager.getInstance();
        metrics.addMetric(metric);
        for (Metric each : metrics.getAllMetrics()) {
            System.out.println(each.getMetricName());
        }
    }
}
