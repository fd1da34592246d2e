package com.selbevio.mediapikcer.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jaldevio.app.model.MediaFile

/**
 * SKELETON: to be filled in by issue 3
 */
class VideoFragment : Fragment() {

    companion object {
        fun newInstance(previewData: MediaFile): VideoFragment {
            val args = Bundle()
            args.putString("filePath", previewData.path)

            val fragment = VideoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
