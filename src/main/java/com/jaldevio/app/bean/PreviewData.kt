/*
 * Describes one preview entry that can travel through a Parcel and sort by creation time.
 * writeToParcel and the Parcel constructor handle the four fields in the same fixed order:
 * mimeType, filePath, thumbnailPath, createTime.
 */
package com.jaldevio.app.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 预览数据
 * @param mimeType 类型 video  image
 * @param thumbnailPath video时缩略图路径
 * @param filePath 文件path的值
 * @param createTime 创建时间
 */
data class PreviewData(
    var mimeType: String?,
    var filePath: String?,
    var thumbnailPath: String?,
    var createTime: Long
) : Parcelable, Comparable<PreviewData> {
    /**
     * Reads must stay in exactly the order writeToParcel writes, or fields get swapped.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    ) {
    }

    /**
     * The comparison is reversed, so sorting puts newest first: with this at 100 and other at 200,
     * 200.compareTo(100) is 1, placing this entry after the newer one.
     */
    override fun compareTo(other: PreviewData): Int {
        return other.createTime.compareTo(createTime)
    }

    /**
     * A null mimeType gives false; any type containing "video", such as "video/mp4", gives true.
     */
    fun isVideo() = mimeType?.contains("video") ?: false

    fun isImage() = !mimeType.isNullOrEmpty() && mimeType!!.contains("image")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mimeType)
        parcel.writeString(filePath)
        parcel.writeString(thumbnailPath)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through a static field named CREATOR, which this
     * named companion supplies.
     */
    companion object CREATOR : Parcelable.Creator<PreviewData> {
        override fun createFromParcel(parcel: Parcel): PreviewData {
            return PreviewData(parcel)
        }

        override fun newArray(size: Int): Array<PreviewData?> {
            return arrayOfNulls(size)
        }
    }
}
