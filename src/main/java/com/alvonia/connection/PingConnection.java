/*
 * Opens a TCP socket and then runs itself as a background thread that sends a BidirectionalPing
 * over that same socket while connected. The one timeout bounds both connecting and each read.
 * exchange writes a request and reads one response while holding this object's lock, so pings from
 * run and callers' requests are serialized. connect must succeed before exchange is used. close
 * stops the loop, shuts down and closes the socket, nulls it under the lock, and waits for the
 * thread to end.
 */
package com.alvonia.connection;

import com.alvonia.insight.speedtest.common.Sleeper;
import com.alvonia.insight.speedtest.common.SpeedtestException;
import com.alvonia.insight.speedtest.common.msg.GenericSpeedtestMessage;
import com.alvonia.insight.speedtest.common.msg.MessageRequestInterface;
import com.alvonia.insight.speedtest.common.msg.MessageResponseInterface;
import com.alvonia.insight.speedtest.common.msg.bidirectional.BidirectionalPing;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class PingConnection extends Thread implements AutoCloseable
{
    private Socket socket;

    private GenericSpeedtestMessage message = new GenericSpeedtestMessage();

    private String host = "localhost";

    private int port = 80;

    private boolean connected = false;

    private int timeout;

    public PingConnection(String host, int port, int timeout)
    {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
    }

    /**
     * Returns false when connecting throws an IOException, including a timeout. On success it
     * marks the connection live and starts the ping thread, so run only begins once the socket is
     * up.
     */
    public final boolean connect() throws UnknownHostException
    {
        try
        {
            socket = new Socket();
            // Each blocking read in exchange is bounded by this timeout, so a missing reply
            // becomes an IOException instead of a hang.
            socket.setSoTimeout(timeout);
            socket.connect(new InetSocketAddress(host, port), timeout);

            if(!socket.isConnected())
            {
                connected = false;

                return false;
            }
        }
        catch(IOException e)
        {
            return false;
        }

        connected = true;
        start();

        return true;
    }

    /**
     * Throws IOException when connect has not succeeded or close has already nulled the socket.
     */
    public final MessageResponseInterface exchange(MessageRequestInterface request) throws IOException, SpeedtestException
    {
        if(!connected)
        {
            throw new IOException("Socket not connected");
        }

        // Holding the monitor keeps each write paired with its own read, so a ping and a caller's
        // request cannot mix their bytes or take each other's replies.
        synchronized(this)
        {
            if((socket == null) || !socket.isConnected())
            {
                throw new IOException("Socket not connected");
            }

            message.write(socket.getOutputStream(), request);

            return message.read(socket.getInputStream());
        }
    }

    /**
     * Only affects a later connect; a socket that is already open keeps its port.
     */
    public final void setPort(int port)
    {
        this.port = port;
    }

    @Override
    public final void run()
    {
        BidirectionalPing ping = new BidirectionalPing();

        while(connected)
        {
            try
            {
                // Example: a timeout of 1000 gives a 501 ms sleep, and a timeout of 1 gives 0 + 1
                // = 1.
                long sleep = timeout / 2 + 1; // Make sure sleep is not 0, if timeout == 1

                // Pings only when Sleeper.sleep returns true. Exceptions below are ignored, and
                // the loop keeps going until connected becomes false.
                if(Sleeper.sleep((int)sleep))
                {
                    exchange(ping);
                }
            }
            catch(IOException e)
            {
            }
            catch(SpeedtestException e)
            {
            }
        }
    }

    @Override
    public final void close() throws Exception
    {
        connected = false;

        this.interrupt();

        try
        {
            socket.shutdownOutput();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            // Closing the socket makes a read blocked in exchange fail; run ignores that failure
            // and then exits because connected is false.
            socket.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        connected = false;

        // Taking the lock waits for any exchange in progress, and later exchanges fail the null
        // check.
        synchronized(this)
        {
            socket = null;
        }

        // Waits for run to return, so no ping is still in flight once close completes.
        this.join();
    }
}
