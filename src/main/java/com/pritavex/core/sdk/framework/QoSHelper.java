package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A class containing QoS helper functions.
 */
class QoSHelper {
	/**
	 * The QoSHelper logger tag.
	 */
    private static final String TAG = "TTQoSHelperFunctions";
	/**
	 * The handler of this QoSHelper.
	 */
    private Handler handler;
	/**
	 * The data gram socket of this QoSHelper.
	 */
    private DatagramSocket datagramSocket = null;
	/**
	 * The result bundle of this QoSHelper.
	 */
    private Bundle serverResponseBundle;
	/**
	 * The server response thread of this QoSHelper.
	 */
    private volatile Thread serverResponseThread;
	/**
	 * Stores whether or not a server response has been received for this
	 * QoSHelper.
	 */
    private volatile boolean serverResponseReceived = false;

    /**
     * Converts a list of bytes into an array of integers.
     *
     * @param list The list to convert.
     * @return An array of integers.
     */
    private static int[] byteListToIntArray(final ArrayList<Byte> list) {
        // An empty list yields a one-element array holding 0 rather than an empty array. Callers
        // read element [0] == 0 as "nothing recorded", and this also keeps indexing [0] valid.
        final int[] array = new int[list.size()];
        if (list.size() <= 0) {
            final int[] temp = new int[1];
            temp[0] = 0;
            return temp;
        }
        final Iterator<Byte> iterator = list.iterator();
        for (int i = 0; i < array.length; i++) {
            // The id byte is read as unsigned, so an id byte above 127 arrives as 128 to 255
            // rather than a negative number.
            array[i] = iterator.next() & 0xFF;
        }

        return array;
    }

    /**
     * Converts a list of longs into an array of longs.
     *
     * @param list The list to convert.
     * @return An array of longs.
     */
    private static long[] longListToArray(final ArrayList<Long> list) {
        // This follows the same empty-list rule as byteListToIntArray: it returns {0}, never an
        // empty array.
        final long[] array = new long[list.size()];
        if (list.size() <= 0) {
            final long[] temp = new long[1];
            temp[0] = 0;
            return temp;
        }
        final Iterator<Long> iterator = list.iterator();
        for (int i = 0; i < array.length; i++) {
            array[i] = iterator.next();
        }

        return array;
    }

    /**
     * Converts a list of integers into an array of integers.
     *
     * @param list The list to convert.
     * @return An array of integers.
     */
    private static int[] integerListToIntArray(final ArrayList<Integer> list) {
        // This follows the same empty-list rule as byteListToIntArray: it returns {0}, never an
        // empty array.
        final int[] array = new int[list.size()];
        if (list.size() <= 0) {
            final int[] temp = new int[1];
            temp[0] = 0;
            return temp;
        }
        final Iterator<Integer> iterator = list.iterator();
        for (int i = 0; i < array.length; i++) {
            array[i] = iterator.next();
        }

        return array;
    }

    /**
     * Gets a bundle of default data depending on the errorOrNotTested value.
     *
     * @param wasStopped Specifies whether or not to notify the stopped test protocol.
     * @param errorOrNotTested Specifies whether or not to return the error value or not tested value.
     * @return An error or not tested bundle.
     */
    static Bundle buildDefaultResults(final boolean wasStopped, final boolean errorOrNotTested) {
        // If errorOrNotTested is true the measures get the error value, otherwise the not-tested
        // value. keyTestSucceeded is always false, and the server URL and IP are empty strings.
        final Bundle temp = new Bundle();
        double val;
        if (errorOrNotTested) {
            val = BundleKeys.errorValue();
        } else {
            val = BundleKeys.notTestedValue();
        }

        temp.putBoolean(BundleKeys.keyWasStopped(), wasStopped);
        temp.putBoolean(BundleKeys.keyTestSucceeded(), false);
        temp.putDouble(BundleKeys.keyJitterAverage(), val);
        temp.putDouble(BundleKeys.keyJitterMax(), val);
        temp.putDouble(BundleKeys.keyJitterMin(), val);
        temp.putDouble(BundleKeys.keyDelayAverage(), val);
        temp.putDouble(BundleKeys.keyDelayMax(), val);
        temp.putDouble(BundleKeys.keyDelayMin(), val);
        // The cast to int drops any fractional part of the chosen value for the packets-sent
        // entry.
        temp.putInt(BundleKeys.keyPacketsSent(), (int) val);
        temp.putDouble(BundleKeys.keyPacketsLost(), val);
        temp.putDouble(BundleKeys.keyPacketsLostPercentage(), val);
        temp.putDouble(BundleKeys.keyOutOfSequencePackets(), val);
        temp.putDouble(BundleKeys.keyPacketsDiscarded(), val);
        temp.putDouble(BundleKeys.keyPacketsDiscardedPercentage(), val);
        temp.putString(BundleKeys.keyServerUrl(), "");
        temp.putString(BundleKeys.keyServerIp(), "");

        return temp;
    }

	/**
	 * Gets a bundle of default throughput data depending on the
	 * errorOrNotTested value.
	 *
	 * @param wasStopped Specifies whether or not to notify the stopped test protocol.
	 * @param errorOrNotTested Specifies whether or not to return the error value or not tested value.
	 * @return An error or not tested throughput bundle.
	 */
    static Bundle buildDefaultServerResults(final boolean wasStopped, final boolean errorOrNotTested) {
        // keyTestSucceeded is only written on the error path, so a not-tested bundle has no such
        // entry.
        final Bundle temp = new Bundle();
        double val;
        if (errorOrNotTested) {
            val = BundleKeys.errorValue();
            temp.putBoolean(BundleKeys.keyTestSucceeded(), false);
        } else {
            val = BundleKeys.notTestedValue();
        }

        temp.putString(BundleKeys.downloadHostKey(), "");
        temp.putString(BundleKeys.downloadAddressKey(), "");
        temp.putString(BundleKeys.uploadHostKey(), "");
        temp.putString(BundleKeys.uploadAddressKey(), "");
        temp.putBoolean(BundleKeys.keyWasStopped(), wasStopped);
        temp.putDouble(BundleKeys.downloadThroughputKey(), val);
        temp.putDouble(BundleKeys.uploadThroughputKey(), val);

        return temp;
    }

    /**
     * Resets all server response test results to the error value.
     */
    static void clearThroughputResults() {
        // Only the server response measures are reset to the error value; the download and upload
        // throughput values in ThroughputResults are left unchanged.
        ThroughputResults.setJitterAverage(BundleKeys.errorValue());
        ThroughputResults.setJitterMax(BundleKeys.errorValue());
        ThroughputResults.setJitterMin(BundleKeys.errorValue());
        ThroughputResults.setDelayAverage(BundleKeys.errorValue());
        ThroughputResults.setDelayMax(BundleKeys.errorValue());
        ThroughputResults.setDelayMin(BundleKeys.errorValue());
        ThroughputResults.setPacketsSent(BundleKeys.errorValue());
        ThroughputResults.setPacketsLost(BundleKeys.errorValue());
        ThroughputResults.setPacketsLostPercentage(BundleKeys.errorValue());
        ThroughputResults.setOutOfSequencePackets(BundleKeys.errorValue());
        ThroughputResults.setPacketsDiscarded(BundleKeys.errorValue());
        ThroughputResults.setPacketsDiscardedPercentage(BundleKeys.errorValue());
    }

    /**
     * Sends an array of packets to be received by the server.
     *
     * @param socket DatagramSocket The specified DatagramSocket used to send and
     *            receive packets.
     * @param ipAddress String The specified IP address at which to send the
     *            packets.
     * @param packetNumber int The number of packets to send.
     * @param packetSize int The size of each packet.
     * @param packetDelay int The delay (ms) in between sending each packet.
     * @return the sendTime array
     * @throws InterruptedException On thread interrupt.
     */
    private long[] sendPackets(final DatagramSocket socket, final String ipAddress, final int packetNumber,
                               final int packetSize, final int packetDelay) throws InterruptedException {
        // sendTime[0] == 0 is the failure marker the caller checks. On any failure, including an
        // interrupt during the sleep (caught by the generic handler), element 0 is zeroed and
        // later slots stay 0.
        final long[] sendTime = new long[packetNumber];

        try {
            final InetAddress inetAddress = InetAddress.getByName(ipAddress);
            // The id is a single byte, so it wraps from 127 to -128 and is read back unsigned. Ids
            // are therefore unique only within the first 256 packets.
            byte packetId = 0;
            final byte[] sendData = new byte[packetSize];
            for (int i = 0; i < packetNumber; i++) {
                sendData[0] = packetId;
                final DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, inetAddress,
                        BundleKeys.getServerResponseTestPort());
                // The timestamp is taken before send(), so time spent inside the send call counts
                // toward the measured round trip.
                final long currentTime = System.nanoTime();
                socket.send(sendPacket);
                sendTime[i] = currentTime;
                packetId++;
                Thread.sleep(packetDelay);
            }
        } catch (final IOException e) {
            sendTime[0] = 0;
        } catch (final Exception e) {
            sendTime[0] = 0;
        }
        return sendTime;
    }

    /**
     * Waits for the server to return the packets and records what the received
     * sequence of packets is by number ID.
     *
     * @param socket DatagramSocket The specified DatagramSocket used to send and
     *            receive packets.
     * @param numOfPacketsSent int The number of packets sent.
     * @param timeout long The time (in seconds) to wait for packets to be returned.
     * @return A Bundle containing the received packet times and packet numbers.
     */
    private Bundle receivePackets(final DatagramSocket socket, final int numOfPacketsSent,
                                  final long timeout) {
        // Reads are capped at twice the sent count so duplicated replies fit without an open-ended
        // loop, e.g. 10 sent allows at most 20 reads.
        final int numMax = numOfPacketsSent * 2;
        final Bundle data = new Bundle();
        int i = 0;
        // The one-byte buffer keeps only the id byte of each reply.
        final byte[] receiveData = new byte[1];
        final DatagramPacket receivePacket = new DatagramPacket(receiveData, 1);
        final ArrayList<Long> recvTime = new ArrayList<>();
        final ArrayList<Byte> recvNum = new ArrayList<>();
        // The timeout is in seconds. The deadline is checked only between receives, and each
        // receive can block up to the socket timeout, so the loop may run past the deadline by
        // that amount.
        final long endTime = System.currentTimeMillis() + timeout * 1000;
        for (int j = 0; j < numMax; j++) {
            if (System.currentTimeMillis() < endTime) {
                try {
                    socket.receive(receivePacket);
                    final long recvNano = System.nanoTime();
                    // Because i always equals the current size, add(i, ...) appends.
                    recvTime.add(i, recvNano);
                    recvNum.add(i, receiveData[0]);
                    i++;
                } catch (final Exception ex) {
                    // Any receive failure, including the socket timeout or the socket being
                    // closed, ends reading while keeping the packets already recorded.
                    break;
                }

            } else {
                break;
            }
        }

        final long[] finalRecTime = longListToArray(recvTime);
        final int[] finalRecNum = byteListToIntArray(recvNum);

        data.putString("SERVER DNS", "");
        data.putString("SERVER IP", "");
        // The address is the one from the last received packet. It stays null when nothing
        // arrived, which leaves the empty strings in place.
        if (receivePacket.getAddress() != null) {
            data.putString("SERVER DNS", receivePacket.getAddress().getHostName());
            data.putString("SERVER IP", receivePacket.getAddress().getHostAddress());
        }
        data.putInt("PACKETS RETURNED", i);
        data.putLongArray("TIME", finalRecTime);
        data.putIntArray("PACKET NUMBERS", finalRecNum);

        return data;
    }

    /**
     * Runs a single server response test and returns the results.
     *
     * @param config The TestConfig to refer to for test parameters.
     * @param ipAddress String The specified IP address at which to send the
     *            packets.
     * @return A Bundle of server response test results.
     * @throws InterruptedException On thread interrupt.
     */
    synchronized Bundle runServerResponseTest(final TestConfig config, final String ipAddress)
            throws InterruptedException {
        // Results start as an empty Bundle. If an exception is caught below, error-value results
        // are returned.
        Bundle results = new Bundle();
        try {
            // The socket is kept in a field because the receiver thread reads it, so it must be
            // assigned before that thread starts.
            this.datagramSocket = new DatagramSocket();
            // Each blocking receive on the helper thread waits at most 2000 ms.
            this.datagramSocket.setSoTimeout(2000);

			/*Create task to wait for packets*/
            startServerResponseThread(Integer.parseInt(config.getNumberOfServerResponseTestPackets()),
                    Integer.parseInt(config.getServerResponseTestTimeout()));
            final long[] sendTime = sendPackets(this.datagramSocket, ipAddress,
                    Integer.parseInt(config.getNumberOfServerResponseTestPackets()),
                    Integer.parseInt(config.getServerResponseTestPacketSize()),
                    Integer.parseInt(config.getServerResponsePacketDelay()));

            if (sendTime[0] == 0) {
                stopServerResponseThread();
                results = buildDefaultResults(false, true);
            } else {
				/*Keep checking back to see if packets have been recorded until the timeout elapses*/
                final long startTimeout = System.currentTimeMillis();
                final long timeout = startTimeout + (Integer.parseInt(config.getServerResponseTestTimeout())
                        * 1000);
                // wait(20) releases this object's monitor, since the method is synchronized, and
                // polls every 20 ms. The loop ends when the receiver reports data, the deadline
                // passes, or the test is stopped.
                while (!this.serverResponseReceived) {
                    if (System.currentTimeMillis() < timeout && !NetworkState.isPaused()) {
                        this.wait(20);
                    } else {
                        sendTime[0] = 0;
                        stopServerResponseThread();
                        clearThroughputResults();
                        // The stopped state is read again here, so the bundle shows whether a stop
                        // rather than the deadline ended the wait.
                        results = buildDefaultResults(NetworkState.isPaused(), true);
                        return results;
                    }
                }

				/*Stop the Server Response Task*/
                stopServerResponseThread();
                // The flag is reset so the next run on this instance waits for fresh data.
                this.serverResponseReceived = false;

                final long[] rTime = this.serverResponseBundle.getLongArray("TIME");
                final boolean recorded = rTime != null && rTime[0] != 0;

				/*If packets were recorded*/
                if (recorded) {
                    final String responseIp = this.serverResponseBundle.getString("SERVER IP");
                    final int[] packetNumbers = this.serverResponseBundle.getIntArray("PACKET NUMBERS");
                    // The shared bundle is replaced so a later run cannot read these packets
                    // again.
                    this.serverResponseBundle = new Bundle();
                    results = calculateServerResponseMeasures(config, rTime, sendTime, packetNumbers);

                    if (results == null) {
                        clearThroughputResults();
                        results = buildDefaultResults(false, true);
                    } else {
                        results.putBoolean(BundleKeys.keyWasStopped(), false);
                        results.putBoolean(BundleKeys.keyTestSucceeded(), true);
                    }

                    results.putString(BundleKeys.keyServerUrl(), ipAddress);
                    results.putString(BundleKeys.keyServerIp(), responseIp);
                } else {
                    clearThroughputResults();
                    results = buildDefaultResults(false, true);
                }
            }
        } catch (final SocketException se) {
            results = buildDefaultResults(false, true);
        } catch (final Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            results = buildDefaultResults(false, true);
        } finally {
            stopServerResponseThread();
            this.serverResponseReceived = false;
            // Closing the socket on every path also ends a receive still blocked on the helper
            // thread.
            if (datagramSocket != null && !datagramSocket.isClosed()) {
                datagramSocket.close();
            }
        }
        return results;
    }

    /**
     * This lock is static, so only one measurement runs at a time across all instances.
     */
    private static final Object measureLock = new Object();

    /**
     * Measures the server response test, parses results and calculates jitter
     * average and max, delay average and max, and packets lost percentage.
     *
     * @param config The TestConfig to parse.
     * @param receiveTime long[] The receive times of the packets from the server in
     *            nanoseconds.
     * @param sendTime long[] The send times of the packets from the device in
     *            nanoseconds.
     * @param packetNumber int[] The ordered packet ID's received from the server.
     * @return A Bundle containing all the measures from the server response
     *         test.
     */
    private Bundle calculateServerResponseMeasures(final TestConfig config, final long[] receiveTime,
                                                   final long[] sendTime, final int[] packetNumber) {
        synchronized (measureLock) {
            try {
                int lostCount = 0;
                int totalCount = 0;
                long jitter = 0;
                long jitterMax = 0;
                long jitterMin = 0;
                long delay;
                long tempJitter;
                long lastDelay = 0;
                long delayAverage = 0;
                int delayCount = 0;
                int packetId = 0;
                long delayMin = 0;
                long delayMax = 0;
                boolean first = true;
                boolean newPair = true;

				/*Filter any duplicates*/
                final Bundle withoutDuplicates = filterDuplicatePackets(receiveTime, packetNumber);
                final long[] times = withoutDuplicates.getLongArray("ReceivedTimes");
                final int[] packets = withoutDuplicates.getIntArray("ReceivedPackets");
                if (times == null || packets == null) {
                    return null;
                }

                for (int i = 0; i < times.length; i++) {
                    if (first) {
                        first = false;
                        packetId = packets[i];
                        // Delay is half the round trip, in nanoseconds. A send at 1,000,000,000
                        // and a receive at 1,040,000,000 give 20,000,000 ns (20 ms). The received
                        // id indexes sendTime, and an id outside its bounds throws, which the
                        // catch below turns into a null result.
                        lastDelay = (times[i] - sendTime[packetId]) / 2;
                        delayAverage += lastDelay;
                        delayCount++;
                        delayMin = lastDelay;
                        delayMax = lastDelay;
                    } else {
                        // Only consecutive ids form a jitter pair. A gap or reordering starts a
                        // new chain and counts one out-of-sequence packet.
                        if (packetId + 1 == packets[i]) {

							/*Calculate jitter*/
                            packetId++;
                            delay = (times[i] - sendTime[packets[i]]) / 2;
                            // Jitter is the change in delay between consecutive packets, e.g. 20
                            // ms then 23 ms gives 3 ms.
                            tempJitter = Math.abs(delay - lastDelay);
                            lastDelay = delay;
                            // The first pair seeds both min and max, so the initial 0 is never
                            // taken as the minimum.
                            if (newPair) {
                                newPair = false;
                                jitterMax = tempJitter;
                                jitterMin = tempJitter;
                            }

                            jitter += tempJitter;
                            totalCount++;

							/*Calculate delay*/
                            delayAverage += delay;
                            delayCount++;
                            if (delay < delayMin) {
                                delayMin = delay;
                            }
                            if (delay > delayMax) {
                                delayMax = delay;
                            }

							/*Calculate min-max (jitter)*/
                            if (tempJitter < jitterMin) {
                                jitterMin = tempJitter;
                            }
                            if (tempJitter > jitterMax) {
                                jitterMax = tempJitter;
                            }
                        } else {

							/*Calculate delay*/
                            packetId = packets[i];
                            lastDelay = (times[i] - sendTime[packetId]) / 2;
                            delayAverage += lastDelay;
                            if (lastDelay < delayMin) {
                                delayMin = lastDelay;
                            }
                            if (lastDelay > delayMax) {
                                delayMax = lastDelay;
                            }
                            delayCount++;

							/*Count out-of-sequence packet*/
                            lostCount++;
                        }
                    }
                }

				/*Calculate jitter average in milliseconds (ms)*/
                double jitterResult;
                double jitterMaxResult;
                double jitterMinResult;
                // With no consecutive pair, for example a single packet, jitter cannot be formed
                // and gets the error value.
                if (totalCount == 0) {
                    jitterResult = BundleKeys.errorValue();
                    jitterMaxResult = BundleKeys.errorValue();
                    jitterMinResult = BundleKeys.errorValue();
                } else {
                    // The integer division truncates to whole nanoseconds before scaling to
                    // milliseconds: a total of 7,000,001 ns over 2 pairs gives 3,500,000 ns, i.e.
                    // 3.5 ms.
                    jitterResult = (((double) (jitter / totalCount)) / 1000000);
                    jitterMaxResult = (((double) jitterMax) / 1000000);
                    jitterMinResult = (((double) jitterMin) / 1000000);
                }

				/*Calculate delay average in milliseconds (ms)*/
                double delayResult;
                double delayMaxResult;
                double delayMinResult;
                if (delayCount == 0) {
                    delayResult = BundleKeys.errorValue();
                    delayMaxResult = BundleKeys.errorValue();
                    delayMinResult = BundleKeys.errorValue();
                } else {
                    delayResult = (((double) (delayAverage / delayCount)) / 1000000);
                    delayMaxResult = (((double) delayMax) / 1000000);
                    delayMinResult = (((double) delayMin) / 1000000);
                }

				/*Calculate packets lost (%) */
                final int sentTotal = Integer.parseInt(config.getNumberOfServerResponseTestPackets());
                // Lost means sent minus distinct ids received: 10 sent and 8 received give 20.0%.
                // Adding 2 out-of-sequence packets gives a discarded share of (2 + 2) * 100 / 10 =
                // 40.0%.
                final double lostPercentage = ((double) (((sentTotal - delayCount) * 100)) / sentTotal);
                final double reversePercentage = ((double) ((lostCount + (sentTotal - delayCount)) * 100))
                        / sentTotal;

				/*Add values to the results*/
                ThroughputResults.setJitterAverage(jitterResult);
                ThroughputResults.setJitterMax(jitterMaxResult);
                ThroughputResults.setJitterMin(jitterMinResult);
                ThroughputResults.setDelayAverage(delayResult);
                ThroughputResults.setDelayMax(delayMaxResult);
                ThroughputResults.setDelayMin(delayMinResult);
                ThroughputResults.setPacketsSent(sentTotal);
                ThroughputResults.setPacketsLost(sentTotal - delayCount);
                ThroughputResults.setPacketsLostPercentage(lostPercentage);
                ThroughputResults.setOutOfSequencePackets(lostCount);
                ThroughputResults.setPacketsDiscarded(lostCount + (sentTotal - delayCount));
                ThroughputResults.setPacketsDiscardedPercentage(reversePercentage);

				/*Create and return bundle for parsing*/
                final Bundle bundle = new Bundle();
                bundle.putDouble(BundleKeys.keyJitterAverage(), jitterResult);
                bundle.putDouble(BundleKeys.keyJitterMax(), jitterMaxResult);
                bundle.putDouble(BundleKeys.keyJitterMin(), jitterMinResult);
                bundle.putDouble(BundleKeys.keyDelayAverage(), delayResult);
                bundle.putDouble(BundleKeys.keyDelayMax(), delayMaxResult);
                bundle.putDouble(BundleKeys.keyDelayMin(), delayMinResult);
                bundle.putInt(BundleKeys.keyPacketsSent(), sentTotal);
                bundle.putDouble(BundleKeys.keyPacketsLost(), sentTotal - delayCount);
                bundle.putDouble(BundleKeys.keyPacketsLostPercentage(), lostPercentage);
                bundle.putDouble(BundleKeys.keyOutOfSequencePackets(), lostCount);
                bundle.putDouble(BundleKeys.keyPacketsDiscarded(), lostCount + (sentTotal - delayCount));
                bundle.putDouble(BundleKeys.keyPacketsDiscardedPercentage(), reversePercentage);
                return bundle;
            } catch (final Exception e) {
                // Any failure is logged and the method returns null, which the caller replaces
                // with error-value results.
                Logger2.log(LogLevel.WARNING.highCode, getClass().getName(), "calculateServerResponseMeasures "
                        + "failed: " + e.getMessage(), e);
            }

            return null;
        }
    }

    /**
     * Filters out duplicates from the time and packet arrays.
     *
     * @param receiveTime long[] the time the packets were received.
     * @param packetNumber int[] the packets received in order.
     * @return A bundle of filtered results and number of duplicates omitted.
     */
    private Bundle filterDuplicatePackets(final long[] receiveTime, final int[] packetNumber) {
        final AbstractCollection<Integer> packetIds = new ArrayList<>();
        final ArrayList<Integer> outputPackets = new ArrayList<>();
        final ArrayList<Long> outputTimes = new ArrayList<>();
        int count = 0;
        int i = 0;
        // receiveTime and packetNumber are parallel arrays, so i must advance for duplicates too.
        for (final int packet : packetNumber) {
            if (packetIds.contains(packet)) {
                count++;
            } else {
                packetIds.add(packet);
                outputPackets.add(packet);
                outputTimes.add(receiveTime[i]);
            }
            i++;
        }
        final Bundle bundle = new Bundle();
        bundle.putLongArray("ReceivedTimes", longListToArray(outputTimes));
        bundle.putIntArray("ReceivedPackets", integerListToIntArray(outputPackets));
        bundle.putInt("NumberOfDuplicates", count);
        return bundle;
    }

    private static final Object threadLock = new Object();

    /**
     * Starts the server response thread.
     *
     * @param numberOfPacketsSent int
     * @param serverResponseTestTimeout int
     */
    private void startServerResponseThread(final int numberOfPacketsSent, final int serverResponseTestTimeout) {
        // The lock is static and a thread is only started when none is held, so a thread left from
        // an earlier run prevents a new one. If creation fails, the caller waits until its
        // deadline.
        synchronized (threadLock) {
            try {
                if (this.serverResponseThread == null) {
                    this.serverResponseThread = new Thread(new ServerResponseTask(numberOfPacketsSent,
                            serverResponseTestTimeout));
                    this.serverResponseThread.setName("TURec-t-0");
                    this.serverResponseThread.start();
                }
            } catch (final InternalError e) {
                Logger2.log(LogLevel.WARNING.lowCode, TAG, "InternalError while creating SR test thread.", null);
            } catch (final OutOfMemoryError e) {
                Logger2.log(LogLevel.WARNING.lowCode, TAG, "OOM while creating SR test thread.", null);
            }
        }
    }

    private static final Object stopLock = new Object();

    /**
     * Stops the server response thread currently associated with the
     * QoSHelper.
     */
    private void stopServerResponseThread() {
        synchronized (stopLock) {
            if (this.serverResponseThread != null) {
                final Thread t = this.serverResponseThread;
                // The field is cleared before the interrupt so a later start can create a new
                // thread. Quitting the looper is what ends the receiver's Looper.loop().
                this.serverResponseThread = null;
                t.interrupt();
                if (this.handler != null) {
                    this.handler.getLooper().quit();
                }
            }
        }
    }

    private static final Object runLock = new Object();

    /**
     * Runs the download and upload throughput tests.
     *
     * @param context The application context.
     * @param config TestConfig The TestConfig to refer to for test parameters.
     * @param serverUrls String[] The specified IP addresses to run each test at
     *            respectively. Download IP address stored in index 0, upload
     *            stored at index 1.
     * @return A Bundle of results from the respective tests.
     */
    Bundle runThroughputTests(final Context context, final TestConfig config, final String[] serverUrls) {
        synchronized (runLock) {
            final Bundle throughputResults = new Bundle();
            // The size must parse as an int; it selects the profile whose label and limit are used
            // below.
            final long testSize = Integer.parseInt(config.getThroughputTestSize());
            final TestProfile testProfile = new TestProfile(TestSize.fromValue(((int) testSize)));

            // serverUrls needs at least two entries. The download address is entry 0 with the
            // profile label appended, and upload uses entry 1 as given.
            final String downloadIpAddress = serverUrls[0] + testProfile.getLabel();
            final String uploadIpAddress = serverUrls[1];

            final boolean isContinuous =
                    TestSize.fromValue(Integer.parseInt(config.getThroughputTestSize())) == TestSize.CONTINUOUS_TEST;

            // The timeouts are converted from seconds to milliseconds, e.g. "15" becomes 15000.
            final Bundle downloadResults = ThroughputTest.measureDownload(
                    context, downloadIpAddress, Integer.parseInt(config.getThroughputTestDownloadTimeout()) * 1000,
                    isContinuous);

            // A failed download returns an error bundle marked as stopped, and the upload is not
            // attempted.
            if (downloadResults == null) {
                return buildDefaultServerResults(true, true);
            }

            final Bundle uploadResults = ThroughputTest.measureUpload(
                    testProfile.getLimit(), uploadIpAddress, context,
                    Integer.parseInt(config.getThroughputTestUploadTimeout()) * 1000, isContinuous);

            if (uploadResults == null) {
                return buildDefaultServerResults(true, true);
            }

            ThroughputResults.setDownloadThroughput(downloadResults.getDouble(BundleKeys.downloadThroughputKey()));
            ThroughputResults.setUploadThroughput(uploadResults.getDouble(BundleKeys.uploadThroughputKey()));

            // Upload results are added second, so any key both bundles share takes the upload
            // value.
            throughputResults.putAll(downloadResults);
            throughputResults.putAll(uploadResults);

            throughputResults.putBoolean(BundleKeys.keyWasStopped(), false);
            throughputResults.putBoolean(BundleKeys.keyTestSucceeded(), true);

            return throughputResults;
        }
    }

	/**
	 * An asynchronous task for receiving server response test packets.
	 */
    private class ServerResponseTask implements Runnable {
		/**
		 * The packet count of this ServerResponseTask.
		 */
        private int packetCount;
		/**
		 * The response timeout of this ServerResponseTask.
		 */
        private int responseTimeout;

        /**
         * Start the packet receiving task to collect packets.
		 *
		 * @param numberOfPacketsSent Specifies the number of packets sent by
		 *                            this ServerResponseTask.
		 * @param serverResponseTestTimeout Specifies the server response test
		 *                                  timeout.
		 */
        protected ServerResponseTask(final int numberOfPacketsSent, final int serverResponseTestTimeout) {
            this.packetCount = numberOfPacketsSent;
            this.responseTimeout = serverResponseTestTimeout;
        }

        @Override
        public void run() {
            // Looper.prepare must run before new Handler() on this thread. The saved handler lets
            // stopServerResponseThread quit this looper.
            Looper.prepare();
            synchronized (stopLock) {
                if (QoSHelper.this.serverResponseThread != Thread.currentThread()) {
                    return;
                }
                QoSHelper.this.handler = new Handler();
            }
            final Bundle received = receivePackets(QoSHelper.this.datagramSocket, this.packetCount,
                    this.responseTimeout);
            final long[] rTime = received.getLongArray("TIME");
            synchronized (stopLock) {
                if (QoSHelper.this.serverResponseThread != Thread.currentThread()) {
                    return;
                }
                QoSHelper.this.serverResponseBundle = received;
                // The flag is only set when at least one time was recorded; runServerResponseTest
                // polls it.
                QoSHelper.this.serverResponseReceived = rTime != null && rTime[0] != 0;
            }
            // The thread stays in this loop after receiving until its looper is quit.
            Looper.loop();
        }
    }
}
