/*
 * Stores metric definitions, builds metric reports from collected statistics and spreads
 * statistics settings across the site's machines. One shared instance comes from getInstance and
 * must get its ConfigStore through initialize before any metric method is used. Adding, updating
 * and deleting a metric each take a per-name lock in that store for the write and release it in a
 * finally block. getMetricReport turns a metric's time window and queries into time buckets, reads
 * the matching usage, instance and lifecycle data from a StatisticsStore and gathers it into a
 * MetricReport. updateStatConfig saves new statistics settings centrally, then pushes them to each
 * non-suspended machine in parallel through StatConfigUpdateTask.
 */
package com.esri.arcgis.discovery.admin.metric;

import com.esri.arcgis.discovery.admin.AdminException;
import com.esri.arcgis.discovery.admin.AdminProperties;
import com.esri.arcgis.discovery.admin.AgsadminLogCode;
import com.esri.arcgis.discovery.admin.ResourceManager;
import com.esri.arcgis.discovery.admin.SiteManager;
import com.esri.arcgis.discovery.admin.client.AdminClient;
import com.esri.arcgis.discovery.admin.machine.ServerMachine;
import com.esri.arcgis.discovery.admin.store.ConfigStore;
import com.esri.arcgis.discovery.admin.store.ConfigStoreFactory;
import com.esri.arcgis.discovery.admin.util.AdminTokenUtil;
import com.esri.arcgis.discovery.admin.util.CallableUtil;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.logging.LogCode;
import com.esri.arcgis.discovery.logging.LogConfig;
import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.logging.LoggerFactory;
import com.esri.arcgis.discovery.logging.impl.LogService;
import com.esri.arcgis.discovery.logging.impl.LogServiceMXBean;
import com.esri.arcgis.discovery.statistics.Filter;
import com.esri.arcgis.discovery.statistics.StatConfig;
import com.esri.arcgis.discovery.statistics.StatType;
import com.esri.arcgis.discovery.statistics.StatisticsReader;
import com.esri.arcgis.discovery.statistics.StatisticsStore;
import com.esri.arcgis.discovery.util.AGSIPUtil;
import com.esri.arcgis.discovery.util.Args;
import com.esri.arcgis.discovery.util.PathFinder;
import com.esri.arcgis.discovery.util.TimeSpan;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class MetricManager implements ResourceManager
{
  /**
   * Stays null until initialize runs. Before that, methods that dereference it fail with a
   * NullPointerException, which most of them wrap in an AdminException.
   */
  private ConfigStore configStore = null;
  private Logger logger = LoggerFactory.getAdminLogger(PathFinder.getDefaultLogHomeDir(),
    PathFinder.getEtcDir(false),
    PathFinder.getDefaultStatsDir());
  /**
   * The property is read as minutes and converted to milliseconds, so a value of 5 gives 5 * 60 *
   * 1000 = 300000 ms. A value Long.parseLong cannot parse makes creation of the single instance
   * fail.
   */
  private long lockTimeoutMillis = Long.parseLong(AdminProperties.get(decodeString(22463, -13904))) * 60L * 1000L;
  private String siteProperty = AdminProperties.get(decodeString(22442, -15534));
  /**
   * Copied from the store once, in initialize. The empty refresh below never updates it.
   */
  private String sitePassword;
  
  @Override
  public void initialize(ConfigStore configStore, SiteManager siteManager)
    throws AdminException
  {
    // The check runs before assignment, so a null argument leaves any earlier store in place.
    Args.checkForNull(configStore);
    this.configStore = configStore;
    this.sitePassword = configStore.getSitePassword();
  }
  
  /**
   * The JVM initializes this holder class the first time getInstance reads its field, so the
   * instance is built once and only on first use.
   */
  private static class InstanceHolder
  {
    private static final MetricManager instance = new MetricManager();
  }
  
  public static MetricManager getInstance()
  {
    return InstanceHolder.instance;
  }
  
  /**
   * Does nothing. Metric methods read the store on every call, so there is no cached metric state
   * here to reload.
   */
  @Override
  public void refresh(ConfigStore configStore)
    throws AdminException
  {}
  
  @Override
  public void cleanup()
    throws AdminException
  {
    try
    {
      // Deletes metrics one at a time. The first failure ends the loop, and any metrics not yet
      // reached stay in the store.
      for (Metric metric : this.configStore.getAllMetrics()) {
        deleteMetric(metric.getMetricName());
      }
    }
    catch (AdminException cause)
    {
      this.logger.debug(cause.getLocalizedMessage());
      throw cause;
    }
    catch (Exception cause)
    {
      this.logger.debug(cause.getLocalizedMessage());
      throw new AdminException(cause);
    }
  }
  
  public void deleteMetric(String metricName)
    throws AdminException
  {
    // A null name is rejected before the try, so no lock release is attempted for it.
    Args.checkForNull(metricName);
    try
    {
      try
      {
        // Waits at most lockTimeoutMillis for the per-name lock; a timeout or store failure lands
        // in the catches below.
        this.configStore.acquireMetricLock(metricName, this.lockTimeoutMillis);
        
        this.configStore.removeMetric(metricName);
        
        this.logger.log(
          Level.INFO, 
          AgsadminLogCode.METRIC_DELETE_SUCCEEDED.params(metricName));
      }
      catch (AdminException cause)
      {
        this.logger.log(
          Level.SEVERE, 
          AgsadminLogCode.METRIC_DELETE_FAILED.params(metricName), 
          cause);
        throw cause;
      }
      catch (Exception cause)
      {
        this.logger.log(
          Level.SEVERE, 
          AgsadminLogCode.METRIC_DELETE_FAILED.params(metricName), 
          cause);
        throw new AdminException(AgsadminLogCode.METRIC_DELETE_FAILED.params(metricName), cause);
      }
    }
    finally
    {
      // Runs on every exit from the try, including when acquiring the lock threw. It is skipped
      // only when no store has been set.
      if ((this.configStore != null) && (metricName != null)) {
        this.configStore.releaseMetricLock(metricName);
      }
    }
  }
  
  @Override
  public ConfigStore getConfigStore()
  {
    return this.configStore;
  }
  
  public Metric[] getAllMetrics()
    throws AdminException
  {
    try
    {
      return this.configStore.getAllMetrics();
    }
    catch (AdminException cause)
    {
      // The store's own AdminException is rethrown unchanged. Anything else, such as a
      // NullPointerException before initialize, is wrapped under the same log code.
      this.logger.log(Level.SEVERE, AgsadminLogCode.FAILED_TO_RETURN_CLUSTER_CONFIGURATIONS, cause);
      throw cause;
    }
    catch (Exception cause)
    {
      this.logger.log(Level.SEVERE, AgsadminLogCode.FAILED_TO_RETURN_CLUSTER_CONFIGURATIONS, cause);
      throw new AdminException(AgsadminLogCode.FAILED_TO_RETURN_CLUSTER_CONFIGURATIONS, cause);
    }
  }
  
  public void addMetric(Metric metric)
    throws AdminException
  {
    try
    {
      this.logger.log(Level.INFO, 
        AgsadminLogCode.CREATING_METRIC.params(metric.getMetricName()));
      
      // True makes the call refuse a name that already exists instead of overwriting it.
      putMetricChecked(metric, true);
      
      this.logger.log(Level.INFO, 
        AgsadminLogCode.METRIC_CREATED.params(metric.getMetricName()));
    }
    catch (Exception cause)
    {
      // Every failure, including an AdminException from putMetricChecked, is wrapped again under
      // the creation-failed code with the metric name.
      LogCode logCode = AgsadminLogCode.METRIC_CREATION_FAILED.params(metric.getMetricName());
      this.logger.log(Level.SEVERE, logCode, cause);
      throw new AdminException(logCode, cause);
    }
  }
  
  private void putMetricChecked(Metric metric, boolean onlyAdd)
    throws Exception
  {
    Args.checkForNull(metric);
    try
    {
      // The existence test runs before the lock is taken, and only when onlyAdd is set.
      if ((onlyAdd) && (this.configStore.existsMetric(metric.getMetricName())))
      {
        String msg = AgsadminLogCode.METRIC_ALREADY_EXISTS.params(metric.getMetricName()).message();
        this.logger.log(Level.SEVERE, AgsadminLogCode.METRIC_ALREADY_EXISTS.params(metric.getMetricName()));
        // This plain Exception is caught by the generic catch below and wrapped in an
        // AdminException.
        throw new Exception(msg);
      }
      this.configStore.acquireMetricLock(metric.getMetricName(), this.lockTimeoutMillis);
      
      this.configStore.putMetric(metric);
    }
    catch (AdminException cause)
    {
      throw cause;
    }
    catch (Exception cause)
    {
      throw new AdminException(cause);
    }
    finally
    {
      // Releases the lock under the metric's name on every exit path, including the duplicate-name
      // path where no lock was taken.
      if ((this.configStore != null) && (metric.getMetricName() != null)) {
        this.configStore.releaseMetricLock(metric.getMetricName());
      }
    }
  }
  
  public Metric getMetric(String metricName)
    throws AdminException
  {
    Args.checkForNull(metricName);
    try
    {
      // Returns whatever the store returns for the name. Unlike getExistingMetric, a missing
      // metric is not turned into an error here.
      return this.configStore.getMetric(metricName);
    }
    catch (AdminException cause)
    {
      this.logger.log(
        Level.SEVERE, 
        AgsadminLogCode.FAILED_TO_RETURN_METRIC_CONFIGURATION.params(metricName), 
        cause);
      throw cause;
    }
    catch (Exception cause)
    {
      this.logger.log(
        Level.SEVERE, 
        AgsadminLogCode.FAILED_TO_RETURN_METRIC_CONFIGURATION.params(metricName), 
        cause);
      throw new AdminException(AgsadminLogCode.FAILED_TO_RETURN_METRIC_CONFIGURATION.params(metricName), cause);
    }
  }
  
  private Metric getExistingMetric(String metricName)
    throws AdminException
  {
    // A null from the store becomes an AdminException carrying the does-not-exist message.
    Metric metric = this.configStore.getMetric(metricName);
    if (metric == null) {
      throw new AdminException(AgsadminLogCode.METRIC_DOES_NOT_EXIST.params(metricName).message());
    }
    return metric;
  }
  
  public void updateMetric(Metric metric, Metric updatedMetric)
    throws AdminException
  {
    // Read before the try so the finally block can release the lock under the same new name.
    String newName = updatedMetric.getMetricName();
    try
    {
      try
      {
        // The returned metric is discarded; the call only proves the old name exists.
        getExistingMetric(metric.getMetricName());
        
        // Overwrites the caller's metric object in place. If the store write later fails, that
        // object still holds the new values.
        metric.setName(newName);
        
        metric.setSince(updatedMetric.getSince());
        metric.setDateRange(updatedMetric.getDateFrom(), updatedMetric.getDateTo());
        metric.setAggregationInterval(updatedMetric.getAggregationInterval());
        metric.setMetadata(updatedMetric.getMetadata());
        metric.setMetricQueries(updatedMetric.getMetricQueries());
        metric.setJson(updatedMetric.getJson());
        
        // The lock is taken under the new name, not the old one.
        this.configStore.acquireMetricLock(newName, this.lockTimeoutMillis);
        this.configStore.putMetric(metric);
        this.logger.log(Level.INFO, 
          AgsadminLogCode.METRIC_EDIT_SUCCEEDED.params(newName));
      }
      catch (AdminException cause)
      {
        this.logger.log(
          Level.SEVERE, 
          AgsadminLogCode.METRIC_EDIT_FAILED.params(newName), 
          cause);
        throw cause;
      }
      catch (Exception cause)
      {
        this.logger.log(
          Level.SEVERE, 
          AgsadminLogCode.METRIC_EDIT_FAILED.params(newName), 
          cause);
        throw new AdminException(AgsadminLogCode.METRIC_EDIT_FAILED.params(newName), cause);
      }
    }
    finally
    {
      if ((this.configStore != null) && (newName != null)) {
        this.configStore.releaseMetricLock(newName);
      }
    }
  }
  
  public StatConfig getStatConfig()
  {
    // The logger's own statistics settings are the fallback if reading the central store fails.
    StatConfig statConfig = this.logger.getConfig().getStatConfig();
    try
    {
      // Uses the factory's store rather than this.configStore, so it works before initialize. A
      // store with no statistics settings yields defaults rooted at the default statistics
      // directory.
      statConfig = ConfigStoreFactory.getConfigStore().getLogConfig().getStatConfig();
      if (statConfig == null) {
        statConfig = StatConfig.defaultStatConfig(PathFinder.getDefaultStatsDir());
      }
    }
    catch (Exception exception)
    {
      // Only logged at debug level. The result is then the logger's value, which may itself be
      // null.
      this.logger.debug(decodeString(22449, 2958) + exception.getLocalizedMessage());
    }
    return statConfig;
  }
  
  public void updateStatConfig(StatConfig statConfig)
    throws AdminException
  {
    // The machine list is fetched before anything is saved. The array's order later pairs each
    // result with its machine.
    ServerMachine[] nonSuspendedMachines = SiteManager.getInstance()
      .getServerMachineManager()
      .getNonSuspendedMachinesForChangeNotificationAndMarkSuspendedMachinesSyncTrue(decodeString(22459, -3322));
    List<Callable<StatConfigUpdateTask>> updateTasks = new ArrayList<>();
    try
    {
      // Saving centrally comes first. If it fails, no machine is contacted and the caller gets
      // LOGSETTING_SAVE_FAIL. The logger's LogConfig has already been changed in place by then.
      ConfigStore configStore = ConfigStoreFactory.getConfigStore();
      LogConfig logConfig = this.logger.getConfig();
      logConfig.setStatConfig(statConfig);
      configStore.putLogConfig(logConfig);
    }
    catch (Exception cause)
    {
      AgsadminLogCode logCode = AgsadminLogCode.LOGSETTING_SAVE_FAIL;
      this.logger.log(Level.WARNING, logCode, cause);
      throw new AdminException(logCode, cause);
    }
    // A fixed fallback name is kept when the local host lookup throws. Tasks compare it
    // case-insensitively against each machine name to choose local or remote handling.
    String localFQDN = decodeString(22445, 17545);
    try
    {
      localFQDN = AGSIPUtil.getFQLocalHost();
    }
    catch (Exception ignored) {}
    for (ServerMachine machine : nonSuspendedMachines)
    {
      updateTasks.add(new StatConfigUpdateTask(machine, statConfig, localFQDN));
    }
    // With no non-suspended machines, the method returns right after the central save.
    if (updateTasks.size() > 0) {
      try
      {
        int taskIndex = 0;
        // The whole batch runs with a 120-second limit.
        for (Future<StatConfigUpdateTask> future : CallableUtil.execute(updateTasks, 120L, TimeUnit.SECONDS))
        {
          // taskIndex pairs each future with the machine at the same position. This holds as long
          // as futures come back in the order the tasks were added.
          String machineName = nonSuspendedMachines[taskIndex++].getMachineName();
          try
          {
            StatConfigUpdateTask updateTask = future.get();
            if (updateTask.getException() != null) {
              // A failure on the local machine is only logged. A remote failure is logged with its
              // exception, and the machine is flagged through setSynchronizeFlag with the message
              // and exception text.
              if (updateTask.machineName.equalsIgnoreCase(localFQDN)) {
                this.logger.log(Level.WARNING, 
                  AgsadminLogCode.FAILED_TO_UPDATE_LOG_SETTINGS.params(updateTask.machineName));
              } else {
                this.logger.log(Level.WARNING, 
                  AgsadminLogCode.FAILED_TO_UPDATE_LOG_SETTINGS.params(updateTask.machineName), 
                  updateTask.getException());
                SiteManager.getInstance().getServerMachineManager().setSynchronizeFlag(true, updateTask.machineName, AgsadminLogCode.FAILED_TO_UPDATE_LOG_SETTINGS.params(updateTask.machineName).message() + updateTask.getException());
              }
            }
          }
          catch (Exception cause)
          {
            // Reached when future.get itself throws. It is handled like a task failure, using the
            // paired machine name.
            this.logger.log(Level.WARNING, 
              AgsadminLogCode.FAILED_TO_UPDATE_LOG_SETTINGS.params(machineName), 
              cause);
            if (!machineName.equalsIgnoreCase(localFQDN)) {
              SiteManager.getInstance().getServerMachineManager().setSynchronizeFlag(true, machineName, AgsadminLogCode.FAILED_TO_UPDATE_LOG_SETTINGS.params(machineName).message() + cause);
            }
          }
        }
      }
      catch (InterruptedException cause)
      {
        // An interrupt ends the loop, leaving later futures unchecked. The method then returns
        // normally.
        this.logger.log(Level.WARNING, AgsadminLogCode.LOG_CONFIG_UDPATE_INTERRUPTED, cause);
      }
    }
  }
  
  public void updateStatConfigLocal(StatConfig statConfig)
    throws AdminException
  {
    // Changes the logger's LogConfig in place, then hands the whole config to the local log
    // service.
    LogConfig logConfig = this.logger.getConfig();
    logConfig.setStatConfig(statConfig);
    
    LogServiceMXBean mBean = LogService.getLogServiceMXBean(PathFinder.getEtcDir(false));
    if (mBean != null) {
      mBean.configure(logConfig);
    } else {
      // With no MXBean the failure is only logged, so callers, including the local branch of
      // StatConfigUpdateTask, see the call succeed.
      this.logger.log(Level.SEVERE, AgsadminLogCode.LOG_SERVICE_INACCESSIBLE);
    }
  }
  
  private AdminClient createAdminClient(String machineName)
    throws Exception
  {
    AdminClient client = null;
    SiteManager siteManager = SiteManager.getInstance();
    // Returns null when the site is not configured. StatConfigUpdateTask.call dereferences the
    // result, so that case ends up as the task's recorded exception.
    if (siteManager.isSiteConfigured())
    {
      ServerMachine machine = siteManager.getServerMachineManager().getServerMachine(machineName);
      // A fresh admin token is generated from the central store for every client built.
      client = new AdminClient(machine.getAdminURL(), AdminTokenUtil.generateAdminToken(ConfigStoreFactory.getConfigStore()));
    }
    return client;
  }
  
  private StatisticsStore createStatisticsStore()
  {
    // Starts from the default directory and switches to the one in getStatConfig when that is not
    // null.
    String statisticsDir = StatConfig.defaultStatConfig(PathFinder.getDefaultStatsDir()).getStatisticsDir();
    StatConfig statConfig = getStatConfig();
    if (statConfig != null) {
      statisticsDir = statConfig.getStatisticsDir();
    }
    try
    {
      // The store lives in a fixed subfolder under the statistics directory.
      StatisticsStore store = new StatisticsStore(statisticsDir + File.separator + decodeString(22447, -9073));
      
      store.setLogger(this.logger);
      return store;
    }
    catch (Exception exception)
    {
      // Constructor failures become a RuntimeException with a fixed message, which the catch in
      // getMetricReport then wraps.
      String exceptionMessage = decodeString(22451, -12329);
      this.logger.debug(exceptionMessage);
      throw new RuntimeException(exceptionMessage);
    }
  }
  
  public MetricReport getMetricReport(Metric metric, Filter statFilter)
    throws Exception
  {
    try
    {
      // Both null checks sit inside the try, so a null argument comes back as an AdminException
      // holding a stack trace.
      Args.checkForNull(decodeString(22437, -22274), metric);
      Args.checkForNull(decodeString(22448, 23603), statFilter);
      
      TimeSpan timeSpan = null;
      TimeSpan[] intervals = null;
      int aggregationInterval = -1;
      StatConfig statConfig = getStatConfig();
      // The sampling interval is in minutes, so 5 gives 5 * 60 * 1000 = 300000 ms. A sampling
      // interval of 0 leads to division by zero on the next line, which the final catch wraps.
      int minDuration = statConfig.getSamplingInterval() * 60 * 1000;
      // Rounds the current time down to a multiple of minDuration. With 300000 ms and a clock
      // reading of 1000123456, 1000123456 / 300000 = 3333, giving 999900000.
      long currentAlignedTime = (long)Math.floor(System.currentTimeMillis() / minDuration) * minDuration;
      String since = metric.getSince();
      int sinceIndex = -1;
      // Maps the metric's since value to an index from 0 to 5 by hash, then by exact equality. An
      // unmatched value stays -1 and reaches the default branch below. A null since throws here
      // and is wrapped by the final catch.
      switch (since.hashCode())
      {
      case 534137325: 
        if (since.equals(decodeString(22450, 17965))) {
          sinceIndex = 0;
        }
        break;
      case -675510701: 
        if (since.equals(decodeString(22435, -23418))) {
          sinceIndex = 1;
        }
        break;
      case 534574077: 
        if (since.equals(decodeString(22443, 20))) {
          sinceIndex = 2;
        }
        break;
      case -617001097: 
        if (since.equals(decodeString(22434, -6327))) {
          sinceIndex = 3;
        }
        break;
      case 534633542: 
        if (since.equals(decodeString(22439, 24804))) {
          sinceIndex = 4;
        }
        break;
      case 1999208305: 
        if (since.equals(decodeString(22440, 23848))) {
          sinceIndex = 5;
        }
        break;
      }
      switch (sinceIndex)
      {
      // The preset windows end at the aligned time and have bucket sizes in minutes: 1 hour in
      // 5-minute buckets, 1 day in 30, 7 days in 240, 30 days in 1440 and 365 days in 10080.
      case 0: 
        timeSpan = new TimeSpan(currentAlignedTime - 3600000L, currentAlignedTime);
        aggregationInterval = 5;
        break;
      case 1: 
        timeSpan = new TimeSpan(currentAlignedTime - 86400000L, currentAlignedTime);
        aggregationInterval = 30;
        break;
      case 2: 
        timeSpan = new TimeSpan(currentAlignedTime - 604800000L, currentAlignedTime);
        aggregationInterval = 240;
        break;
      case 3: 
        timeSpan = new TimeSpan(currentAlignedTime - 2592000000L, currentAlignedTime);
        aggregationInterval = 1440;
        break;
      case 4: 
        timeSpan = new TimeSpan(currentAlignedTime - 31536000000L, currentAlignedTime);
        aggregationInterval = 10080;
        break;
      case 5: 
        // custom date range: interval grows with the length of the range
        timeSpan = new TimeSpan(metric.getDateFrom(), metric.getDateTo());
        // The thresholds match the preset window lengths. A 10-hour range is 36000000 ms: it is
        // not under 3600000 but is under 86400000, so it gets 30-minute buckets.
        if (timeSpan.size() < 3600000L) {
          aggregationInterval = 5;
        } else if (timeSpan.size() < 86400000L) {
          aggregationInterval = 30;
        } else if (timeSpan.size() < 604800000L) {
          aggregationInterval = 240;
        } else if (timeSpan.size() < 2592000000L) {
          aggregationInterval = 1440;
        } else {
          aggregationInterval = 10080;
        }
        break;
      default: 
        // This AdminException, like any other from the try, is caught below and wrapped again with
        // its stack trace.
        throw new AdminException(decodeString(22433, 9860) + metric
          .getMetricName() + decodeString(22457, 5153));
      }
      // A metric's own aggregation interval replaces the chosen one unless it is -1.
      int customAggrInterval = metric.getAggregationInterval();
      if (customAggrInterval != -1) {
        aggregationInterval = customAggrInterval;
      }
      // Buckets never get finer than the sampling interval. A custom interval of 1 with a 5-minute
      // sampling interval becomes 5.
      if (aggregationInterval < statConfig.getSamplingInterval()) {
        aggregationInterval = statConfig.getSamplingInterval();
      }
      intervals = timeSpan.splitByMinutes(aggregationInterval);
      
      Set<String> resources = new HashSet<>();
      Set<String> metrictypes = new HashSet<>();
      
      // Resources and metric types are merged across all queries into sets, so duplicates
      // collapse.
      for (MetricQuery query : metric.getMetricQueries())
      {
        resources.addAll(Arrays.asList(query.resources));
        metrictypes.addAll(Arrays.asList(query.metrictypes));
      }
      // One of the metric types replaces the buckets with a single interval covering the whole
      // time span.
      if (metrictypes.contains(decodeString(22460, -16179))) {
        intervals = new TimeSpan[] { timeSpan };
      }
      MetricReport report = new MetricReport(resources, intervals, metric);
      
      StatisticsStore store = createStatisticsStore();
      
      HashMap resUsageData = null;
      if (containsUsageType(metrictypes))
      {
        // Each usage reader contributes data only if its own time span overlaps the requested one.
        for (StatisticsReader reader : store.getReaders(StatType.USAGE_STAT)) {
          if (reader.getTimeSpan().overlaps(timeSpan))
          {
            // An empty machine-name filter accepts every machine; otherwise the reader's machine
            // must be listed.
            if ((statFilter.getMachineNames().isEmpty()) || 
              (statFilter.getMachineNames().contains(reader.getMachineName())))
            {
              resUsageData = reader.getData(resources, intervals);
              if (resUsageData != null) {
                report.addMachineData(resUsageData);
              }
            }
          }
        }
      }
      HashMap instancesPerfData = null;
      if ((metrictypes.contains(decodeString(22438, -4472))) || 
        (metrictypes.contains(decodeString(22436, -6194))))
      {
        for (StatisticsReader reader : store.getReaders(StatType.INSTANCE_STAT)) {
          if (reader.getTimeSpan().overlaps(timeSpan))
          {
            if ((statFilter.getMachineNames().isEmpty()) || 
              (statFilter.getMachineNames().contains(reader.getMachineName())))
            {
              instancesPerfData = reader.getData(resources, intervals);
              if (instancesPerfData != null) {
                report.addMachineData(instancesPerfData);
              }
            }
          }
        }
      }
      // Lifecycle data is read only for resources with a fixed prefix. Unlike usage and instance
      // data, each lifecycle reader is used without the time-overlap or machine-name checks.
      if ((metrictypes.contains(decodeString(22444, -13534))) || 
        (metrictypes.contains(decodeString(22462, 28752))))
      {
        Set<String> lifecycleResources = new HashSet<>();
        for (String resource : resources)
        {
          if (resource.startsWith(decodeString(22458, 26043))) {
            lifecycleResources.add(resource);
          }
        }
        if (lifecycleResources.size() != 0) {
          for (StatisticsReader reader : store.getReaders(StatType.LIFECYCLE_STAT))
          {
            HashMap lifecycleData = reader
              .getLifecycleData(lifecycleResources);
            if (lifecycleData != null)
            {
              report.addMachineLifecycleData(lifecycleData);
            }
          }
        }
        // The report is sorted whenever one of these two types was requested, even if no lifecycle
        // resource matched.
        report.sort();
      }
      if (metrictypes.contains(decodeString(22446, -4))) {
        // This type must be the only metric type requested. Combining it with any other raises an
        // AdminException.
        if (metrictypes.size() > 1)
        {
          throw new AdminException(decodeString(22441, -10889));
        }
        else
        {
          Set<String> lifecycleResources = new HashSet<>();
          for (String resource : resources)
          {
            if ((resource.startsWith(decodeString(22456, 14269))) && 
              (resource.endsWith(""))) {
              lifecycleResources.add(resource);
            }
          }
          if (lifecycleResources.size() != 0) {
            for (StatisticsReader reader : store.getReaders(StatType.LIFECYCLE_STAT))
            {
              HashMap lifecycleData = reader
                .getLifecycleData(lifecycleResources);
              if (lifecycleData != null)
              {
                report.addMachineLifecycleData(lifecycleData);
              }
            }
          }
          report.sort();
        }
      }
      return report;
    }
    catch (Exception e)
    {
      // The full stack trace is captured as text and appended to the message of the AdminException
      // thrown to the caller.
      StringWriter stringWriter = new StringWriter();
      e.printStackTrace(new PrintWriter(stringWriter));
      
      this.logger.log(Level.WARNING, AgsadminLogCode.METRIC_GATHERING_FAILED.params(e.getMessage()), e);
      throw new AdminException(decodeString(22432, -31260) + stringWriter
        .toString(), e);
    }
  }
  
  /**
   * Returns true as soon as one type starts with the fixed prefix. An empty set returns false.
   */
  private boolean containsUsageType(Set<String> metrictypes)
  {
    for (String type : metrictypes) {
      if (type.startsWith(decodeString(22461, -4806))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * A non-static inner class, so it reaches the outer instance's logger, updateStatConfigLocal and
   * createAdminClient. call returns the task itself, and the caller reads machineName and the
   * recorded exception through the future.
   */
  private class StatConfigUpdateTask
    implements Callable<MetricManager.StatConfigUpdateTask>
  {
    private String machineName;
    private StatConfig statConfig;
    private Exception exception = null;
    private String localHostName;
    private final String logPrefix;
    
    // Decodes the prefix used for the debug message
    {
      char[] chars = "".toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7)
        {
          case 0:  mask = 121; break;
          case 1:  mask = 43; break;
          case 2:  mask = 52; break;
          case 3:  mask = 20; break;
          case 4:  mask = 5; break;
          case 5:  mask = 89; break;
          default:  mask = 48;
        }
        // Each character is XORed with 125 ^ mask, where the mask cycles through seven values by
        // position.
        chars[k] = (char)(chars[k] ^ (125 ^ mask));
        k++;
      } while (k < chars.length);
      logPrefix = new String(chars).intern();
    }
    
    /**
     * Only the machine's name is kept. It is what call compares with the local host name and what
     * the caller uses in its log messages.
     */
    StatConfigUpdateTask(ServerMachine machine, StatConfig statConfig, String fqdn)
    {
      this.machineName = machine.getMachineName();
      this.statConfig = statConfig;
      this.localHostName = fqdn;
    }
    
    public Exception getException()
    {
      return this.exception;
    }
    
    /**
     * Never throws. Any failure is stored in exception, so the future completes normally and the
     * caller checks getException.
     */
    @Override
    public MetricManager.StatConfigUpdateTask call()
    {
      try
      {
        // The local machine is updated in this process. Every other machine is reached through an
        // admin client call.
        if (this.machineName.equalsIgnoreCase(this.localHostName)) {
          MetricManager.this.updateStatConfigLocal(this.statConfig);
        } else {
          try
          {
            MetricManager.this.logger.debug(logPrefix + this.machineName);
            MetricManager.this.createAdminClient(this.machineName).updateStatsLocal(this.statConfig);
          }
          catch (Exception cause)
          {
            this.exception = cause;
          }
        }
      }
      catch (Exception cause)
      {
        this.exception = cause;
      }
      return this;
    }
  }
  
  /**
   * Holds the 28 entries unpacked by the static initializer. Each one is decoded further only when
   * first requested.
   */
  private static final String[] decodedStrings;
  /**
   * Same size as decodedStrings. decodeString fills each slot the first time its index is asked
   * for.
   */
  private static final String[] decodedStringCache;
  
  // Unpacks the string table from two encoded blocks of length-prefixed chunks
  static {
    String[] strings = new String[28];
    int count = 0;
    String encodedString = "";
    int encodedLength = encodedString.length();
    // Chunk lengths are stored as characters: this first one is given in code, and each later one
    // is read from the text just after the previous chunk.
    char chunkLength = 6;
    int beginIndex = -1;
    int key = 11;
    boolean lastBlock = false;
    while (true) {
      // Starts at -1 so the first chunk begins at 0. Later increments step past the length
      // character read at the end of the previous chunk.
      beginIndex++;
      char[] chars = encodedString.substring(beginIndex, beginIndex + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7)
        {
          case 0:  mask = 76; break;
          case 1:  mask = 19; break;
          case 2:  mask = 116; break;
          case 3:  mask = 75; break;
          case 4:  mask = 10; break;
          case 5:  mask = 86; break;
          default:  mask = 70;
        }
        // The XOR key is the block key combined with one of seven masks chosen by position.
        chars[k] = (char)(chars[k] ^ (key ^ mask));
        k++;
      } while (k < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves past the chunk. If text remains, the character there gives the next chunk's length.
      if ((beginIndex += chunkLength) < encodedLength) {
        chunkLength = encodedString.charAt(beginIndex);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // After the first block is used up, decoding switches to the second block with its own key
      // and first chunk length. After the second block, the loop ends.
      encodedString = "";
      encodedLength = encodedString.length();
      chunkLength = '\t';
      beginIndex = -1;
      key = 13;
      lastBlock = true;
    }
    decodedStrings = strings;
    decodedStringCache = new String[28];
  }
  
  private static String decodeString(int keyOne, int keyTwo) {
    // The index is keyOne XORed with 0x57A8 and cut to 16 bits. It must fall within 0 to 27 to
    // index the 28-entry tables.
    int n = keyOne ^ 0x57A8;
    if (decodedStringCache[(n &= 0xffff)] == null) {
      char[] chars = decodedStrings[n].toCharArray();
      int i;
      // The low byte of the entry's first character selects a seed from this fixed 256-case table.
      switch (chars[0] & 0xFF)
      {
        case 0:  i = 152; break; case 1:  i = 66; break; case 2:  i = 74; break; 
        case 3:  i = 212; break; case 4:  i = 1; break; case 5:  i = 114; break; 
        case 6:  i = 61; break; case 7:  i = 207; break; case 8:  i = 172; break; 
        case 9:  i = 239; break; case 10:  i = 231; break; case 11:  i = 154; break; 
        case 12:  i = 165; break; case 13:  i = 77; break; case 14:  i = 222; break; 
        case 15:  i = 85; break; case 16:  i = 96; break; case 17:  i = 137; break; 
        case 18:  i = 18; break; case 19:  i = 9; break; case 20:  i = 133; break; 
        case 21:  i = 26; break; case 22:  i = 122; break; case 23:  i = 164; break; 
        case 24:  i = 253; break; case 25:  i = 48; break; case 26:  i = 71; break; 
        case 27:  i = 38; break; case 28:  i = 201; break; case 29:  i = 21; break; 
        case 30:  i = 87; break; case 31:  i = 88; break; case 32:  i = 105; break; 
        case 33:  i = 218; break; case 34:  i = 214; break; case 35:  i = 127; break; 
        case 36:  i = 136; break; case 37:  i = 25; break; case 38:  i = 82; break; 
        case 39:  i = 250; break; case 40:  i = 216; break; case 41:  i = 217; break; 
        case 42:  i = 41; break; case 43:  i = 4; break; case 44:  i = 178; break; 
        case 45:  i = 57; break; case 46:  i = 119; break; case 47:  i = 171; break; 
        case 48:  i = 110; break; case 49:  i = 190; break; case 50:  i = 182; break; 
        case 51:  i = 42; break; case 52:  i = 236; break; case 53:  i = 181; break; 
        case 54:  i = 124; break; case 55:  i = 184; break; case 56:  i = 167; break; 
        case 57:  i = 113; break; case 58:  i = 143; break; case 59:  i = 223; break; 
        case 60:  i = 189; break; case 61:  i = 111; break; case 62:  i = 112; break; 
        case 63:  i = 116; break; case 64:  i = 183; break; case 65:  i = 156; break; 
        case 66:  i = 8; break; case 67:  i = 108; break; case 68:  i = 197; break; 
        case 69:  i = 249; break; case 70:  i = 131; break; case 71:  i = 128; break; 
        case 72:  i = 237; break; case 73:  i = 95; break; case 74:  i = 251; break; 
        case 75:  i = 35; break; case 76:  i = 191; break; case 77:  i = 30; break; 
        case 78:  i = 118; break; case 79:  i = 213; break; case 80:  i = 58; break; 
        case 81:  i = 72; break; case 82:  i = 62; break; case 83:  i = 163; break; 
        case 84:  i = 193; break; case 85:  i = 59; break; case 86:  i = 252; break; 
        case 87:  i = 63; break; case 88:  i = 90; break; case 89:  i = 141; break; 
        case 90:  i = 175; break; case 91:  i = 186; break; case 92:  i = 121; break; 
        case 93:  i = 39; break; case 94:  i = 12; break; case 95:  i = 84; break; 
        case 96:  i = 31; break; case 97:  i = 179; break; case 98:  i = 43; break; 
        case 99:  i = 240; break; case 100:  i = 153; break; case 101:  i = 70; break; 
        case 102:  i = 67; break; case 103:  i = 27; break; case 104:  i = 211; break; 
        case 105:  i = 3; break; case 106:  i = 54; break; case 107:  i = 227; break; 
        case 108:  i = 155; break; case 109:  i = 248; break; case 110:  i = 203; break; 
        case 111:  i = 100; break; case 112:  i = 23; break; case 113:  i = 33; break; 
        case 114:  i = 200; break; case 115:  i = 148; break; case 116:  i = 206; break; 
        case 117:  i = 187; break; case 118:  i = 210; break; case 119:  i = 254; break; 
        case 120:  i = 139; break; case 121:  i = 11; break; case 122:  i = 126; break; 
        case 123:  i = 192; break; case 124:  i = 37; break; case 125:  i = 32; break; 
        case 126:  i = 194; break; case 127:  i = 106; break; case 128:  i = 160; break; 
        case 129:  i = 69; break; case 130:  i = 196; break; case 131:  i = 92; break; 
        case 132:  i = 244; break; case 133:  i = 5; break; case 134:  i = 226; break; 
        case 135:  i = 202; break; case 136:  i = 247; break; case 137:  i = 138; break; 
        case 138:  i = 65; break; case 139:  i = 147; break; case 140:  i = 168; break; 
        case 141:  i = 180; break; case 142:  i = 94; break; case 143:  i = 220; break; 
        case 144:  i = 17; break; case 145:  i = 6; break; case 146:  i = 158; break; 
        case 147:  i = 150; break; case 148:  i = 16; break; case 149:  i = 230; break; 
        case 150:  i = 50; break; case 151:  i = 229; break; case 152:  i = 151; break; 
        case 153:  i = 22; break; case 154:  i = 83; break; case 155:  i = 76; break; 
        case 156:  i = 255; break; case 157:  i = 117; break; case 158:  i = 166; break; 
        case 159:  i = 81; break; case 160:  i = 144; break; case 161:  i = 188; break; 
        case 162:  i = 130; break; case 163:  i = 93; break; case 164:  i = 91; break; 
        case 165:  i = 86; break; case 166:  i = 134; break; case 167:  i = 241; break; 
        case 168:  i = 176; break; case 169:  i = 169; break; case 170:  i = 225; break; 
        case 171:  i = 123; break; case 172:  i = 36; break; case 173:  i = 102; break; 
        case 174:  i = 98; break; case 175:  i = 224; break; case 176:  i = 13; break; 
        case 177:  i = 109; break; case 178:  i = 34; break; case 179:  i = 55; break; 
        case 180:  i = 232; break; case 181:  i = 149; break; case 182:  i = 80; break; 
        case 183:  i = 132; break; case 184:  i = 10; break; case 185:  i = 162; break; 
        case 186:  i = 68; break; case 187:  i = 208; break; case 188:  i = 56; break; 
        case 189:  i = 174; break; case 190:  i = 19; break; case 191:  i = 15; break; 
        case 192:  i = 40; break; case 193:  i = 49; break; case 194:  i = 233; break; 
        case 195:  i = 99; break; case 196:  i = 101; break; case 197:  i = 170; break; 
        case 198:  i = 243; break; case 199:  i = 198; break; case 200:  i = 20; break; 
        case 201:  i = 44; break; case 202:  i = 75; break; case 203:  i = 209; break; 
        case 204:  i = 103; break; case 205:  i = 2; break; case 206:  i = 45; break; 
        case 207:  i = 28; break; case 208:  i = 245; break; case 209:  i = 14; break; 
        case 210:  i = 161; break; case 211:  i = 238; break; case 212:  i = 73; break; 
        case 213:  i = 195; break; case 214:  i = 234; break; case 215:  i = 142; break; 
        case 216:  i = 185; break; case 217:  i = 235; break; case 218:  i = 215; break; 
        case 219:  i = 159; break; case 220:  i = 221; break; case 221:  i = 129; break; 
        case 222:  i = 29; break; case 223:  i = 242; break; case 224:  i = 24; break; 
        case 225:  i = 205; break; case 226:  i = 120; break; case 227:  i = 51; break; 
        case 228:  i = 64; break; case 229:  i = 107; break; case 230:  i = 104; break; 
        case 231:  i = 97; break; case 232:  i = 145; break; case 233:  i = 246; break; 
        case 234:  i = 173; break; case 235:  i = 46; break; case 236:  i = 115; break; 
        case 237:  i = 146; break; case 238:  i = 7; break; case 239:  i = 125; break; 
        case 240:  i = 157; break; case 241:  i = 177; break; case 242:  i = 219; break; 
        case 243:  i = 199; break; case 244:  i = 52; break; case 245:  i = 53; break; 
        case 246:  i = 135; break; case 247:  i = 78; break; case 248:  i = 89; break; 
        case 249:  i = 204; break; case 250:  i = 228; break; case 251:  i = 47; break; 
        case 252:  i = 60; break; case 253:  i = 0; break; case 254:  i = 79; break; 
        default:  i = 140;
      }
      int first = i;
      // Both running keys are keyTwo's bytes minus the seed, kept in 0 to 255. A low byte of 10
      // with seed 200 gives 10 - 200 = -190, and adding 256 gives 66. Negative keyTwo values work
      // because only the masked bits are used.
      int total = (keyTwo & 0xFF) - first;
      if (total < 0) {
        total += 256;
      }
      // Uses bits 8 to 15 of keyTwo. For keyTwo = -1 both bytes are 255.
      int deltaTotal = ((keyTwo & 0xFFFF) >>> 8) - first;
      if (deltaTotal < 0) {
        deltaTotal += 256;
      }
      for (int k = 0; k < chars.length; k++)
        if (k % 2 == 0) {
          // Even positions use one key and odd positions the other. After each character its key
          // is rotated right by 3 within 8 bits and XORed with the decoded character, so 129
          // (binary 10000001) rotates to 48 (00110000) before the XOR.
          chars[k] = ((char)(chars[k] ^ total));
          total = ((total >>> 3 | total << 5) ^ chars[k]) & 0xFF;
        } else {
          chars[k] = ((char)(chars[k] ^ deltaTotal));
          deltaTotal = ((deltaTotal >>> 3 | deltaTotal << 5) ^ chars[k]) & 0xFF;
        }
      // The decoded text is cached and interned, so later calls with the same keyOne return the
      // same String without decoding again.
      decodedStringCache[n] = new String(chars).intern();
    }
    return decodedStringCache[n];
  }
}
