/*
 * Gets a photo for a post: asks whether to take one with the camera or pick one from the
 * gallery, copies it into a file of the app's cache and returns that file's path in the extra
 * RESULT_IMAGE_PATH ("PhotoActivity.RESULT_IMAGE_PATH"). Started for result; any other way out
 * returns RESULT_CANCELED.
 */
package com.brivivel.android.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.brivivel.android.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoActivity extends AppCompatActivity {

    /**
     * Key of the result extra; its value is the absolute path of the JPEG saved under the cache's
     * photos folder.
     */
    public static final String RESULT_IMAGE_PATH = "PhotoActivity.RESULT_IMAGE_PATH";

    /**
     * onActivityResult tells the two requests apart by these codes; any other code leaves the
     * result cancelled.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final String PHOTOS_DIR = "photos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled by default, so a dismissed dialog, back, or a failed save all report
        // RESULT_CANCELED; only a saved photo replaces it.
        setResult(RESULT_CANCELED);
        // The dialog is shown on first creation only, not when the activity is re-created from
        // saved state.
        if (savedInstanceState == null) {
            new AlertDialog.Builder(this)
                    .setItems(new CharSequence[]{getString(R.string.take_a_photo), getString(R.string.pick_a_photo)},
                            (dialog, which) -> {
                                // Index 0 is the take-a-photo item and 1 the pick-a-photo item, in
                                // the order of the array above.
                                if (which == 0) {
                                    takePhoto();
                                } else {
                                    pickPhoto();
                                }
                            })
                    .setOnCancelListener(dialog -> finish())
                    .show();
        }
    }

    private void takePhoto() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle image capture, it falls back to the gallery picker.
        if (intent.resolveActivity(getPackageManager()) == null) {
            pickPhoto();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickPhoto() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_a_photo)), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File photo = null;
        // Anything but RESULT_OK with a data intent leaves photo null.
        if (resultCode == RESULT_OK && data != null) {
            try {
                // The camera's image comes as a Bitmap in the "data" extra; any other value there
                // is ignored.
                if (requestCode == REQUEST_CAMERA && data.getExtras() != null
                        && data.getExtras().get("data") instanceof Bitmap) {
                    photo = saveBitmap((Bitmap) data.getExtras().get("data"));
                } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                    photo = copyContent(data.getData());
                }
            } catch (IOException e) {
                // A failed save is only logged; photo stays null and the cancelled result stands.
                timber.log.Timber.e(e, "photo not saved");
            }
        }
        if (photo != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_IMAGE_PATH, photo.getAbsolutePath()));
        }
        // The activity finishes whether or not a photo was saved.
        finish();
    }

    private File newPhotoFile() throws IOException {
        final File dir = new File(getCacheDir(), PHOTOS_DIR);
        // Creates the folder if it is missing; mkdirs returning false with no folder there means
        // it cannot be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no folder for photos: " + dir);
        }
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    private File saveBitmap(Bitmap bitmap) throws IOException {
        final File file = newPhotoFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes JPEG at quality 90 of 100; try-with-resources closes the stream even if
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private File copyContent(Uri uri) throws IOException {
        final File file = newPhotoFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; checking inside the try still closes the output
            // stream.
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            final byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream; only the count read is written, so a final
            // 3000-byte chunk writes 3000 bytes, not 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
