package com.taldalix.funkymeme;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part, named in robolectric.properties: Robolectric's own MediaStore shadow hands out a
 * blank bitmap, where a device decodes the picture at the uri, as this does.
 */
@Implements(MediaStore.Images.Media.class)
public class DeviceMediaImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
