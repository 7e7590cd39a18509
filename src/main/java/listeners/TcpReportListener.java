package listeners;

import com.alvonia.insight.speedtest.common.test.TestTCPGeneric;

/**
 * Told the byte counts and times of a TCP throughput test.
 */
public interface TcpReportListener {

    void reportTcpLocalStats(TestTCPGeneric test, int index, long diff);

    void reportTcpRemoteStats(TestTCPGeneric test, int index, long start, long end, long[] stats);

    void reportTcpStarttime(TestTCPGeneric test, long ts);

    void reportTcpEndtime(TestTCPGeneric test, long ts);
}
