// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): a data page that lets the user take a photo
// or choose pictures (system camera / picker intents); the chosen files' paths go to onImageSelectFinish.
package com.huahan.hhbaseutils.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.huahan.hhbaseutils.HHGetPathByUriUtils;
import com.huahan.hhbaseutils.HHSystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class HHBaseImageActivity extends HHBaseDataActivity {
    private static final int REQUEST_CODE_CAMERA = 0x4801;
    private static final int REQUEST_CODE_ALBUM = 0x4802;

    private int mMaxCount = 1;

    /**
     * Offers to take a photo or choose pictures from the album.
     *
     * @param count most pictures the user may choose
     */
    protected void getImage(int count) {
        getImage(count, 0);
    }

    /**
     * @param count        most pictures the user may choose
     * @param sureColorRes colour of the picker's confirm text (the system picker keeps its own look)
     */
    protected void getImage(int count, int sureColorRes) {
        mMaxCount = Math.max(1, count);
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            openCamera();
                        } else {
                            openAlbum();
                        }
                    }
                })
                .setNegativeButton(HHSystemUtils.getResourceID(this, "cancel", "string"), null)
                .show();
    }

    private void openCamera() {
        startPicker(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
        startPicker(intent, REQUEST_CODE_ALBUM);
    }

    private void startPicker(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param imagePaths paths of the chosen pictures' files
     */
    protected abstract void onImageSelectFinish(ArrayList<String> imagePaths);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null
                || (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_ALBUM)) {
            return;
        }
        final boolean camera = requestCode == REQUEST_CODE_CAMERA;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = camera ? savePhoto(data) : albumPaths(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !paths.isEmpty()) {
                            onImageSelectFinish(paths);
                        }
                    }
                });
            }
        }).start();
    }

    /** the camera's picture comes back as a bitmap: saved as a JPEG in the cache */
    private ArrayList<String> savePhoto(Intent data) {
        ArrayList<String> paths = new ArrayList<String>();
        Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
        if (extra instanceof Bitmap) {
            File file = new File(cacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, out);
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                // nothing chosen
            } finally {
                close(out);
            }
        } else if (data.getData() != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private ArrayList<String> albumPaths(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<String>();
        for (Uri uri : uris) {
            if (paths.size() >= mMaxCount) {
                break;
            }
            String path = pathOf(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** the file behind the uri; a copy in the cache when the uri names no readable file */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        try {
            path = HHGetPathByUriUtils.getInstance().getPath(this, uri);
        } catch (RuntimeException e) {
            path = null;
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = new File(cacheDir(), "album_" + System.nanoTime() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private File cacheDir() {
        File dir = getExternalCacheDir();
        return dir != null ? dir : getCacheDir();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
