/*
 * Robolectric tests that act as a module on the send port, rebuild one round from packet lengths,
 * answer it, and check timeout behaviour through the logged listener calls.
 */
package com.gizwits.gizwifisdk.api;

import static com.gizwits.thirdconfig.hf.SnifferSmartLinker.*;
import static org.junit.Assert.*;

import java.net.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HFSnifferSmartLinkerTest {

    private final HFSnifferSmartLinker linker = HFSnifferSmartLinker.sharedInstance();

    /**
     * Polls up to 300 times at 10 ms, about three seconds, for the run to end, then returns every
     * captured log line.
     */
    private String logAfterRun() throws Exception {
        for (int i = 0; i < 300 && linker.isRunning(); i++) {
            Thread.sleep(10);
        }
        assertFalse(linker.isRunning());
        return ShadowLog.getLogs().toString();
    }

    @Test
    public void configuresModule() throws Exception {
        try (DatagramSocket module = new DatagramSocket(PORT)) {
            module.setSoTimeout(5000);
            linker.start("HomeWiFi", "secret", 60000, null);
            DatagramPacket packet = new DatagramPacket(new byte[MARK], MARK);
            // Consumes the first marker so the loop reads only the payload up to the next marker.
            module.receive(packet);
            String round = "";
            for (module.receive(packet); packet.getLength() != MARK; module.receive(packet)) {
                // Subtracting the base turns a length back into a character, e.g. 215 becomes 115,
                // 's'.
                round += (char) (packet.getLength() - BASE);
            }
            assertEquals("secret\nHomeWiFi", round);
            // The reply goes to the sender's address and port, which the last receive left in this
            // packet.
            packet.setData("ACCF23000001".getBytes());
            module.send(packet);
        }
        assertTrue(logAfterRun().contains("ACCF23000001, 127.0.0.1"));
    }

    @Test
    public void stopsAtOnceAndTimesOut() throws Exception {
        linker.start("HomeWiFi", "secret", 200, null);
        // Stopping at once must suppress any timeout report even after the 200 ms deadline has
        // passed.
        linker.stop();
        Thread.sleep(400);
        assertFalse(logAfterRun().contains("onTimeOut"));
        linker.start("HomeWiFi", "secret", 200, null);
        assertTrue(logAfterRun().contains("onTimeOut"));
    }
}
