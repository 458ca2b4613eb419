// The phone around the app for the start command: what the system and other apps answer when the app asks them.
//   a photo library: three photos (the third of a QR code) and a short video in DCIM/Camera, served by the media
//   provider (MediaStore's authority); two files in its Download folder (a notice and a timetable), served there too
//   the camera, the album and the video picker: answer an image/video capture or a pick with one of those files; the
//   file picker (a pick of any other type): with one of the Download folder's files, by its name
//   Alipay and WeChat installed (apps that open alipays:// and weixin:// links); a microphone whose recording leaves
//   a short AMR file where the recorder writes
package com.lanletia.start;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

final class Phone {

    /** The library's files, the photos first, the video last; each one's id is its position + 1. */
    private static final List<File> FILES = new ArrayList<>();
    /** the Download folder's files, which the file picker shows; each one's id is its position + 1 */
    private static final List<File> DOWNLOADS = new ArrayList<>();
    private static final String[] COLUMNS = {"_id", "_display_name", "_size", "_data", "mime_type", "bucket_display_name",
            "date_modified", "duration"};
    private static boolean on;

    private Phone() {
    }

    /** Puts the app on this phone: makes the library, registers the media provider and the payment apps. */
    static void install(Context app) throws IOException {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        int[] colours = {0xFF4A90D9, 0xFFE67E22};
        for (int i = 0; i < colours.length; i++) {
            FILES.add(photo(new File(camera, "IMG_2024050" + (i + 1) + ".jpg"), colours[i], null));
        }
        // a poster's QR code, photographed to be scanned later
        FILES.add(photo(new File(camera, "IMG_20240503.jpg"), 0xFFFFFFFF, "懂答亲子阅读会：5月11日 9:00 市图书馆二楼"));
        File video = new File(camera, "VID_20240504.mp4");
        // an MP4's leading box; the media framework (Robolectric's retriever) is told what a decoder would read
        Files.write(video.toPath(), new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'm', 'p', '4', '1'});
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_DURATION, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, MediaMetadataRetriever.METADATA_KEY_BITRATE};
        String[] values = {"3000", "320", "240", "400000"};
        for (int i = 0; i < keys.length; i++) {
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), keys[i], values[i]);
        }
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), -1, frame(colours[0]));
        FILES.add(video);
        File download = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        download.mkdirs();
        DOWNLOADS.add(text(new File(download, "报名须知.txt"), "暑期班报名须知\n1. 报名时间：7月1日至7月10日\n"
                + "2. 上课地点：花园路校区三楼\n3. 请带孩子的一寸照片两张\n"));
        DOWNLOADS.add(text(new File(download, "暑期班课程表.csv"), "日期,时间,课程,老师\n7月15日,9:00,数学思维,王老师\n"
                + "7月15日,14:00,书法,李老师\n7月16日,9:00,科学实验,王老师\n"));
        Library library = new Library();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        info.exported = true;
        library.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, library);
        app("alipays", "com.eg.android.AlipayGphone");
        app("weixin", "com.tencent.mm");
        on = true;
    }

    /** Whether the phone answers the request: the camera asked for a shot, or a picker for a photo, video or file. */
    static boolean answers(Intent request) {
        String action = String.valueOf(request.getAction());
        boolean pick = action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK);
        return on && (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(MediaStore.ACTION_VIDEO_CAPTURE)
                || pick && kind(request) != null);
    }

    /** "image", "video" or "file" (any other type): what the picker shows; null for anything else. */
    private static String kind(Intent request) {
        String asked = request.getType() != null ? request.getType() : String.valueOf(request.getData());
        return asked.startsWith("image/") || asked.contains("/images/") ? "image"
                : asked.startsWith("video/") || asked.contains("/video/") ? "video"
                : request.getType() != null ? "file" : null;
    }

    /** How the start command answers the request: the file picker by a file's name (listed), else pick: or shoot. */
    static String hint(Intent request) {
        if (!"file".equals(kind(request))) {
            return "pick:<n> or shoot answers, back cancels";
        }
        List<String> names = new ArrayList<>();
        for (File file : DOWNLOADS) {
            names.add(file.getName());
        }
        return "file:<name> answers, back cancels; Download: " + String.join(", ", names);
    }

    /**
     * What the phone hands back: from the camera, its shot (a photo, or the library's video), written where the
     * request says when it does; from a picker, the library's files of those numbers ("2", "1,3": 1 to 3 the
     * photos, 4 the video), several where the request allows several; from the file picker, the Download folder's file
     * of that name.
     */
    static Intent answer(Context context, Intent request, String numbers) throws IOException {
        if ("file".equals(kind(request))) {
            for (int i = 0; i < DOWNLOADS.size(); i++) {
                if (DOWNLOADS.get(i).getName().equals(numbers)) {
                    Uri files = MediaStore.Files.getContentUri("external");
                    return new Intent().setData(ContentUris.withAppendedId(files, i + 1));
                }
            }
            throw new IllegalArgumentException("the file picker shows the Download folder's files only: no " + numbers);
        }
        if (kind(request) == null) {
            boolean video = MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction());
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                    out.write(Files.readAllBytes(FILES.get(video ? FILES.size() - 1 : 0).toPath()));
                }
                return new Intent().setData(output);
            }
            // without a place to write to, the camera hands back a small picture
            return video ? new Intent().setData(uri(FILES.size())) : new Intent().putExtra("data", frame(0xFF8E44AD));
        }
        List<Uri> picked = new ArrayList<>();
        for (String number : numbers.split(",")) {
            int id = Integer.parseInt(number.trim());
            if (id < 1 || id > FILES.size() || kind(request).equals("video") != (id == FILES.size())) {
                throw new IllegalArgumentException("the picker shows " + kind(request) + "s only: no " + id);
            }
            picked.add(uri(id));
        }
        Intent answer = new Intent().setData(picked.get(0));
        if (picked.size() > 1 && request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
            ClipData clip = ClipData.newRawUri("", picked.get(0));
            for (Uri uri : picked.subList(1, picked.size())) {
                clip.addItem(new ClipData.Item(uri));
            }
            answer.setClipData(clip);
        }
        return answer;
    }

    /** The library's entry of that id, as MediaStore names it. */
    private static Uri uri(int id) {
        return ContentUris.withAppendedId(id < FILES.size() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** A photo: a JPEG of one colour, 640 by 480, with the QR code of that text in its middle if there is one. */
    private static File photo(File file, int colour, String code) throws IOException {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                image.setRGB(x, y, colour & 0xFFFFFF);
            }
        }
        if (code != null) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400,
                        Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                for (int x = 0; x < 400; x++) {
                    for (int y = 0; y < 400; y++) {
                        image.setRGB(120 + x, 40 + y, matrix.get(x, y) ? 0 : 0xFFFFFF);
                    }
                }
            } catch (WriterException e) {
                throw new IOException(e);
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** A text file of that content (UTF-8). */
    private static File text(File file, String content) throws IOException {
        Files.write(file.toPath(), content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return file;
    }

    private static Bitmap frame(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** An app of that package is installed and opens links of that scheme. */
    private static void app(String scheme, String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager manager = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        manager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        manager.addIntentFilterForActivity(main, filter);
    }

    /** MediaStore's provider over the library: its photos and video, and the Download folder's files, each by id. */
    private static final class Library extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        /** Rows of the photos or the videos (one of them when the uri ends in its id); "column = ?" filters. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection == null ? COLUMNS : projection);
            if (uri.getPath().contains("/file/")) {
                // one of the Download folder's files
                File file = DOWNLOADS.get((int) ContentUris.parseId(uri) - 1);
                Object[] all = {ContentUris.parseId(uri), file.getName(), file.length(), file.getPath(), getType(uri),
                        "Download", file.lastModified() / 1000, 0};
                MatrixCursor.RowBuilder row = rows.newRow();
                for (String column : rows.getColumnNames()) {
                    int at = Arrays.asList(COLUMNS).indexOf(column);
                    row.add(at < 0 ? null : all[at]);
                }
                return rows;
            }
            boolean videos = uri.getPath().contains("/video/");
            String id = uri.getLastPathSegment().matches("\\d+") ? uri.getLastPathSegment() : null;
            int filter = selection == null || args == null || args.length == 0 ? -1
                    : Arrays.asList(COLUMNS).indexOf(selection.split("=")[0].trim());
            for (int i = 0; i < FILES.size(); i++) {
                File file = FILES.get(i);
                Object[] all = {i + 1, file.getName(), file.length(), file.getPath(), videos ? "video/mp4" : "image/jpeg",
                        "Camera", file.lastModified() / 1000 - i, videos ? 3000 : 0};
                boolean wanted = videos == (i == FILES.size() - 1) && (id == null || id.equals("" + all[0]))
                        && (filter < 0 || args[0].equals("" + all[filter]));
                if (wanted) {
                    MatrixCursor.RowBuilder row = rows.newRow();
                    for (String column : rows.getColumnNames()) {
                        int at = Arrays.asList(COLUMNS).indexOf(column);
                        row.add(at < 0 ? null : all[at]);
                    }
                }
            }
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = (uri.getPath().contains("/file/") ? DOWNLOADS : FILES).get((int) ContentUris.parseId(uri) - 1);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            if (uri.getPath().contains("/file/")) {
                String name = DOWNLOADS.get((int) ContentUris.parseId(uri) - 1).getName();
                return name.endsWith(".csv") ? "text/csv" : "text/plain";
            }
            return uri.getPath().contains("/video/") ? "video/mp4" : "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The microphone: what a recorder records, from its start to its stop, is left at its output path. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {

        private long started;

        @Override
        @Implementation
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        /** Writes AMR-NB: its header, then one 20 ms frame (4.75 kbit/s, silence) for each 20 ms recorded. */
        @Override
        @Implementation
        protected void stop() {
            super.stop();
            if (getOutputPath() == null) {
                return;
            }
            try (OutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                for (long ms = started; ms < System.currentTimeMillis(); ms += 20) {
                    out.write(new byte[]{0x04, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
