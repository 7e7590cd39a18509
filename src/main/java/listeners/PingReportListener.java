package listeners;

import com.alvonia.insight.speedtest.common.test.TestTCPPing;

/**
 * Told each TCP ping's round-trip time.
 */
public interface PingReportListener {

    void reportPingTime(TestTCPPing test, int index, long elapsed);
}
