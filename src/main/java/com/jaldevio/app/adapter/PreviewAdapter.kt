/*
 * Backs the preview pager with one fragment per MediaFile, built on demand by
 * FragmentStatePagerAdapter. The item list is filled once at construction. The same list also
 * answers position lookups from the activity.
 */
package com.jaldevio.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.selbevio.mediapikcer.fragment.ImageFragment
import com.selbevio.mediapikcer.fragment.VideoFragment
import com.jaldevio.app.model.MediaFile

class PreviewAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {
    private val mPreviewDataList: MutableList<MediaFile> = ArrayList()

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not change the pages; a null list gives zero pages.
     */
    constructor(fragmentManager: FragmentManager, list: List<MediaFile>?) : this(fragmentManager) {
        if (list != null) {
            mPreviewDataList.addAll(list)
        }
    }

    /**
     * Video is tested first, so an item flagged both video and image gets a VideoFragment; one
     * flagged neither gets an empty Fragment.
     */
    override fun getItem(position: Int): Fragment {
        val media = mPreviewDataList[position]
        return media.takeIf { it.isVideo }?.let {
            VideoFragment.newInstance(it)
        } ?: media.takeIf { it.isImage }?.let {
            ImageFragment.newInstance(it)
        } ?: Fragment()
    }

    fun getMediaFile(position: Int): MediaFile {
        return mPreviewDataList[position]
    }

    override fun getCount(): Int {
        return mPreviewDataList.size
    }
}
