package com.alvonia.insight.results;

import com.alvonia.insight.aggregation.DeviceInfo;
import com.alvonia.insight.data.BatteryInfo;
import com.alvonia.insight.data.LocationInfo;
import com.alvonia.insight.data.MemoryInfo;
import com.alvonia.insight.data.QuestionAnswerPair;
import com.alvonia.insight.data.RadioInfo;
import com.alvonia.insight.data.TimeInfo;
import com.alvonia.insight.data.TrafficInfo;
import com.alvonia.insight.data.WifiInfo;
import com.alvonia.insight.enums.IpVersions;
import com.alvonia.insight.enums.MeasurementTypes;
import com.alvonia.insight.enums.ScreenStates;
import com.alvonia.insight.enums.SpeedtestEndStates;
import com.alvonia.insight.speedtest.SpeedtestEngineError;

import java.util.UUID;

/**
 * Common part of the speed and latency test results: who ran the test, how it ended, and the
 * device state at its start and end. Each result gets its own random GUID.
 */
public class P3TestResult {

    public String ProjectId;
    public String ClientId;
    public String GUID;

    public String Meta = "";
    public String CampaignId = "";
    public String SequenceID = "";
    public String CustomerID = "";
    public String IMEI = "";
    public String IMSI = "";
    public String QuestionnaireName = "";
    public QuestionAnswerPair[] QuestionAnswerList = new QuestionAnswerPair[0];

    public MeasurementTypes MeasurementType;
    public IpVersions IpVersion = IpVersions.Unknown;
    public String Server = "";
    public boolean Success;
    public SpeedtestEndStates TestEndState;
    public SpeedtestEngineError TestErrorReason = SpeedtestEngineError.OK;

    public long DurationOverall;
    public long DurationOverallNoSleep;
    public long ConnectingTimeControlServer;
    public long ConnectingTimeTestServerControl;
    public long ConnectingTimeTestServerSockets;

    public DeviceInfo DeviceInfo;
    public BatteryInfo BatteryInfoOnStart;
    public BatteryInfo BatteryInfoOnEnd;
    public LocationInfo LocationInfoOnStart;
    public LocationInfo LocationInfoOnEnd;
    public MemoryInfo MemoryInfoOnStart;
    public MemoryInfo MemoryInfoOnEnd;
    public RadioInfo RadioInfoOnStart;
    public RadioInfo RadioInfoOnEnd;
    public ScreenStates ScreenStateOnStart;
    public ScreenStates ScreenStateOnEnd;
    public TimeInfo TimeInfoOnStart;
    public TimeInfo TimeInfoOnEnd;
    public TrafficInfo TrafficInfoOnStart;
    public TrafficInfo TrafficInfoOnEnd;
    public WifiInfo WifiInfoOnStart;
    public WifiInfo WifiInfoOnEnd;

    public P3TestResult(String projectId, String clientId) {
        this.ProjectId = projectId;
        this.ClientId = clientId;
        this.GUID = UUID.randomUUID().toString();
    }
}
