package com.alvonia.insight.speedtest.common.msg;

import com.alvonia.insight.speedtest.common.SpeedtestException;
import com.alvonia.insight.speedtest.common.msg.bidirectional.BidirectionalPing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes and reads speed test messages. A message is its type name, UTF-8 with a length prefix;
 * the only type the code sends and reads is the keep-alive BidirectionalPing.
 */
public class GenericSpeedtestMessage {

    public void write(OutputStream out, MessageRequestInterface request) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeUTF(request.getClass().getSimpleName());
        data.flush();
    }

    public MessageResponseInterface read(InputStream in) throws IOException, SpeedtestException {
        String type = new DataInputStream(in).readUTF();
        if (type.equals(BidirectionalPing.class.getSimpleName())) {
            return new BidirectionalPing();
        }
        throw new SpeedtestException("Unknown message: " + type);
    }
}
