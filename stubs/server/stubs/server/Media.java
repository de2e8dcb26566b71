package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.LongFunction;
import java.util.function.LongToDoubleFunction;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in media for the replacement server (not the app's real audio or art): 16-bit PCM WAV
 * tones (finite for episodes, endless and paced in real time for streams, with ICY titles
 * interleaved when asked) and solid-colour PNGs. PCM WAV needs no decoder under Robolectric.
 */
final class Media {

    static final int RATE = 22050;                 // mono, 16-bit
    static final int BYTES_PER_SEC = RATE * 2;
    static final int ICY_METAINT = 16000;

    private Media() {
    }

    /** A 44-byte WAV header; dataSize -1 marks an endless stream. */
    static byte[] wavHeader(long dataSize) {
        long data = dataSize < 0 ? 0xFFFFFFFFL : dataSize;
        long riff = dataSize < 0 ? 0xFFFFFFFFL : dataSize + 36;
        ByteArrayOutputStream b = new ByteArrayOutputStream(44);
        b.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(b, riff, 4);
        b.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(b, 16, 4);
        le(b, 1, 2);                                  // PCM
        le(b, 1, 2);                                  // mono
        le(b, RATE, 4);
        le(b, BYTES_PER_SEC, 4);
        le(b, 2, 2);                                  // block align
        le(b, 16, 2);                                 // bits per sample
        b.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(b, data, 4);
        return b.toByteArray();
    }

    /** A finite WAV file: a sine tone of the given length. */
    static byte[] wav(double hz, int seconds) {
        int samples = RATE * seconds;
        ByteArrayOutputStream b = new ByteArrayOutputStream(44 + samples * 2);
        b.writeBytes(wavHeader(samples * 2L));
        b.writeBytes(pcm(hz, 0, samples));
        return b.toByteArray();
    }

    /** PCM samples of a quiet sine tone, starting at sample index from. */
    static byte[] pcm(double hz, long from, int samples) {
        byte[] out = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short s = (short) (Math.sin(2 * Math.PI * hz * (from + i) / RATE) * 6000);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    /**
     * Writes an endless WAV tone until the client goes away: a 3 s burst (so the player's start
     * buffer fills at once), then real-time pace. With icy, a StreamTitle block (from titleAt, given
     * the current time) follows every ICY_METAINT bytes of audio, the header counted.
     */
    static void liveWav(OutputStream out, LongToDoubleFunction toneAt, boolean icy, LongFunction<String> titleAt)
            throws IOException {
        IcyWriter w = new IcyWriter(out, icy, titleAt);
        w.write(wavHeader(-1));
        long start = System.currentTimeMillis(), sample = 0;
        while (true) {
            long due = (System.currentTimeMillis() - start) * RATE / 1000 + 3L * RATE;
            if (sample < due) {
                int n = (int) Math.min(due - sample, RATE / 5);
                w.write(pcm(toneAt.applyAsDouble(System.currentTimeMillis()), sample, n));
                out.flush();
                sample += n;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Counts audio bytes and inserts ICY metadata blocks every ICY_METAINT bytes. */
    private static final class IcyWriter {
        final OutputStream out;
        final boolean icy;
        final LongFunction<String> titleAt;
        int left = ICY_METAINT;
        String last;

        IcyWriter(OutputStream out, boolean icy, LongFunction<String> titleAt) {
            this.out = out;
            this.icy = icy;
            this.titleAt = titleAt;
        }

        void write(byte[] data) throws IOException {
            int off = 0;
            while (off < data.length) {
                int n = icy ? Math.min(left, data.length - off) : data.length - off;
                out.write(data, off, n);
                off += n;
                left -= n;
                if (icy && left == 0) {
                    out.write(metaBlock());
                    left = ICY_METAINT;
                }
            }
        }

        /** The StreamTitle when it changed since the last block, else an empty block. */
        byte[] metaBlock() {
            String title = titleAt.apply(System.currentTimeMillis());
            if (title == null || title.equals(last)) return new byte[]{0};
            last = title;
            byte[] text = ("StreamTitle='" + title.replace("'", "") + "';").getBytes(StandardCharsets.UTF_8);
            int blocks = (text.length + 15) / 16;
            byte[] block = new byte[1 + blocks * 16];
            block[0] = (byte) blocks;
            System.arraycopy(text, 0, block, 1, text.length);
            return block;
        }
    }

    /** A 48x48 PNG of one solid colour (0xRRGGBB). */
    static byte[] png(int rgb) {
        int size = 48;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0;                             // filter: none
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        be(ihdr, size);
        be(ihdr, size);
        ihdr.writeBytes(new byte[]{8, 2, 0, 0, 0});  // 8-bit RGB
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(b, "IHDR", ihdr.toByteArray());
        chunk(b, "IDAT", z.toByteArray());
        chunk(b, "IEND", new byte[0]);
        return b.toByteArray();
    }

    /** A readable, saturated colour picked from a text (an image path). */
    static int colourFor(String key) {
        float hue = (key.hashCode() & 0xffff) / 65536f;
        return java.awt.Color.HSBtoRGB(hue, 0.55f, 0.75f) & 0xffffff;
    }

    private static void chunk(ByteArrayOutputStream b, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        be(b, data.length);
        b.writeBytes(t);
        b.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        be(b, (int) crc.getValue());
    }

    private static void le(ByteArrayOutputStream b, long v, int bytes) {
        for (int i = 0; i < bytes; i++) b.write((int) (v >> (8 * i)));
    }

    private static void be(ByteArrayOutputStream b, int v) {
        for (int i = 3; i >= 0; i--) b.write(v >> (8 * i));
    }
}
