/*
 * Robolectric tests that build an audio signal from a frame of bytes, feed it to AudioProcess in
 * 1024-sample chunks, and wait up to a timeout for its listener to report bytes. encode makes the
 * samples, and decode calls startRead, addData and stopRead in that order, then runs the main
 * looper before returning the first reported frame.
 */
package com.velveria.pclinklibrary.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioProcessTest {

    /**
     * Samples per bit slot. A '1' puts its pulse on samples 18 and 19, the middle of the 37.
     */
    private static final int SLOT = 37;

    /** Quiet samples, then each byte as a start slot, 8 data bits (LSB first) and a stop slot. */
    private static short[] encode(byte[] frame, int quiet, int pulse) {
        List<Short> samples = new ArrayList<>();
        for (int i = 0; i < quiet; i++) samples.add((short) 0);
        for (byte b : frame) {
            // Each byte takes 10 slots, which is 370 samples: a set start slot, eight bits and a
            // clear stop slot. For example, 0x51 sends the bits 1,0,0,0,1,0,1,0.
            slot(samples, true, pulse);
            for (int bit = 0; bit < 8; bit++) slot(samples, ((b >> bit) & 1) == 1, pulse);
            slot(samples, false, pulse);
        }
        // 4096 samples of trailing silence. The feeding loop drops any last chunk shorter than
        // 1024 samples, so only silence is ever lost.
        for (int i = 0; i < 4096; i++) samples.add((short) 0);
        short[] out = new short[samples.size()];
        for (int i = 0; i < out.length; i++) out[i] = samples.get(i);
        return out;
    }

    // a '1' is a short sharp pulse in the middle of its slot, a dip when negative
    private static void slot(List<Short> samples, boolean one, int pulse) {
        for (int i = 0; i < SLOT; i++) {
            samples.add((short) (one && (i == 18 || i == 19) ? pulse : 0));
        }
    }

    private static List<Byte> decode(byte[] frame) throws InterruptedException {
        return decode(frame, 3000, -8000, 10);
    }

    private static List<Byte> decode(byte[] frame, int quiet, int pulse, int seconds) throws InterruptedException {
        final List<List<Byte>> received = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        AudioProcess process = new AudioProcess(new AudioProcess.ReceiveCommandListener() {
            @Override
            public void onReceiveCommand(List<Byte> postBuf) {
                received.add(postBuf);
                latch.countDown();
            }
        });
        process.startRead();
        short[] signal = encode(frame, quiet, pulse);
        // Only whole 1024-sample chunks are passed to addData.
        for (int from = 0; from + 1024 <= signal.length; from += 1024) {
            process.addData(Arrays.copyOfRange(signal, from, from + 1024));
        }
        // The test fails if the listener reports nothing within the given number of seconds.
        assertTrue("no frame decoded", latch.await(seconds, TimeUnit.SECONDS));
        process.stopRead();
        // Waits for the reader to stop, then runs anything still queued on the main looper before
        // the result is read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return received.get(0);
    }

    private static List<Byte> bytes(byte[] values) {
        List<Byte> list = new ArrayList<>();
        for (byte v : values) list.add(v);
        return list;
    }

    @Test
    public void decodesAFrameWithAGoodChecksum() throws InterruptedException {
        byte[] frame = {0x51, 0x01, 0x22, 0x03, (byte) 0x84, 0x05, 0x06, 0};
        int sum = 0;
        // The bytes are summed as signed values: 81 + 1 + 34 + 3 − 124 + 5 + 6 = 6, so the
        // checksum byte is 6. The byte 0x84, read as −124, checks that the sum is masked to its
        // low 8 bits.
        for (int i = 0; i < 7; i++) sum += frame[i];
        frame[7] = (byte) (sum & 0xff);
        assertEquals(bytes(frame), decode(frame));
    }

    @Test
    public void aRisingPulseThatStartsTheFrameAlsoReadsAsAOneInItsData() throws InterruptedException {
        // 0x66 is 81 + 1 + 2 + 3 + 4 + 5 + 6 = 102, the correct checksum. Here the pulse is
        // positive (1600) instead of a negative dip.
        byte[] frame = {0x51, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x66};
        assertEquals(bytes(frame), decode(frame, 3000, 1600, 10));
    }

    @Test
    public void twoSecondsOfQueuedRecordingAreDecodedInLessTime() throws InterruptedException {
        byte[] frame = {0x51, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x66};
        // 2 × 44100 quiet samples come before the frame, and the timeout is two seconds.
        assertEquals(bytes(frame), decode(frame, 2 * 44100, -8000, 2));
    }

    @Test
    public void aWrongChecksumComesWithATrailingTwo() throws InterruptedException {
        // The correct checksum would be 0x66. With 0 in its place, the listener is expected to
        // report the frame followed by an extra byte 2.
        byte[] frame = {0x51, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x00};
        List<Byte> expected = bytes(frame);
        expected.add((byte) 0x02);
        assertEquals(expected, decode(frame));
    }
}
