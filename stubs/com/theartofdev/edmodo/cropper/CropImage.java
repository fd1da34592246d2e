// A small working replacement of the crop library, which no registry serves.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * SKELETON: to be filled in by issue 4
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return null;
    }

    public static final class ActivityBuilder {

        private ActivityBuilder(Uri uri) {
        }

        public ActivityBuilder setOutputUri(Uri uri) {
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            return this;
        }

        public void start(Activity activity) {
        }
    }

    public static final class ActivityResult {

        public Uri getUri() {
            return null;
        }

        public Exception getError() {
            return null;
        }
    }
}
