package com.alvonia.insight.speedtest.common.msg.bidirectional;

import com.alvonia.insight.speedtest.common.msg.MessageRequestInterface;
import com.alvonia.insight.speedtest.common.msg.MessageResponseInterface;

/**
 * Keep-alive message; the server answers with the same message.
 */
public class BidirectionalPing implements MessageRequestInterface, MessageResponseInterface {
}
