/*
 * Shows a swipeable full-screen preview of the media list passed in the intent extras and lets the
 * user mark or unmark the shown item in the shared AlbumUtils selection. initView must run before
 * initData, because initData wires listeners onto the found views. The selection icon is
 * recomputed by updateSelect on three paths: the first page, each selection tap and each page
 * change.
 */
package com.jaldevio.app

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.cs.testtest.R
import com.jaldevio.app.adapter.PreviewAdapter
import com.jaldevio.app.model.MediaFile
import com.jaldevio.app.utils.AlbumUtils
import com.jaldevio.app.utils.StatusBarUtils
import com.jaldevio.app.utils.ToastUtils

class PreviewAct : AppCompatActivity() {
    private lateinit var mViewPager: ViewPager
    private lateinit var mAdapter: PreviewAdapter
    private lateinit var ivClose: ImageView
    private lateinit var selectLayout: LinearLayout
    private lateinit var selectIv: ImageView
    /**
     * The layout must be set before initView looks up views, and initView must finish before
     * initData uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black)
        initView()
        initData()
    }

    private fun initView() {
        ivClose = findViewById(R.id.ivClose)
        mViewPager = findViewById(R.id.preview_view_pager)
        selectLayout = findViewById(R.id.selectLayout)
        selectIv = findViewById(R.id.selectIv)
    }

    private fun initData() {
        intent?.let {
            val data = it.extras?.getParcelableArrayList<MediaFile>("previewDataList")
            // A missing "position" key in the extras, or missing extras, both give page 0.
            val position = it.extras?.getInt("position") ?: 0
            mAdapter = PreviewAdapter(supportFragmentManager, data)
            mViewPager.adapter = mAdapter
            mViewPager.setCurrentItem(position)
            // The pager keeps up to three pages on each side of the current one alive, so nearby
            // fragments are not rebuilt on every swipe.
            mViewPager.offscreenPageLimit = 3
            // The page listener is added further down, so the icon for the starting page is set
            // here by hand.
            val media = getMediaFile(position)
            updateSelect(media.path)
        }

        selectLayout.setOnClickListener {
            val media = getMediaFile(mViewPager.currentItem)
            // These checks return before any add or remove, so a file flagged too large or too
            // small can be neither selected nor unselected from this button.
            if (media.isLargeFile || media.isLargeSize) {
                ToastUtils.s(this, "选中资源文件过大")
                return@setOnClickListener
            }
            if (media.isMinSize) {
                ToastUtils.s(this, "选中资源文件过小")
                return@setOnClickListener
            }
            val path = media.path
            if (AlbumUtils.hasSelect(path)) {
                AlbumUtils.removeSelect(path)
            } else {
                // Anything not flagged as an image is handed to the video method.
                if (media.isImage) AlbumUtils.addImageUrl(path, this) else AlbumUtils.addVideoUrl(
                    path,
                    this
                )
            }
            // The icon is read back from AlbumUtils instead of flipped locally, so it shows
            // whatever the add or remove actually recorded.
            updateSelect(path)
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // Each newly shown page gets its own selection icon, since the selection state differs
            // per path.
            override fun onPageSelected(position: Int) {
                val path = getMediaFile(position).path
                updateSelect(path)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        ivClose.setOnClickListener {
            finish()
        }
    }

    /**
     * Indexes straight into the adapter's list, so a position outside 0 until count throws.
     */
    private fun getMediaFile(position: Int) = mAdapter.getMediaFile(position)

    /**
     * Selected paths show the check icon; every other path shows the empty ring.
     */
    private fun updateSelect(path: String) {
        val hasSelect = AlbumUtils.hasSelect(path)
        if (hasSelect) {
            selectIv.setImageResource(R.mipmap.icon_select)
        } else {
            selectIv.setImageResource(R.drawable.shape_ring)
        }
    }
}
