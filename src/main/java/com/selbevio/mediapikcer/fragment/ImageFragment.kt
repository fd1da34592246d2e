/*
 * Shows one image file as a preview page: newInstance stores the file path in the arguments,
 * onCreate reads it back, and onCreateView starts background work on it. That work decodes the
 * file and rotates the bitmap by the angle EditPhotoView reports for the path. It then posts the
 * result to the ImageView, where resizeSize sets the view's size before Glide loads the bitmap.
 * The view is returned at once, so the image appears only after decoding ends.
 */
package com.selbevio.mediapikcer.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.cs.testtest.R
import com.jaldevio.app.model.MediaFile
import com.jaldevio.app.utils.DisplayUtils
import com.jaldevio.app.utils.ThreadPoolUtils
import com.jaldevio.app.view.EditPhotoView

class ImageFragment : Fragment() {

    private var mFilePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one newInstance writes; with no arguments mFilePath stays
            // null and is still passed to the decoder.
            mFilePath = it.getString("filePath")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_preview_photo, null)
        val imageView: ImageView = view.findViewById(R.id.iv)

        // Decoding and rotation run on a pool thread so large files don't block the UI; only the
        // sizing and the Glide load are posted back to the view.
        ThreadPoolUtils.execute {
            var bitmap = DisplayUtils.readBitMap(mFilePath)
            if (bitmap != null) {
                val width = bitmap.width
                val height = bitmap.height
                val degree = EditPhotoView.getBitmapDegree(mFilePath)
                Log.i("test_test","width = $width --- height = $height  degree = $degree")
                bitmap = EditPhotoView.rotateBitmap(bitmap, degree)
            }
            // Copying the var into a val lets the posted lambda smart-cast it after the null
            // check.
            val finalBitmap = bitmap
            imageView.post {
                // Read when the post runs, so a fragment detached during decoding yields null and
                // nothing is loaded.
                val context = context
                if (finalBitmap != null && !finalBitmap.isRecycled && context != null){
                    // Fit the rotated image into the preview area while keeping its aspect ratio
                    val layoutParams = imageView.layoutParams
                    resizeSize(finalBitmap, layoutParams)
                    imageView.layoutParams = layoutParams
                    Glide.with(context).load(finalBitmap).into(imageView)
                }
            }
        }

        return view
    }


    private fun resizeSize(bitmap: Bitmap, layoutParams : ViewGroup.LayoutParams){
        val width = bitmap.width
        val height = bitmap.height

        var imgWidth = 0
        var imgHeight = 0
        // Uses the rotated size, so a 90 degree turn can switch branches; a square image takes the
        // else branch. For a 4000x3000 bitmap, if scaleSize gives 600, the height becomes 600 *
        // 0.75 = 450.
        if (width > height) {
            imgWidth = DisplayUtils.scaleSize(context, 309, 375)
            imgHeight = (imgWidth * (height * 1.0 / width)).toInt()
        } else {
            imgHeight = DisplayUtils.scaleSize(context, 425, 375)
            imgWidth = (imgHeight * (width * 1.0 / height)).toInt()
        }
        layoutParams.width = imgWidth
        layoutParams.height = imgHeight
    }

    companion object{
        fun newInstance(previewData: MediaFile): ImageFragment{
            val args = Bundle()
            args.putString("filePath",previewData.path)

            val fragment = ImageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
