// A small working replacement of the crop library, which no registry serves.
package com.theartofdev.edmodo.cropper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * SKELETON: to be filled in by issue 4
 */
public class CropImageActivity extends AppCompatActivity {
}
