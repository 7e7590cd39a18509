/*
 * Runs network measurements and stores their results: ICMP latency tests through the system ping
 * command, plus engine-driven TCP ping, TCP and FTP throughput and UDP throughput tests whose
 * progress arrives through the listener callbacks implemented here. One shared result object is
 * filled in stages: start snapshots at socket setup (or at RUNNING for TCP ping), sample points
 * while the test runs, end snapshots and stats when the test finishes or fails, then metadata just
 * before saveResult hands it to the database helper under a file type chosen by its class.
 * Background RadioWifiSampler threads collect radio and Wi-Fi readings into lists that are later
 * matched to throughput slots by time offset. Status and progress go to the ISpeedtestListener
 * given at construction.
 */
package com.alvonia.insight.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.callerid.BlockingMarker;
import listeners.PingReportListener;
import listeners.TcpReportListener;
import listeners.TestReportListener;

import com.alvonia.engine.EngineConfig;
import com.alvonia.engine.EngineError;
import com.alvonia.engine.EngineListener;
import com.alvonia.engine.SpeedtestEngine;
import com.alvonia.engine.state.EngineDetailedState;
import com.alvonia.engine.state.EngineState;
import com.alvonia.state.TestPhase;
import com.alvonia.connection.TestHandler;
import com.alvonia.insight.InsightConfig;
import com.alvonia.insight.InsightCore;
import com.alvonia.insight.InsightSettings;
import com.alvonia.insight.controller.BatteryController;
import com.alvonia.insight.controller.DeviceController;
import com.alvonia.insight.controller.LocationController;
import com.alvonia.insight.data.LocationInfo;
import com.alvonia.insight.data.QuestionAnswerPair;
import com.alvonia.insight.data.RadioInfo;
import com.alvonia.insight.data.WifiInfo;
import com.alvonia.insight.enums.FileTypes;
import com.alvonia.insight.enums.IpVersions;
import com.alvonia.insight.enums.LtrCriteriaTypes;
import com.alvonia.insight.enums.MeasurementTypes;
import com.alvonia.insight.enums.SpeedtestEndStates;
import com.alvonia.insight.json.LtrCriteria;
import com.alvonia.insight.results.BandwidthResult;
import com.alvonia.insight.results.LatencyResult;
import com.alvonia.insight.results.P3TestResult;
import com.alvonia.insight.results.UdpThroughputResult;
import com.alvonia.insight.results.speedtest.MeasurementPointLatency;
import com.alvonia.insight.results.speedtest.MeasurementPointThroughput;
import com.alvonia.insight.speedtest.ISpeedtestListener;
import com.alvonia.insight.speedtest.MeasurementHelper;
import com.alvonia.insight.speedtest.SpeedtestEngineError;
import com.alvonia.insight.speedtest.SpeedtestEngineStatus;
import com.alvonia.insight.speedtest.common.progress.udp.ProgressUDPStatusSlot;
import com.alvonia.insight.speedtest.common.test.TestEnum;
import com.alvonia.insight.speedtest.common.test.TestInterface;
import com.alvonia.insight.speedtest.common.test.TestServer;
import com.alvonia.insight.speedtest.common.test.TestTCPGeneric;
import com.alvonia.insight.speedtest.common.test.TestTCPGenericFixedSize;
import com.alvonia.insight.speedtest.common.test.TestTCPPing;
import com.alvonia.insight.speedtest.common.test.udp.TestUDPFixedGeneric;
import com.alvonia.insight.timeserver.TimeServer;
import com.alvonia.insight.utils.AirportCodeUtils;
import com.alvonia.insight.utils.JsonUtils;
import com.alvonia.insight.utils.SignatureUtils;
import com.alvonia.insight.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Engine and test callbacks dereference result directly, so a result object must be in place
 * before the engine starts reporting; engineStateChanged and reportPingTime lock on that object,
 * which keeps point lists from changing while stats are computed.
 */
public class SpeedtestController implements
        TestReportListener,
        BlockingMarker,
        PingReportListener,
        TcpReportListener,
        EngineListener {


    public static final String TAG = SpeedtestController.class.getSimpleName();

    /**
     * Initial value of timeoutMs, in milliseconds.
     */
    private static final int DEFAULT_TEST_TIMEOUT = 10000;

    /**
     * State
     */
    private P3TestResult result;
    /**
     * The constructor rejects null, so the REGISTER notification in testReportState, which skips
     * the null check, still has a listener to call.
     */
    private ISpeedtestListener listener;
    private InsightSettings insightSettings;
    /**
     * Read once from the insight configuration and passed to each LatencyResult that the ICMP task
     * creates.
     */
    private String projectId;


    /**
     * Current test info
     */
    private IpVersions ipVersion = IpVersions.Unknown;
    /**
     * Selects which stats branch engineStateChanged and reportTcpRemoteStats run; those methods
     * compare it against TestEnum values instead of asking the reporting test for its type.
     */
    private TestEnum currentTest;

    /**
     * Sensor controllers
     */
    private LocationController locationController;
    private BatteryController batteryController;

    /**
     * Measurement values
     */
    private ArrayList<QuestionAnswerPair> questionAnswerPairs;


    /**
     * Latency specific stuff
     */
    private ArrayList<MeasurementPointLatency> latencyPoints;
    /**
     * firstPing makes the first reported ping land at offset 0. After that, pingTimeOffset grows
     * with each ping and also advances by sampleIntervalMs for each local TCP sample, so both
     * kinds of point share one running time axis.
     */
    private boolean firstPing = true;
    private long pingTimeOffset;


    /**
     * Throughput specific stuff
     */
    private ArrayList<MeasurementPointThroughput> downloadThroughputPoints;
    /**
     * Upload points are built only in reportTcpRemoteStats from the server's per-interval byte
     * counts, while download points arrive one at a time through reportTcpLocalStats.
     */
    private ArrayList<MeasurementPointThroughput> uploadThroughputPoints;
    /**
     * Planned test length and sample spacing in ms. Together they size the last, possibly shorter,
     * interval of time-based tests, and the duration is also the value passed in status
     * notifications.
     */
    private long measurementDurationMs;
    private int sampleIntervalMs;
    /**
     * Expected number of samples. It is the progress denominator in the ping and TCP reports and
     * the sample limit of count-bound samplers.
     */
    private int downloadSampleCount;
    /**
     * Running byte total. reportTcpLocalStats adds each delta, and reportTcpRemoteStats resets it
     * and recomputes it from the server's counts before it becomes BytesTransmitted.
     */
    private long downloadedBytes;
    /**
     * Start timestamp from reportTcpStarttime; reportTcpEndtime subtracts it to get
     * MeasurementDuration.
     */
    private long tcpStartTime;
    /**
     * Used by the TCP and FTP upload tests; it fills downloadRadioInfos and downloadWifiInfos,
     * which reportTcpRemoteStats then reads.
     */
    private RadioWifiSampler downloadSampler;


    /**
     * Speedtest engine
     */
    private SpeedtestEngine engine;


    /**
     * UDP Throughput
     */
    private ArrayList<ProgressUDPStatusSlot> udpDownloadSlots;
    /**
     * Per-slot UDP receive statistics. saveResult turns each slot, in list order, into one client
     * or server point.
     */
    private ArrayList<ProgressUDPStatusSlot> udpUploadSlots;
    /**
     * Spacing in ms between UDP slots, also used as the sampler interval, so sample k and slot k
     * share the time offset k times this value.
     */
    private int udpDownloadSampleInterval;
    private int udpUploadSampleInterval;
    private RadioWifiSampler udpDownloadSampler;
    private RadioWifiSampler udpUploadSampler;
    /**
     * Filled by the samplers while a test runs and read back through MeasurementHelper with a time
     * offset and an interval.
     */
    private ArrayList<RadioInfo> downloadRadioInfos;
    private ArrayList<WifiInfo> downloadWifiInfos;
    private ArrayList<RadioInfo> udpDownloadRadioInfos;
    private ArrayList<RadioInfo> udpUploadRadioInfos;
    private ArrayList<WifiInfo> udpDownloadWifiInfos;
    private ArrayList<WifiInfo> udpUploadWifiInfos;
    /**
     * Sample limits for the UDP samplers; they only apply to the fixed-timeframe type, because the
     * fixed send and receive types sample until stopped.
     */
    private int udpDownloadSampleCount;
    private int udpUploadSampleCount;


    /**
     * ICMP Ping
     */
    private int pingCount;
    /**
     * Kept so abort can cancel the ICMP task; each startIcmpTest replaces it.
     */
    private AsyncTask<Void, Void, LatencyResult> icmpTask;


    /**
     * Meta data
     */
    private String meta = "";
    /**
     * Metadata copied into the result by saveResult; these stay empty strings unless they are set.
     */
    private String campaignId = "";
    private String imsi = "";
    private String imei = "";
    private String customerId = "";
    private String sequenceId = "";
    /**
     * Null until set; saveResult passes it through StringUtils.getCleanString.
     */
    private String questionnaireName;


    /**
     * Misc
     */
    private Context context;
    private int timeoutMs = DEFAULT_TEST_TIMEOUT;
    /**
     * Phase start times. Each is read when the following phase arrives to compute a connecting
     * duration.
     */
    private long controlConnectStartTime;
    private long testConnectStartTime;
    private long socketSetupStartTime;


    /**
     * Throws IllegalArgumentException for a null listener. The context is stored before initState
     * runs, because initState builds the controllers and reads the telephony service from it.
     */
    public SpeedtestController(ISpeedtestListener listener, Context context) {
        if (listener == null) {
            throw new IllegalArgumentException("ISpeedtestListener is NULL");
        }

        // Store objects
        this.listener = listener;
        this.context = context;

        // Get insight configuration
        InsightConfig insightConfig = InsightCore.getInsightConfig();

        // Get the project id from the configuration file
        projectId = insightConfig.PROJECT_ID();

        // The settings wrapper is used to access the insight configuration
        insightSettings = new InsightSettings(this.context);

        // Create state
        initState(this.context, insightConfig);
    }


    /**
     * Initiates a new controller
     *
     * @param context        Context of the application
     * @param insightConfig  Insight configuration
     */
    private void initState(Context context, InsightConfig insightConfig) {

        // Create controllers
        locationController = new LocationController(this.context);
        // The battery and location controllers supply the start and end snapshots for every result
        // this controller builds.
        batteryController = new BatteryController(this.context);

        // Create empty questionnaire object
        questionAnswerPairs = new ArrayList<>();

        // Init latency specific members
        latencyPoints = new ArrayList<>();

        // Init throughput specific members
        downloadThroughputPoints = new ArrayList<>();
        uploadThroughputPoints = new ArrayList<>();

        // Init UDP
        udpDownloadSlots = new ArrayList<>();
        udpUploadSlots = new ArrayList<>();
        downloadRadioInfos = new ArrayList<>();
        downloadWifiInfos = new ArrayList<>();
        udpDownloadRadioInfos = new ArrayList<>();
        udpUploadRadioInfos = new ArrayList<>();
        udpDownloadWifiInfos = new ArrayList<>();
        udpUploadWifiInfos = new ArrayList<>();

        // Get IMEI and IMSI
        if (insightConfig.BANDWDITH_TEST_MANAGER_GET_IMEI_IMSI()) {
            // IMEI and IMSI are read only when the configuration flag is set; otherwise they stay
            // empty strings and saveResult stores those.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = StringUtils.getCleanString(telephonyManager.getDeviceId());
            imsi = StringUtils.getCleanString(telephonyManager.getSubscriberId());
        }
    }


    /**
     * Does nothing when no location controller exists.
     */
    public void stopLocation() {
        if (locationController != null) {
            locationController.stopListening();
        }
    }


    /**
     * One specific SSID overrides the requested mode with RailNet; on any other network the
     * caller's mode is used.
     */
    public void startLocation(LocationController.ProviderMode mode) {
        if (locationController != null) {

            // Checking if the user is in a DB Wi-Fi and starts the location 
            // service accordingly
            if (InsightCore.getWifiController().getWifiInfo().WifiSSID.equals("Telekom_ICE")) {
                locationController.startListening(LocationController.ProviderMode.RailNet);
            } else {
                locationController.startListening(mode);
            }

        }
    }


    /**
     * Stored here and copied into the result only when saveResult runs, so a value set while a
     * test is running still reaches that test's result.
     */
    public void setMeta(String meta) {
        this.meta = meta;
    }


    public void setQuestionnaireName(String questionnaireName) {
        this.questionnaireName = questionnaireName;
    }


    /**
     * The ICMP task is cancelled with cancel(false), which does not interrupt its thread, so it
     * stops at its next isCancelled check between ping lines. The engine is aborted on a new
     * thread that this method then joins, so the caller still blocks until engine.abort returns.
     * Exceptions from abort are printed and swallowed.
     */
    public void abort() {
        // Cancel the current ICMP task
        if (icmpTask != null) {
            icmpTask.cancel(false);
        }

        // Create & run a thread in order to abort the engine
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (engine != null) {
                        engine.abort();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
        t.start();

        // Wait for the engine to stop
        try {
            // An interrupt ends the wait early and is only printed; the abort thread keeps running
            // on its own.
            t.join();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets IpVersion and Server on the current result. The version comes from resolving the
     * control server name, and the address is picked from the first test's server list only,
     * matching that version. Both steps do DNS lookups on the calling thread.
     */
    private void setServerInfo(TestInterface[] tests) {
        ipVersion = resolveIpVersion(InsightCore.getInsightConfig().P3ST_CONTROL_SERVER());
        result.IpVersion = ipVersion;

        // With no tests, or no server on the first test, only IpVersion is set and Server keeps
        // its earlier value.
        if (tests != null && tests.length > 0) {
            TestServer testServer = tests[0].getTestServer();

            if (testServer != null) {
                result.Server = pickServerAddress(testServer.ips);
            }
        }
    }


    /**
     * InetAddress.getByName yields one address. Any address that is not an Inet6Address counts as
     * IPv4, and a failed lookup gives Unknown.
     */
    private IpVersions resolveIpVersion(String controlServer) {
        // Run a name lookup on the control server.
        InetAddress address;
        try {
            address = InetAddress.getByName(controlServer);

        } catch (UnknownHostException e) {
            return IpVersions.Unknown;
        }

        // Determine the address type that was resolved.
        if (address instanceof Inet6Address) {
            return IpVersions.IPv6;

        } else {
            return IpVersions.IPv4;
        }

    }


    /**
     * Returns the first entry whose resolved family matches ipVersion, and treats Unknown like
     * IPv4. For example, with IPv6 and a list holding an IPv4 literal followed by an IPv6 literal,
     * the first entry is skipped and the second is returned. Entries that fail to resolve are
     * skipped. An empty string means the list was null or nothing matched.
     */
    private String pickServerAddress(String[] addresses) {
        if (addresses == null) {
            return "";
        }

        // Try to pick appropriate address according to ip version.
        for (String address : addresses) {
            InetAddress inetAddress;
            try {
                inetAddress = InetAddress.getByName(address);

            } catch (UnknownHostException e) {
                e.printStackTrace();
                continue;
            }

            if (ipVersion == IpVersions.IPv6) {
                if (inetAddress instanceof Inet6Address) {
                    return address;
                }

            } else {
                if (inetAddress instanceof Inet4Address) {
                    return address;
                }

            }
        }

        // We haven't found matching address.
        return "";
    }


    /**
     * Returns at once when there is no result. Metadata is copied in at save time. Only
     * BandwidthResult, LatencyResult and UdpThroughputResult are stored, as BWR, LTR and UTR; any
     * other result type gets the metadata but is not stored.
     */
    private void saveResult() {
        if (result == null) {
            return;
        }

        // Set all needed values based on the current configuration
        result.Meta = meta;
        result.CampaignId = campaignId;
        result.SequenceID = sequenceId;
        result.CustomerID = customerId;
        result.IMEI = imei;
        result.IMSI = imsi;
        // toArray builds a new array, so pairs added to the list later do not reach this result.
        result.QuestionAnswerList = questionAnswerPairs.toArray(new QuestionAnswerPair[questionAnswerPairs.size()]);
        result.QuestionnaireName = StringUtils.getCleanString(questionnaireName);

        if (result instanceof BandwidthResult) {
            InsightCore.getDatabaseHelper().addResult(
                    FileTypes.BWR,
                    result);

        } else if (result instanceof LatencyResult) {
            InsightCore.getDatabaseHelper().addResult(
                    FileTypes.LTR,
                    result);

        } else if (result instanceof UdpThroughputResult) {

            // Prepare the client stats
            ArrayList clientStats = new ArrayList<>();
            // Each slot's sensor lookup uses the offset before it is advanced, and its point gets
            // the advanced offset. With a 500 ms interval, slot 0 reads sensors at 0 and is
            // stamped 500, and slot 1 reads at 500 and is stamped 1000.
            int timeOffset = 0;
            for (int i = 0; i < udpDownloadSlots.size(); i++) {
                RadioInfo ri = MeasurementHelper.getRadioInfo(
                        timeOffset, udpDownloadSampleInterval, udpDownloadRadioInfos);
                WifiInfo wi = MeasurementHelper.getWifiInfo(
                        timeOffset, udpDownloadSampleInterval, udpDownloadWifiInfos);

                ProgressUDPStatusSlot slot = udpDownloadSlots.get(i);
                timeOffset += udpDownloadSampleInterval;
                // Client points use the client package size; the upload slots below use the server
                // package size.
                clientStats.add(MeasurementHelper.createUdpThroughputPoint(slot.firstPkgTime, slot.lastPkgTime, ((UdpThroughputResult) result).MeasurementPackageSizeClient, slot.pkgsReceived, slot.jitterSum, slot.jitterPkgCnt, ri, wi, timeOffset));
            }

            // Calculate the final stats
            ((UdpThroughputResult) result).calculateClientStats(clientStats);

            // Prepare the server stats
            ArrayList serverStats = new ArrayList<>();
            // The upload slots repeat the same offset scheme from 0 and become the server stats.
            timeOffset = 0;
            for (int i = 0; i < udpUploadSlots.size(); i++) {
                RadioInfo ri = MeasurementHelper.getRadioInfo(
                        timeOffset, udpUploadSampleInterval, udpUploadRadioInfos);
                WifiInfo wi = MeasurementHelper.getWifiInfo(
                        timeOffset, udpUploadSampleInterval, udpUploadWifiInfos);

                ProgressUDPStatusSlot slot = udpUploadSlots.get(i);
                timeOffset += udpUploadSampleInterval;
                serverStats.add(MeasurementHelper.createUdpThroughputPoint(slot.firstPkgTime, slot.lastPkgTime, ((UdpThroughputResult) result).MeasurementPackageSizeServer, slot.pkgsReceived, slot.jitterSum, slot.jitterPkgCnt, ri, wi, timeOffset));
            }

            // Calculate the final stats
            ((UdpThroughputResult) result).calculateServerStats(serverStats);

            // Save the result to the database
            InsightCore.getDatabaseHelper().addResult(
                    FileTypes.UTR,
                    result);
        }
    }


    /**
     * This classes implements a separate thread for sampling radio and wifi
     * network stats during measurement
     */
    private class RadioWifiSampler extends Thread {
        /**
         * Volatile so that a clear from a callback thread is seen by the sampling loop. The clear
         * only takes effect after the current sleep ends, which is why callers join afterwards
         * when they need the samples complete.
         */
        public volatile boolean running = true;
        private int sampleCount;
        private int intervalMs;
        private TestEnum testType;
        ArrayList<RadioInfo> radioInfos;
        ArrayList<WifiInfo> wifiInfos;


        /**
         * Create a new instance of the radio-wifi sampler
         *
         * @param testType       Type of test
         * @param sampleCount    Number of samples to take
         * @param intervalMs     Interval between two consecutive samples
         * @param radioInfos     Container for radio samples
         * @param wifiInfos      Container for wifi samples
         */
        public RadioWifiSampler(TestEnum testType, int sampleCount, int intervalMs, ArrayList<RadioInfo> radioInfos, ArrayList<WifiInfo> wifiInfos) {
            // The lists are the controller's own fields, so samples land directly where saveResult
            // and reportTcpRemoteStats read them.
            this.testType = testType;
            this.intervalMs = intervalMs;
            this.sampleCount = sampleCount;
            this.radioInfos = radioInfos;
            this.wifiInfos = wifiInfos;
        }


        @Override
        public void run() {
            // Size-bound tests (TCP upload by size, FTP upload by file size, UDP fixed send and
            // receive) have no known end time, so they sample until running is cleared. Every
            // other type takes at most sampleCount samples.
            if ((testType == TestEnum.TEST_TCPUPLOAD_SIZE)
                    || (testType == TestEnum.TEST_FTPUPFILESIZE)
                    || (testType == TestEnum.TEST_UDP_FIXEDSENDDATA)
                    || (testType == TestEnum.TEST_UDP_FIXEDRECEIVEDATA)) {

                while (running) {
                    // Add current values to containers
                    radioInfos.add(InsightCore.getRadioController().getRadioInfoForDefaultDataSim());
                    wifiInfos.add(InsightCore.getWifiController().getWifiInfo());

                    // Sleep for configured interval
                    try {
                        // An interrupt during sleep is printed and the loop goes on; only the
                        // running flag ends it.
                        sleep(intervalMs);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                // The flag is checked after each sample, so a sampler stopped before it starts
                // still records one sample when sampleCount is positive; with sampleCount 0 it
                // records none.
                for (int i = 0; i < sampleCount; i++) {
                    // Add current values to containers
                    radioInfos.add(InsightCore.getRadioController().getRadioInfoForDefaultDataSim());
                    wifiInfos.add(InsightCore.getWifiController().getWifiInfo());

                    // Check if the sampler should stop
                    if (!running) {
                        return;
                    }

                    // Sleep for configured interval
                    try {
                        sleep(intervalMs);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Start an ICMP test with a custom configuration
     *
     * @param server                   Name (or iP) of the server
     * @param pings                    Number of pings
     * @param pauseBetweenMeasurements Delay in milliseconds between the pings
     * @param timeout                  Test timeout
     * @param size                     Size of the ping packets in bytes
     * @param test                     Whether the configured LTR criteria select the servers
     */
    public void startIcmpTest(String server, int pings, int pauseBetweenMeasurements, int timeout, int size, boolean test) {
        // Clears earlier question-answer pairs. THREAD_POOL_EXECUTOR lets the task run alongside
        // other AsyncTasks instead of queueing on the default serial executor. With test false
        // only the given server is pinged; with true the configured LTR servers are tried in the
        // order chosen by the stored criteria type.
        questionAnswerPairs = new ArrayList<>();
        icmpTask = new IcmpPingTask(server, pings, pauseBetweenMeasurements, timeout, size, test).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Start an ICMP test with a custom configuration
     *
     * @param server                   Name (or iP) of the server
     * @param pings                    Number of pings
     * @param pauseBetweenMeasurements Delay in milliseconds between the pings
     * @param timeout                  Test timeout
     * @param size                     Size of the ping packets in bytes
     */
    public void startIcmpTest(String server, int pings, int pauseBetweenMeasurements, int timeout, int size) {
        // Pings only the given server, with no criteria ordering and no criteria saved.
        startIcmpTest(server, pings, pauseBetweenMeasurements, timeout, size, false);
    }


    /**
     * Implements the testing with ping on a separate thread
     */
    private class IcmpPingTask extends AsyncTask<Void, Void, LatencyResult> {
        /**
         * address starts as the caller's server and is overwritten with each criterion's address
         * as the loop tries them, so after the loop it holds the last one tried.
         */
        private String address;
        private int pauseMs;
        /**
         * Shadows the controller's pingCount; everything in this task uses its own count.
         */
        private int pingCount;
        private int timeoutMs;
        private int packetSize;
        private boolean useCriteria;
        /**
         * Read from settings when the task is built, so settings changed later do not affect a
         * running task.
         */
        private String[] servers;
        private LtrCriteriaTypes criteriaType;


        /**
         * New ICMP task
         *
         * @param address  Server name or IP
         * @param count    Number of pings (overall)
         * @param pause    Delay between two ping measurements
         * @param timeout  Ping timeout
         * @param size     Ping packet size in bytes
         */
        public IcmpPingTask(String address, int count, int pause, int timeout, int size, boolean useCriteria) {
            this.address = address;
            this.pingCount = count;
            this.pauseMs = pause;
            this.timeoutMs = timeout;
            this.packetSize = size;
            this.useCriteria = useCriteria;

            // Pauses below 200 ms are raised to 200. For example, a 50 ms request becomes 200 and
            // is written as -i 0.2 in the command.
            if (pauseMs < 200) {
                pauseMs = 200;
            }

            // The expected duration reported is pings times timeout; 10 pings at 1000 ms give
            // 10000. The same figure is sent again with PING.
            if (listener != null) {
                listener.onTestStatusChanged(
                        SpeedtestEngineStatus.CONNECT,
                        SpeedtestEngineError.OK,
                        pingCount * this.timeoutMs);
            }

            InsightSettings insightSettings =
                    InsightCore.getInsightSettings();

            this.servers = insightSettings.getLtrServers();

            // Enum.valueOf throws IllegalArgumentException when the stored name matches no
            // constant, and that happens here in the constructor, on the thread that calls
            // startIcmpTest.
            this.criteriaType = LtrCriteriaTypes.valueOf(insightSettings.getLtrCriteriaType());
        }


        /**
         * Tries the selected criteria in order until one ping run yields at least one parsed
         * reply. A fresh LatencyResult is made for each attempt, so the returned result belongs to
         * the last attempt. Returns null when cancelled before starting or between pings, and also
         * when the criteria list is empty.
         */
        @Override
        protected LatencyResult doInBackground(Void... voids) {
            //Abort if the task was canceled
            if (isCancelled() == true) {
                return null;
            }

            List<LtrCriteria> criteria;
            // Without criteria the CTItem path yields exactly one entry, holding the supplied
            // address.
            if (useCriteria) {
                criteria = selectCriteria(servers, criteriaType, address);

            } else {
                criteria = selectCriteria(servers, LtrCriteriaTypes.CTItem, address);
            }

            // Create a new result object
            LatencyResult result = null;

            for (int index = 0; index < criteria.size(); index++) {
                // elapsedRealtime keeps counting during deep sleep and uptimeMillis does not; they
                // give DurationOverall and DurationOverallNoSleep for the same attempt.
                long timeStartDurationOverall = SystemClock.elapsedRealtime();
                long timeStartDurationOverallNoSleep = SystemClock.uptimeMillis();

                LtrCriteria criterion = criteria.get(index);
                // totalTests counts every attempt, successful or not. Once saved, it drives the
                // TotalTests ordering on later runs.
                criterion.totalTests++;

                address = criterion.address;
                final ArrayList<MeasurementPointLatency> points = new ArrayList<>();

                result = new LatencyResult(
                        projectId,
                        insightSettings.getClientId());

                // Store sensor data from when the test starts
                result.BatteryInfoOnStart = batteryController.getBatteryInfo();
                result.LocationInfoOnStart = locationController.getLastLocationInfo();
                result.ScreenStateOnStart = DeviceController.getScreenState(context);
                result.MeasurementType = MeasurementTypes.IPING;
                result.TimeInfoOnStart = TimeServer.getTimeInfo();
                // LtrId is derived from the start time info and the result's GUID, so it is fixed
                // as soon as TimeInfoOnStart is taken.
                result.LtrId = SignatureUtils.computeSignature(
                        result.TimeInfoOnStart,
                        result.GUID);
                result.MemoryInfoOnStart = DeviceController.getMemoryInfo(context);
                result.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                result.TrafficInfoOnStart = DeviceController.getTrafficInfo();
                result.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
                result.DeviceInfo = DeviceController.getDeviceInfo(context);
                result.Pings = pingCount;
                result.Pause = pauseMs;
                result.Server = address;

                // Check if the supplied address is a name or IP and resolve it
                String pingPrefix = "ping";
                // If resolution fails, the original string goes to ping unchanged and the IPv4
                // command is used; an IPv6 result switches the command to ping6.
                String resolvedAddress = address;
                try {
                    InetAddress inetAddress = InetAddress.getByName(address);
                    resolvedAddress = inetAddress.getHostAddress();

                    if (inetAddress instanceof Inet6Address) {
                        pingPrefix = "ping6";
                    }

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

                // Create the ping command from the configuration
                String pingCommand = pingPrefix
                        + " -i "
                        + (pauseMs / 1000.0)
                        + " -W "
                        + (timeoutMs / 1000.0)
                        + " -c "
                        + pingCount
                        + " -s "
                        + packetSize
                        + " "
                        + resolvedAddress;

                // The command just built turns milliseconds into seconds. For example, 5 pings, a
                // 200 ms pause, a 1000 ms timeout and 56-byte packets give ping -i 0.2 -W 1.0 -c 5
                // -s 56 and then the address. success turns true on the first parsed reply of this
                // attempt, and successfulPings counts the parsed replies.
                boolean success = false;
                int successfulPings = 0;
                Process process = null;
                BufferedReader bufferedReader = null;

                try {
                    // Notify the listener of state change
                    if (listener != null) {
                        listener.onTestStatusChanged(
                                SpeedtestEngineStatus.PING,
                                SpeedtestEngineError.OK,
                                pingCount * timeoutMs);
                    }

                    // Create a new process that runs the ping command in the console
                    process = Runtime.getRuntime().exec(pingCommand);

                    // Create a reader that gets the output of the ping
                    bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    // Read first line of returning data
                    //noinspection UnusedAssignment
                    String output = bufferedReader.readLine();

                    // Save the timestamp when the ping request starts
                    long timeStartOfPing = SystemClock.elapsedRealtime();

                    // The first output line is read and dropped before this loop, because ping
                    // prints a header before its replies. Each iteration then reads one line, so
                    // pingCount lines are consumed, and each Delta is measured from the moment
                    // after the header arrived.
                    for (int i = 0; i < pingCount; i++) {
                        // Check if the async task was cancelled
                        if (isCancelled() == true) {
                            // The finally block still runs after this return and destroys the
                            // process.
                            bufferedReader.close();
                            return null;
                        }

                        // Get the output of the ping from the reader
                        output = bufferedReader.readLine();

                        // Create a new measurement point
                        MeasurementPointLatency p = new MeasurementPointLatency();

                        // Set time relative to when the first ping was sent
                        p.Delta = SystemClock.elapsedRealtime() - timeStartOfPing;

                        // Get the current cell tower and wifi signal strength info
                        RadioInfo ri = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                        // Each point carries the connection type, network type and RX level read
                        // when its line arrived.
                        p.ConnectionType = ri.ConnectionType;
                        p.NetworkType = ri.NetworkType;
                        p.RxLev = ri.RXLevel;

                        // Parse the output to get ping response time
                        int numberPosition = -1;
                        // A reply line is recognized by its token count. Split on single spaces, a
                        // line of 8 or 9 tokens has the time token second to last. For example, 64
                        // bytes from host: icmp_seq=1 ttl=57 time=12.3 ms has 8 tokens, so index 6
                        // holds time=12.3, which parses to 12.3 and rounds to an Rtt of 12. Lines
                        // of any other shape add a point with Rtt left as created.
                        if ((output != null) && (output.length() > 0)) {
                            String[] splittedString = output.split(" ");

                            if ((splittedString.length == 8) || (splittedString.length == 9)) {
                                numberPosition = splittedString.length - 2;
                            }

                            if ((numberPosition == 6) || (numberPosition == 7)) {
                                String numberString = splittedString[numberPosition];
                                numberString = numberString.replace("time=", "");
                                // A time token that does not parse as a number throws, and the
                                // catch below then ends this attempt's loop.
                                double val = Double.parseDouble(numberString);
                                p.Rtt = (int) Math.round(val);
                                success = true;
                                successfulPings += 1;

                                // Notify the listeners about the progress
                                if (listener != null) {
                                    // Progress is i over pingCount before the count moves on, so
                                    // with 10 pings the last reply reports 0.9. An Rtt of -1 is
                                    // shown as 0.
                                    listener.onPingProgress(
                                            i / (float) pingCount,
                                            (p.Rtt == -1) ? (0) : p.Rtt);
                                }
                            }
                        }

                        // Every line read adds a point, parsed or not, so points.size() equals the
                        // number of reply lines consumed.
                        points.add(p);
                    }

                    // Close the reader
                    bufferedReader.close();


                } catch (Exception e) {
                    // Any failure in exec, reading or parsing ends the ping loop for this attempt.
                    // The values gathered so far still go into the result below.
                    Log.e(TAG, "IcmpTestAsyncTask: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Closing the reader and destroying the process here covers the cancel return
                    // and the exception path as well as the normal one.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (process != null) {
                        process.destroy();
                    }
                }

                // Each attempt records Finish and OK; Success only shows whether any reply parsed.
                result.TestEndState = SpeedtestEndStates.Finish;
                result.TestErrorReason = SpeedtestEngineError.OK;
                result.Success = success;
                result.SuccessfulPings = successfulPings;

                // Stats are computed only when at least one point exists, and calcRatShare is
                // given result.MeasurementPoints.
                if (points.size() > 0) {
                    result.calculateStats(points);
                    result.calcRatShare(result.MeasurementPoints);
                }

                result.BatteryInfoOnEnd = batteryController.getBatteryInfo();
                result.LocationInfoOnEnd = locationController.getLastLocationInfo();
                result.ScreenStateOnEnd = DeviceController.getScreenState(context);
                result.MemoryInfoOnEnd = DeviceController.getMemoryInfo(context);
                result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                result.TimeInfoOnEnd = TimeServer.getTimeInfo();
                result.TrafficInfoOnEnd = DeviceController.getTrafficInfo();
                result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                result.DurationOverallNoSleep = SystemClock.uptimeMillis() - timeStartDurationOverallNoSleep;
                result.DurationOverall = SystemClock.elapsedRealtime() - timeStartDurationOverall;
                // Uses the address of this attempt, which is the last criterion tried.
                result.AirportCode = AirportCodeUtils.getAirportCode(address);

                // The first attempt with a parsed reply ends the search; later criteria are
                // neither tried nor counted.
                if (success) {
                    criterion.successfulTests++;
                    break;
                }
            }

            // Counters are written back when criteria are used and the configured type is not
            // CTItem. This runs after the loop so that the increments above are included.
            if (useCriteria && (criteriaType != LtrCriteriaTypes.CTItem)) {
                saveCriteria(criteria);
            }

            // When the configuration flag is set, both location snapshots are replaced with empty
            // LocationInfo objects before the result leaves the task.
            if (InsightCore.getInsightConfig().CLEAR_LTR_LOCATION_INFO() && (result != null)) {
                result.LocationInfoOnStart = new LocationInfo();
                result.LocationInfoOnEnd = new LocationInfo();
            }

            return result;
        }


        /**
         * Runs on the main thread. The task's result becomes the controller's result before
         * saveResult, which reads that field. After cancel(), AsyncTask calls onCancelled instead
         * of this method, so the null branch here is reached when there were no criteria to try.
         */
        @Override
        protected void onPostExecute(LatencyResult latencyResult) {
            super.onPostExecute(latencyResult);
            if (latencyResult != null) {
                result = latencyResult;
                saveResult();

                if (listener != null) {
                    listener.onTestStatusChanged(
                            SpeedtestEngineStatus.END,
                            SpeedtestEngineError.OK,
                            0);
                }

            } else {
                if (listener != null) {
                    listener.onTestStatusChanged(
                            SpeedtestEngineStatus.ABORTED,
                            SpeedtestEngineError.OK,
                            0);
                }
            }
        }


        /**
         * Stores one string per criterion, built with toString; identical strings collapse into
         * one set entry. Only the criteria from this run are in the set.
         */
        private void saveCriteria(List<LtrCriteria> criteria) {
            Set<String> set = new HashSet<>();
            for (LtrCriteria item : criteria) {
                set.add(item.toString());
            }
            InsightCore.getInsightSettings().setLtrCriteria(set);
        }


        /**
         * Starts with a fresh criterion for each configured server, then swaps in the stored
         * record for every server whose address matches, so counters carry over between runs. The
         * type then sets the order: CTItem ignores the servers and returns only actual; Random
         * shuffles; FullSuccessful and TotalTests sort ascending, fewest first; NoChange keeps the
         * configured order. A type with no case here returns an empty list.
         */
        private List<LtrCriteria> selectCriteria(String[] servers, LtrCriteriaTypes type, String actual) {
            List<LtrCriteria> result = new LinkedList<>();

            List<LtrCriteria> incoming = new LinkedList<>();
            // Generate temporary criteria for each server
            for (String server : servers) {
                LtrCriteria item = new LtrCriteria();
                item.address = server;
                incoming.add(item);
            }

            // Replace data from all collected data
            Set<String> collected = InsightCore.getInsightSettings().getLtrCriteria();
            List<LtrCriteria> criteria = new LinkedList<>();

            // Stored entries that fail to parse are skipped. If several stored entries share an
            // address, the one iterated last wins, and the Set interface defines no iteration
            // order.
            if (collected != null) {
                for (String item : collected) {
                    LtrCriteria data = JsonUtils.fromJson(item, LtrCriteria.class);
                    if (data != null) {
                        criteria.add(data);
                    }
                }
            }
            // A server listed twice gets the same stored object at both positions, so the two
            // share counters.
            for (LtrCriteria entry : criteria) {
                for (int i = 0; i < servers.length; i++) {
                    if (servers[i].equals(entry.address)) {
                        incoming.set(i, entry);
                    }
                }
            }

            // Process criteria
            switch (type) {
                case CTItem:
                    LtrCriteria temp = new LtrCriteria();
                    temp.address = actual;
                    result.add(temp);
                    break;

                case Random:
                    // Seeded with nanoTime, so each run draws a new order.
                    Collections.shuffle(incoming, new Random(System.nanoTime()));
                    result = new LinkedList<>(incoming);
                    break;

                case FullSuccessful:
                    // Collections.sort is stable, so servers with equal counts keep their
                    // configured order. Successful counts of 3, 0, 1 come out as 0, 1, 3.
                    Collections.sort(incoming, new Comparator<LtrCriteria>() {
                        public int compareSuccessfulTests(LtrCriteria lhs, LtrCriteria rhs) {
                            return lhs.successfulTests - rhs.successfulTests;
                        }

                        @Override
                        public int compare(LtrCriteria lhs, LtrCriteria rhs) {
                            return compareSuccessfulTests(lhs, rhs);
                        }
                    });
                    result = new LinkedList<>(incoming);
                    break;

                case TotalTests:
                    // Same ascending order on totalTests: servers tried least often come first.
                    // Totals of 5, 2, 2 give the two 2s in their configured order, then 5.
                    Collections.sort(incoming, new Comparator<LtrCriteria>() {
                        public int compareTotalTests(LtrCriteria lhs, LtrCriteria rhs) {
                            return lhs.totalTests - rhs.totalTests;
                        }

                        @Override
                        public int compare(LtrCriteria lhs, LtrCriteria rhs) {
                            return compareTotalTests(lhs, rhs);
                        }
                    });
                    result = new LinkedList<>(incoming);
                    break;

                case NoChange:
                    // Returns the working list itself, in configured order.
                    result = incoming;
                    break;
            }

            return result;
        }
    }


    /**
     * Only the error code is kept, mapped to SpeedtestEngineError; the message is dropped, and a
     * later report overwrites an earlier one. engineStateChanged reads this reason on END to
     * choose between saving as failed and saving as finished.
     */
    @Override
    public void engineReportMessage(EngineError error, String message) {
        result.TestErrorReason = MeasurementHelper.toSpeedtestEngineError(error);
    }


    /**
     * Terminal states stop the samplers, ERROR and END compute the stats, and then ERROR and END
     * save the result while ABORTED only notifies. Aborted engine tests are therefore never saved
     * here.
     */
    @Override
    public void engineStateChanged(EngineState newState) {
        synchronized (result) {
            // Stop the radio and wifi sampling threads if the test failed or ended
            if ((newState == EngineState.ERROR) ||
                    (newState == EngineState.END) ||
                    (newState == EngineState.ABORTED)) {

                // Only the flag is cleared; there is no join, so the sampler ends after its
                // current sleep.
                if (downloadSampler != null) {
                    if (downloadSampler.running) {
                        downloadSampler.running = false;
                    }
                }

                if (udpDownloadSampler != null) {
                    if (udpDownloadSampler.running) {
                        udpDownloadSampler.running = false;
                    }
                }

                if (udpUploadSampler != null) {
                    if (udpUploadSampler.running) {
                        udpUploadSampler.running = false;
                    }
                }
            }

            // Finish stats calculation on test error or end
            if ((newState == EngineState.ERROR) || (newState == EngineState.END)) {

                // Calculate stats: ping
                if (currentTest == TestEnum.TEST_TCPPING) {
                    ((LatencyResult) result).calculateStats(latencyPoints);
                }

                // Calculate stats: download throughput
                if ((currentTest == TestEnum.TEST_TCPDOWNLOAD) || (currentTest == TestEnum.TEST_TCPDOWNLOAD_SIZE) || (currentTest == TestEnum.TEST_FTPDOWNFILESIZE) || (currentTest == TestEnum.TEST_FTPDOWNPERIOD)) {

                    // The last-slot correction needs at least one point; the stats below are
                    // calculated even when the list is empty.
                    if (!downloadThroughputPoints.isEmpty()) {
                        if ((currentTest == TestEnum.TEST_TCPDOWNLOAD) || (currentTest == TestEnum.TEST_FTPDOWNPERIOD)) {
                            // If the last download sample is smaller than a defined interval
                            long mod = measurementDurationMs % sampleIntervalMs;
                            // In time-based downloads the final sample covers only the remainder
                            // of the duration divided by the interval. For example, 10500 ms with
                            // 1000 ms slots leaves 500 ms; a last slot of 62500 bytes is 500000
                            // bits over 0.5 s, a rate of 1000000, and its Delta becomes 10500. An
                            // exact multiple leaves the last point unchanged.
                            int index = downloadThroughputPoints.size() - 1;
                            if (mod != 0) {
                                MeasurementPointThroughput msp = downloadThroughputPoints.get(index);
                                msp.ThroughputRate = (int) (msp.BytesTransmitted * 8L / (mod / 1000.0));
                                msp.Delta = measurementDurationMs;
                            }

                        } else if ((currentTest == TestEnum.TEST_TCPDOWNLOAD_SIZE) || (currentTest == TestEnum.TEST_FTPDOWNFILESIZE)) {
                            // If the last download sample is smaller than a defined interval
                            int index = downloadThroughputPoints.size() - 1;
                            MeasurementPointThroughput msp = downloadThroughputPoints.get(index);
                            // In size-based downloads the length of the last slot comes from the
                            // measured duration. With 4300 ms and 5 points at 1000 ms, mod is
                            // -700, so the last slot is 300 ms long. A positive mod keeps the
                            // full-interval rate. This branch rewrites the last point only when
                            // mod <= 0.
                            long mod = (((BandwidthResult) result).MeasurementDuration - (downloadThroughputPoints.size() * sampleIntervalMs));
                            if (mod <= 0) {
                                msp.ThroughputRate = (int) (msp.BytesTransmitted * 8L / ((sampleIntervalMs + mod) / 1000.0));
                                msp.Delta = ((BandwidthResult) result).MeasurementDuration;
                            }
                        }
                    }

                    ((BandwidthResult) result).calculateStats(downloadThroughputPoints);
                    ((BandwidthResult) result).BytesTransmitted = downloadedBytes;
                }
            }

            // Save all results on test error
            if (newState == EngineState.ERROR) {
                // Store sensor values after test is done
                result.BatteryInfoOnEnd = batteryController.getBatteryInfo();
                // End snapshots are taken here for errors, because the FINISHED phase that
                // normally records them may not have run; Success keeps whatever value it already
                // had.
                result.LocationInfoOnEnd = locationController.getLastLocationInfo();
                result.MemoryInfoOnEnd = DeviceController.getMemoryInfo(context);
                result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                result.TimeInfoOnEnd = TimeServer.getTimeInfo();
                result.TrafficInfoOnEnd = DeviceController.getTrafficInfo();
                result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();

                // Save file to disk
                saveResult();

                // Notify the listeners
                if (listener != null) {
                    // The reason sent is whichever error testReportError or engineReportMessage
                    // reported last.
                    listener.onTestStatusChanged(
                            SpeedtestEngineStatus.ERROR,
                            result.TestErrorReason,
                            measurementDurationMs);
                }

                // Or only save if all is ok
            } else if (newState == EngineState.END) {
                // A test can reach END with an error reason already recorded. It is then saved
                // with Success false and reported as ERROR, overriding a Success true set at
                // FINISHED.
                if (result.TestErrorReason != SpeedtestEngineError.OK) {
                    // Store sensor values after test is done
                    result.BatteryInfoOnEnd = batteryController.getBatteryInfo();
                    result.LocationInfoOnEnd = locationController.getLastLocationInfo();
                    result.MemoryInfoOnEnd = DeviceController.getMemoryInfo(context);
                    result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                    result.TimeInfoOnEnd = TimeServer.getTimeInfo();
                    result.TrafficInfoOnEnd = DeviceController.getTrafficInfo();
                    result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                    result.Success = false;

                    // Save file to disk
                    saveResult();

                    // Notify the listeners
                    if (listener != null) {
                        listener.onTestStatusChanged(
                                SpeedtestEngineStatus.ERROR,
                                result.TestErrorReason,
                                measurementDurationMs);
                    }

                } else {
                    // A clean END keeps the Success value from FINISHED and only sets the end
                    // state.
                    result.TestEndState = SpeedtestEndStates.Finish;

                    // Save file to disk
                    saveResult();

                    // Notify the listeners
                    if (listener != null) {
                        listener.onTestStatusChanged(
                                SpeedtestEngineStatus.END,
                                SpeedtestEngineError.OK,
                                measurementDurationMs);
                    }
                }

            } else if (newState == EngineState.ABORTED) {
                // Notify the listeners
                if (listener != null) {
                    // Aborted engine tests are reported to the listener, but saveResult is not
                    // called.
                    listener.onTestStatusChanged(
                            SpeedtestEngineStatus.ABORTED,
                            SpeedtestEngineError.OK,
                            measurementDurationMs);
                }
            }
        }
    }


    @Override
    public void engineReportDetailedState(EngineDetailedState detailedState) {
        if (detailedState == EngineDetailedState.CONTROL_CONNECTING) {
            result.TestEndState = SpeedtestEndStates.ConnectingToControlServer;

            // Notify the listeners
            if (listener != null) {
                listener.onTestStatusChanged(
                        SpeedtestEngineStatus.CONNECT_CONTROL,
                        SpeedtestEngineError.OK,
                        measurementDurationMs);
            }

            // Paired with CONTROL_REQUEST below; both readings use elapsedRealtime.
            controlConnectStartTime = SystemClock.elapsedRealtime();

        } else if (detailedState == EngineDetailedState.CONTROL_REQUEST) {
            result.TestEndState = SpeedtestEndStates.ConnectedToControlServer;

            // Notify the listeners
            if (listener != null) {
                listener.onTestStatusChanged(
                        SpeedtestEngineStatus.REQUEST,
                        SpeedtestEngineError.OK,
                        measurementDurationMs);
            }

            // Control connection time is the gap from CONTROL_CONNECTING to CONTROL_REQUEST.
            result.ConnectingTimeControlServer = SystemClock.elapsedRealtime() - controlConnectStartTime;
        }
    }


    @Override
    public void engineUpdateConfig(EngineConfig config) {
        // Do nothing
    }


    /**
     * Unwraps each handler to its test, sets the server info from them, and always returns true.
     * The DNS lookups in setServerInfo run on the thread that calls this.
     */
    @Override
    public boolean runForegroundTests(TestHandler[] tests) {
        TestInterface[] foregroundTests = new TestInterface[tests.length];
        for (int i = 0; i < tests.length; i++) {
            foregroundTests[i] = tests[i].getTest();
        }

        setServerInfo(foregroundTests);
        return true;
    }


    @Override
    public void testReportError(TestInterface test, EngineError error, String message) {
        // Shares TestErrorReason with engineReportMessage; whichever reports last sets the reason
        // checked at END.
        result.TestErrorReason = MeasurementHelper.toSpeedtestEngineError(error);
    }


    /**
     * Connection times come from pairs of phases: CONNECT to REGISTER for the test-server control
     * connection, and SETUP_SOCKETS to RUNNING for socket setup. The phase checks run one after
     * another, so a single call can both set general fields and start samplers for its test type.
     */
    @Override
    public void testReportState(TestInterface test, TestPhase newState) {
        TestEnum type = test.getTestType();

        if (newState == TestPhase.CONNECT) {
            result.TestEndState = SpeedtestEndStates.ConnectingToTestServer;

            // Notify the listeners
            if (listener != null) {
                listener.onTestStatusChanged(
                        SpeedtestEngineStatus.CONNECT,
                        SpeedtestEngineError.OK,
                        measurementDurationMs);
            }

            testConnectStartTime = SystemClock.elapsedRealtime();
        }

        if (newState == TestPhase.REGISTER) {
            result.TestEndState = SpeedtestEndStates.ConnectedToTestServer;
            // Measured from the CONNECT timestamp, so it is only meaningful when CONNECT was
            // reported earlier for the same test.
            result.ConnectingTimeTestServerControl = SystemClock.elapsedRealtime() - testConnectStartTime;

            // Notify the listeners
            listener.onTestStatusChanged(
                    SpeedtestEngineStatus.REGISTER,
                    SpeedtestEngineError.OK,
                    measurementDurationMs);
        }

        if (newState == TestPhase.SETUP_SOCKETS) {
            socketSetupStartTime = SystemClock.elapsedRealtime();
        }

        if (newState == TestPhase.RUNNING) {
            // Socket setup time is the gap from SETUP_SOCKETS to RUNNING.
            result.ConnectingTimeTestServerSockets = SystemClock.elapsedRealtime() - socketSetupStartTime;

            // Notify the listeners
            if (listener != null) {
                listener.onTestStatusChanged(
                        SpeedtestEngineStatus.RUN,
                        SpeedtestEngineError.OK,
                        measurementDurationMs);
            }

        } else if (newState == TestPhase.FINISHED) {
            // FINISHED marks success and takes the end snapshots for every test type.
            // engineStateChanged can still set Success to false if an error reason was recorded.
            result.Success = true;
            result.TimeInfoOnEnd = TimeServer.getTimeInfo();
            result.BatteryInfoOnEnd = batteryController.getBatteryInfo();
            result.LocationInfoOnEnd = locationController.getLastLocationInfo();
            result.MemoryInfoOnEnd = DeviceController.getMemoryInfo(context);
            result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
            result.TrafficInfoOnEnd = DeviceController.getTrafficInfo();
            result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
            result.TestEndState = SpeedtestEndStates.TestEnd;
        }

        // TCP ping takes its start snapshot and LtrId at RUNNING. Because the SETUP_SOCKETS branch
        // below is an else, TCP ping never takes that branch and never sends INIT.
        if (type == TestEnum.TEST_TCPPING) {
            if (newState == TestPhase.RUNNING) {
                result.TestEndState = SpeedtestEndStates.TestStart;
                result.TimeInfoOnStart = TimeServer.getTimeInfo();
                result.BatteryInfoOnStart = batteryController.getBatteryInfo();
                result.LocationInfoOnStart = locationController.getLastLocationInfo();
                result.MemoryInfoOnStart = DeviceController.getMemoryInfo(context);
                result.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                result.TrafficInfoOnStart = DeviceController.getTrafficInfo();
                result.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
                result.DeviceInfo = DeviceController.getDeviceInfo(context);
                ((LatencyResult) result).LtrId = SignatureUtils.computeSignature(
                        result.TimeInfoOnStart,
                        result.GUID);
            }

        } else if (newState == TestPhase.SETUP_SOCKETS) {
            // Every other type takes its start snapshot at socket setup. The else chain means no
            // sampler branch runs in the same call.
            result.TestEndState = SpeedtestEndStates.TestStart;
            result.TimeInfoOnStart = TimeServer.getTimeInfo();
            result.BatteryInfoOnStart = batteryController.getBatteryInfo();
            result.LocationInfoOnStart = locationController.getLastLocationInfo();
            result.MemoryInfoOnStart = DeviceController.getMemoryInfo(context);
            result.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
            result.TrafficInfoOnStart = DeviceController.getTrafficInfo();
            result.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
            result.DeviceInfo = DeviceController.getDeviceInfo(context);

            // Notify the listeners
            if (listener != null) {
                listener.onTestStatusChanged(
                        SpeedtestEngineStatus.INIT,
                        SpeedtestEngineError.OK,
                        measurementDurationMs);
            }

        } else if ((type == TestEnum.TEST_TCPUPLOAD) || (type == TestEnum.TEST_TCPUPLOAD_SIZE)) {
            // TCP uploads sample into the download containers through downloadSampler;
            // reportTcpRemoteStats joins it and reads those lists.
            if (newState == TestPhase.RUNNING) {
                downloadSampler = new RadioWifiSampler(
                        type,
                        downloadSampleCount,
                        sampleIntervalMs,
                        downloadRadioInfos,
                        downloadWifiInfos);

                downloadSampler.start();
            }

        } else if ((type == TestEnum.TEST_FTPUPFILESIZE) || (type == TestEnum.TEST_FTPUPPERIOD)) {
            // TEST_FTPUPFILESIZE samples until stopped; TEST_FTPUPPERIOD takes downloadSampleCount
            // samples.
            if (newState == TestPhase.RUNNING) {
                downloadSampler = new RadioWifiSampler(
                        type,
                        downloadSampleCount,
                        sampleIntervalMs,
                        downloadRadioInfos,
                        downloadWifiInfos);

                downloadSampler.start();
            }

        } else if ((type == TestEnum.TEST_UDP_FIXEDRECEIVEDATA)
                || (type == TestEnum.TEST_UDP_FIXEDSENDDATA)
                || (type == TestEnum.TEST_UDP_FIXEDTIMEFRAME)) {

            if (newState == TestPhase.RUNNING) {
                // Each direction gets its own sampler only when the test has a package setting for
                // that direction.
                if (((TestUDPFixedGeneric) test).pkgDown != null) {
                    udpDownloadSampler = new RadioWifiSampler(
                            type,
                            udpDownloadSampleCount,
                            udpDownloadSampleInterval,
                            udpDownloadRadioInfos,
                            udpDownloadWifiInfos);

                    udpDownloadSampler.start();
                }

                if (((TestUDPFixedGeneric) test).pkgUp != null) {
                    udpUploadSampler = new RadioWifiSampler(
                            type,
                            udpUploadSampleCount,
                            udpUploadSampleInterval,
                            udpUploadRadioInfos,
                            udpUploadWifiInfos);

                    udpUploadSampler.start();
                }

            } else if (newState == TestPhase.FINISHED) {
                // For the fixed send and receive types the flag is cleared before joining, because
                // those samplers loop until stopped. The fixed-timeframe sampler is joined as it
                // is and ends after its sample count. A sampler that has already stopped is not
                // joined.
                if (udpDownloadSampler != null) {
                    if (udpDownloadSampler.running) {
                        try {
                            if ((test.getTestType() == TestEnum.TEST_UDP_FIXEDSENDDATA)
                                    || (test.getTestType() == TestEnum.TEST_UDP_FIXEDRECEIVEDATA)) {
                                udpDownloadSampler.running = false;
                            }
                            udpDownloadSampler.join();

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (udpUploadSampler != null) {
                    if (udpUploadSampler.running) {
                        try {
                            if ((test.getTestType() == TestEnum.TEST_UDP_FIXEDSENDDATA)
                                    || (test.getTestType() == TestEnum.TEST_UDP_FIXEDRECEIVEDATA)) {
                                udpUploadSampler.running = false;
                            }
                            udpUploadSampler.join();

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * The first call sets pingTimeOffset so that adding the controller's pingCount plus elapsed
     * gives 0; each later call adds pingCount plus its own elapsed. With a pingCount of P and
     * replies of 20 ms then 25 ms, the points are stamped 0 and P plus 25. A null point from
     * createLatencyPoint is dropped without a progress update.
     */
    @Override
    public void reportPingTime(TestTCPPing test, int index, long elapsed) {
        // Calculate the current progress
        float progress = (index + 1.0f) / downloadSampleCount;
        // Progress is (index + 1) over downloadSampleCount, capped at 1; index 9 of 10 gives 1.0.
        if (progress > 1) {
            progress = 1;
        }

        // Calculate the correct offset for the first measurement point
        if (firstPing) {
            pingTimeOffset = -(pingCount) - elapsed;
            firstPing = false;
        }
        pingTimeOffset += (pingCount) + elapsed;

        // Create a new measurement point
        MeasurementPointLatency pingPoint = MeasurementHelper.createLatencyPoint(
                elapsed,
                InsightCore.getRadioController().getRadioInfoForDefaultDataSim(),
                pingTimeOffset);
        if (pingPoint == null) {
            return;
        }

        // Add the measurement point to the container
        synchronized (result) {
            // Uses the same lock that engineStateChanged holds while it computes stats from this
            // list.
            latencyPoints.add(pingPoint);
        }

        // Notify the listeners
        if (listener != null) {
            listener.onPingProgress(
                    progress,
                    (int) elapsed);
        }
    }


    @Override
    public void reportTcpLocalStats(TestTCPGeneric test, int index, long diff) {
        // Called once per sample interval with the bytes moved locally since the last call.
        // Time-based tests report (index + 1) over downloadSampleCount, so index 4 of 10 gives
        // 0.5. Size-based tests report bytes so far over payload size, so 3 MB of 12 MB gives
        // 0.25. Both are capped at 1, and other types report 0.
        downloadedBytes += diff;
        float progress = 0;
        if ((test.getTestType() == TestEnum.TEST_TCPDOWNLOAD) || (test.getTestType() == TestEnum.TEST_TCPUPLOAD)) {
            progress = (index + 1.0f) / downloadSampleCount;

        } else if ((test.getTestType() == TestEnum.TEST_TCPDOWNLOAD_SIZE) || (test.getTestType() == TestEnum.TEST_TCPUPLOAD_SIZE)) {
            progress = (float) downloadedBytes / ((TestTCPGenericFixedSize) test).payloadsize;
        }
        if (progress > 1.0f) {
            progress = 1.0f;
        }

        // Add the measurement point to the list
        pingTimeOffset += sampleIntervalMs;
        // Throughput points move the shared pingTimeOffset forward by one interval each, so they
        // are stamped at interval steps from wherever that offset stood.
        MeasurementPointThroughput throughputPoint = MeasurementHelper.createThroughputPoint(
                diff,
                sampleIntervalMs,
                InsightCore.getRadioController().getRadioInfoForDefaultDataSim(),
                InsightCore.getWifiController().getWifiInfo(),
                pingTimeOffset);
        if (throughputPoint == null) {
            return;
        }

        // Save measurement point
        if ((test.getTestType() == TestEnum.TEST_TCPDOWNLOAD) || (test.getTestType() == TestEnum.TEST_TCPDOWNLOAD_SIZE)) {
            // Only download points are kept. Upload calls still update the byte count and
            // progress, but upload points come from the server counts instead.
            downloadThroughputPoints.add(throughputPoint);
        }

        // Notify the listeners
        if (listener != null) {
            listener.onTransferProgress(
                    progress,
                    throughputPoint.ThroughputRate);
        }
    }


    /**
     * Receives the server's per-interval byte counts. With fewer than two counts it only stops and
     * joins the sampler and returns; the flag is cleared only for TCP upload by size, since
     * count-bound samplers end on their own. For uploads it takes the duration from end minus
     * start when positive, rebuilds the upload points, adjusts the last slot and computes stats.
     * Other types with counts present are left unchanged apart from this.
     */
    @Override
    public void reportTcpRemoteStats(TestTCPGeneric test, int index, long start, long end, long[] stats) {
        if ((stats == null) || (stats.length < 2)) {

            if (downloadSampler != null) {
                try {
                    if (test.getTestType() == TestEnum.TEST_TCPUPLOAD_SIZE) {
                        downloadSampler.running = false;
                    }

                    downloadSampler.join();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return;
        }

        if ((test.getTestType() == TestEnum.TEST_TCPUPLOAD) || (test.getTestType() == TestEnum.TEST_TCPUPLOAD_SIZE)) {
            // Save the used duration of the test session
            if (end > start) {
                ((BandwidthResult) result).MeasurementDuration = (int) (end - start);
            }

            // Stop the radio/wifi sampling thread
            if (downloadSampler != null) {
                try {
                    if (test.getTestType() == TestEnum.TEST_TCPUPLOAD_SIZE) {
                        downloadSampler.running = false;
                    }

                    downloadSampler.join();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Create throughput points
            int timeOffset = 0;
            // Reset so that BytesTransmitted reflects the server's totals, not the bytes counted
            // locally.
            downloadedBytes = 0;
            for (int i = 0; i < stats.length; i++) {
                // The sensor lookup uses the slot's start offset and the point gets the slot's
                // end: with 1000 ms slots, slot 0 reads sensors at 0 and is stamped 1000.
                RadioInfo ri = MeasurementHelper.getRadioInfo(
                        timeOffset, sampleIntervalMs, downloadRadioInfos);
                WifiInfo wi = MeasurementHelper.getWifiInfo(
                        timeOffset, sampleIntervalMs, downloadWifiInfos);
                uploadThroughputPoints.add(MeasurementHelper.createThroughputPoint(
                        stats[i], sampleIntervalMs, ri, wi, timeOffset += sampleIntervalMs));
                downloadedBytes += stats[i];
            }

            // Calculate throughput for the last interval
            if (!uploadThroughputPoints.isEmpty()) {
                if (currentTest == TestEnum.TEST_TCPUPLOAD) {
                    // Same remainder rule as time-based downloads: 7250 ms with 1000 ms slots
                    // leaves 250 ms, so the last slot's bits are divided by 0.25 s.
                    long mod = measurementDurationMs % sampleIntervalMs;
                    int lastIndex = uploadThroughputPoints.size() - 1;

                    // If the last upload sample is smaller than a defined interval
                    if (mod != 0) {
                        MeasurementPointThroughput msp = uploadThroughputPoints.get(lastIndex);
                        msp.ThroughputRate = (int) (msp.BytesTransmitted * 8L / (mod / 1000.0));
                        msp.Delta = measurementDurationMs;
                    }

                } else if (currentTest == TestEnum.TEST_TCPUPLOAD_SIZE) {
                    // If the last upload sample is smaller than a defined interval
                    int lastIndex = uploadThroughputPoints.size() - 1;
                    MeasurementPointThroughput msp = uploadThroughputPoints.get(lastIndex);
                    // For example, a MeasurementDuration of 2600 with 3 points of 1000 ms gives
                    // -400, so the last slot spans 600 ms; 30000 bytes there are 240000 bits over
                    // 0.6 s, a rate of 400000. A positive remainder leaves the full-interval rate
                    // in place.
                    long mod = (((BandwidthResult) result).MeasurementDuration - (uploadThroughputPoints.size() * sampleIntervalMs));
                    if (mod <= 0) {
                        msp.ThroughputRate = (int) (msp.BytesTransmitted * 8L / ((sampleIntervalMs + mod) / 1000.0));
                        msp.Delta = ((BandwidthResult) result).MeasurementDuration;
                    }
                }
            }

            // Calculate result stats
            ((BandwidthResult) result).calculateStats(uploadThroughputPoints);
            ((BandwidthResult) result).BytesTransmitted = downloadedBytes;
        }
    }


    @Override
    public void reportTcpStarttime(TestTCPGeneric test, long ts) {
        // Stores the start timestamp that reportTcpEndtime subtracts.
        tcpStartTime = ts;
    }


    @Override
    public void reportTcpEndtime(TestTCPGeneric test, long ts) {
        // Sets MeasurementDuration for TCP downloads and size-based uploads; time-based uploads
        // get theirs from reportTcpRemoteStats. The difference is cast to int, so a start of 5000
        // and an end of 15250 give 10250.
        if ((test.getTestType() == TestEnum.TEST_TCPDOWNLOAD) || (test.getTestType() == TestEnum.TEST_TCPDOWNLOAD_SIZE) || (test.getTestType() == TestEnum.TEST_TCPUPLOAD_SIZE)) {
            ((BandwidthResult) result).MeasurementDuration = (int) ((ts - tcpStartTime));
        }
    }
}
