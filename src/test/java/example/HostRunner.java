package example;

import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.ClientConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host's runner (see the README): starts the host app and prints what the SDK did.
 * Chosen with -Dexample=MODE:
 * <ul>
 * <li>start (the default): the host starts the SDK;</li>
 * <li>reply: then the config reply in the file -Dreply names (example/config-reply.json by
 * default) comes back in the COMM_END broadcast, as the communication service hands it on.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class HostRunner {

    @Test
    public void run() throws Exception {
        String mode = System.getProperty("example", "start");
        Host host = new Host();
        host.start();
        if (mode.equals("reply")) {
            String file = System.getProperty("reply", "src/test/resources/example/config-reply.json");
            host.send(configReply(host, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        }
        for (String line : host.did) {
            System.out.println(line);
        }
        ClientConfig config = host.config();
        System.out.println("stored: client id " + config.getGuid()
                + ", handshake " + config.isCfgSrvHandshakeEX()
                + ", server addresses " + (config.getServerAddress() != null ? config.getServerAddress().getAddresses() : null)
                + ", tutela " + config.isTutelaEnabled()
                + ", p3 " + config.isP3Enabled()
                + ", marsmedia " + config.isMarsMediaEnabled());
    }

    /**
     * The COMM_END broadcast that CalldoradoCommunicationService sends after a reply.
     */
    static Intent configReply(Host host, String reply) {
        Bundle request = new Bundle();
        request.putString("command", "config");
        return new Intent("com.calldorado.android.intent.COMM_END")
                .setPackage(host.app.getPackageName())
                .putExtra("replyList", reply)
                .putExtra("requestBundle", request)
                .putExtra("senderClidInit", host.config().getCfgValue());
    }
}
