package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Files the stand-in server makes in code: PNG images, silent MP3s and the update APK. */
final class Media {

    private Media() {
    }

    /** A w x h RGB PNG: a checker of two shades of a colour taken from the key. */
    static byte[] png(int w, int h, String key) throws IOException {
        int hash = key.hashCode();
        int r = 80 + (hash & 0x7f), g = 80 + ((hash >> 8) & 0x7f), b = 80 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[w * 3 + 1];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int shade = ((x / 16 + y / 16) & 1) * 40;
                    row[1 + x * 3] = (byte) (r - shade);
                    row[2 + x * 3] = (byte) (g - shade);
                    row[3 + x * 3] = (byte) (b - shade);
                }
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    /** Silent MPEG-1 Layer III, 128 kbit/s, 44.1 kHz mono: frames of 417 bytes, about 26 ms each. */
    static byte[] mp3(int frames) {
        byte[] out = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            out[i * 417] = (byte) 0xff;
            out[i * 417 + 1] = (byte) 0xfb;
            out[i * 417 + 2] = (byte) 0x90;
            out[i * 417 + 3] = (byte) 0xc4;
        }
        return out;
    }

    /** The update package: a zip with the version and filler, the same bytes each time. */
    static byte[] apk(JsonObject update) throws IOException {
        String version = Store.s(update, "versionName");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(entry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.velberia.areyouokspeak\" android:versionCode=\""
                    + update.get("versionCode").getAsInt() + "\" android:versionName=\"" + version + "\"/>\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(entry("classes.dex"));
            byte[] filler = new byte[update.get("apkKb").getAsInt() * 1024];
            new Random(version.hashCode()).nextBytes(filler);
            zip.write(filler);
        }
        return out.toByteArray();
    }

    private static ZipEntry entry(String name) {
        ZipEntry e = new ZipEntry(name);
        e.setTime(946684800000L);
        return e;
    }
}
