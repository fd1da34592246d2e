/*
 * Keeps selection state for a media picker in static fields shared across the process: up to nine
 * image URLs and one video URL. Accepted URLs pass through addSelect, which records each in an
 * ordered list, a membership set and a map from URL to position. removeSelect undoes all of these
 * and shifts later positions down by one. The class also holds cached MediaFile lists and fixed
 * color and font lists, and removeData resets the whole state.
 */
package com.jaldevio.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.testtest.R;
import com.jaldevio.app.model.MediaFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumUtils {

    public static OneParamCallback resultCallback;

    private static final Set<String> selectSet = new HashSet<String>();
    /**
     * Maps each selected URL to its 0-based position in curDataArray; removeSelect keeps the two
     * in step.
     */
    private static final Map<String, Integer> curIndexMap = new HashMap<String, Integer>();
    /**
     * Selection order across images and video; getCurDataArray returns this same list, so changes
     * a caller makes to it change the shared state.
     */
    private static final List<String> curDataArray = new ArrayList<String>();
    private static final List<String> imageUrlList = new ArrayList<String>();
    private static final List<String> videoUrlList = new ArrayList<String>();

    /**
     * Null until set, and set back to null by removeData; hasImageCache and hasVideoCache treat
     * null and empty alike.
     */
    private static ArrayList<MediaFile> imageCache;
    private static ArrayList<MediaFile> videoCache;

    public static final String PREFIX = "https://api.app.example/";

    public static boolean addImageUrl(String url, Context context) {
        if (url == null)
            return false;

        // With nine images already chosen, a tenth call shows the toast and returns false without
        // recording the URL.
        if (imageUrlList.size() >= 9) {
            Toast.makeText(context, R.string.str_max_photo, Toast.LENGTH_SHORT).show();
            return false;
        }
        imageUrlList.add(url);
        addSelect(url);
        return true;
    }

    public static boolean addVideoUrl(String url, Context context) {
        if (url == null)
            return false;

        // Only one video may be selected, so a second call is refused in the same way.
        if (videoUrlList.size() >= 1) {
            Toast.makeText(context, R.string.str_max_video, Toast.LENGTH_SHORT).show();
            return false;
        }
        videoUrlList.add(url);
        addSelect(url);
        return true;
    }

    private static void addSelect(String url) {
        if (url == null)
            return;

        selectSet.add(url);
        // The size is read before the add, so it equals the new element's 0-based index.
        curIndexMap.put(url, curDataArray.size());
        curDataArray.add(url);
        Log.i("test_test", "addSelect -> " + url);
    }

    public static void removeSelect(String url) {
        if (url == null)
            return;

        selectSet.remove(url);
        imageUrlList.remove(url);
        videoUrlList.remove(url);
        // Once the removed URL has been passed, each later URL moves up one place. Example:
        // [a,b,c] with indexes 0,1,2; removing b deletes b's entry and sets c to 1, and the list
        // then becomes [a,c].
        boolean remove = false;
        for (int i = 0; i < curDataArray.size(); ++i) {
            String preUrl = curDataArray.get(i);
            if (TextUtils.equals(preUrl, url)) {
                curIndexMap.remove(url);
                remove = true;
            } else if (remove) {
                Integer curInt = curIndexMap.get(preUrl);
                if (curInt != null) {
                    curIndexMap.put(preUrl, curInt - 1);
                }
            }
        }
        // The list is shrunk only after the loop, so the loop walks the original order.
        curDataArray.remove(url);
    }

    public static void removeSelectList(List<String> urlList) {
        if (urlList == null)
            return;

        for (String url : urlList) removeSelect(url);
    }

    public static boolean hasSelect(String url) {
        return selectSet.contains(url);
    }

    /**
     * Returns a 1-based position for display, or 0 for a URL that isn't selected; in [a,c], c
     * yields 2.
     */
    public static Integer getCurIndex(String url) {
        Integer num = curIndexMap.get(url);
        if (num == null)
            return 0;
        return num + 1;
    }

    public static boolean hasSelectData() {
        return curDataArray.size() > 0;
    }

    /**
     * An empty string, not null, stands for no video.
     */
    public static String getVideoUrl() {
        if (videoUrlList.size() == 0)
            return "";
        return videoUrlList.get(0);
    }

    public static List<String> getCurDataArray() {
        return curDataArray;
    }

    /**
     * Returns the 0-based position of the most recently added URL; for [a,c] that is 1, and an
     * empty selection also gives 0.
     */
    public static int getLatestPosition() {
        if (curDataArray.size() == 0)
            return 0;
        String latestUrl = curDataArray.get(curDataArray.size() - 1);
        return getCurIndex(latestUrl) - 1;
    }


    /**
     * Builds a new list of ten hex color strings on each call, with some values appearing twice.
     */
    public static List<String> getColors() {
        List<String> colors = new ArrayList<>();
        colors.add("#666668");
        colors.add("#FEE0E0");
        colors.add("#F31D50");
        colors.add("#FA584B");
        colors.add("#666668");
        colors.add("#FEE0E0");
        colors.add("#355466");
        colors.add("#D9D9D9");
        colors.add("#8ECCFD");
        colors.add("#F0BC69");
        return colors;
    }

    public static class FontBean {
        public String fontUrl;
        public String name;

        public FontBean(String fontUrl, String name) {
            this.fontUrl = fontUrl;
            this.name = name;
        }
    }


    /**
     * Pairs each font file fonts/type1.ttf to fonts/type7.ttf with name[i] for the same i.
     */
    public static List<FontBean> getFonts() {
        List<FontBean> fonts = new ArrayList<>();
        for (int i = 1; i<8;i++){
            fonts.add(new FontBean("fonts/type"+i+".ttf",name[i]));
        }
        return fonts;
    }

    public static String[] name={"明兰","楷体","隶书","华文行楷","华文彩云","瘦金体","华康少女字体","方正胖头鱼"};

    public static boolean hasPhoto() {
        return imageUrlList.size() > 0;
    }

    public static boolean hasVideo() {
        return videoUrlList.size() > 0;
    }

    public static boolean hasImageCache() {
        return imageCache != null && imageCache.size() > 0;
    }


    public static boolean hasVideoCache() {
        return videoCache != null && videoCache.size() > 0;
    }


    public static void setImageCache(ArrayList<MediaFile> imageCache) {
        AlbumUtils.imageCache = imageCache;
    }

    public static ArrayList<MediaFile> getImageCache() {
        return imageCache;
    }


    public static void setVideoCache(ArrayList<MediaFile> videoCache) {
        AlbumUtils.videoCache = videoCache;
    }

    public static ArrayList<MediaFile> getVideoCache() {
        return videoCache;
    }


    /**
     * Clears every selection structure and drops both caches so the next session starts empty;
     * resultCallback is left as it is.
     */
    public static void removeData() {
        curDataArray.clear();
        curIndexMap.clear();
        imageUrlList.clear();
        videoUrlList.clear();
        selectSet.clear();
        imageCache = null;
        videoCache = null;
    }


    public interface OneParamCallback {
        void callback(String param);
    }
}
