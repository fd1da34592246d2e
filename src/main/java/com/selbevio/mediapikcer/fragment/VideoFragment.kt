package com.selbevio.mediapikcer.fragment

import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView

import androidx.fragment.app.Fragment

import com.cs.testtest.R
import com.jaldevio.app.model.MediaFile
import com.jaldevio.app.utils.ThreadPoolUtils

/**
 * Shows the video's first frame with a play button; a tap on the button plays the video in place,
 * and the button comes back when it ends.
 */
class VideoFragment : Fragment() {

    private var mFilePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFilePath = arguments?.getString("filePath")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_preview_video, container, false)
        val videoView: VideoView = view.findViewById(R.id.fragment_preview_video)
        val firstFrame: ImageView = view.findViewById(R.id.fragment_preview_first_frame)
        val playImg: ImageView = view.findViewById(R.id.fragment_preview_play_img)

        // The frame is decoded on a pool thread; a file that can't be read shows no frame.
        ThreadPoolUtils.execute {
            val retriever = MediaMetadataRetriever()
            val bitmap = try {
                retriever.setDataSource(mFilePath)
                retriever.getFrameAtTime(0)
            } catch (e: RuntimeException) {
                null
            } finally {
                retriever.release()
            }
            firstFrame.post { firstFrame.setImageBitmap(bitmap) }
        }
        playImg.setOnClickListener {
            playImg.visibility = View.GONE
            firstFrame.visibility = View.GONE
            videoView.setVideoPath(mFilePath)
            videoView.start()
        }
        videoView.setOnCompletionListener { playImg.visibility = View.VISIBLE }
        return view
    }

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
