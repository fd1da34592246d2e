/*
 * Lets the user edit the photos held in the shared album selection before passing them on. A
 * thumbnail strip chooses which photo EditPhotoView shows. Bottom panels add text (with font,
 * size, bold, colour and opacity) or stickers fetched through MediaPresent, and crops are done
 * through the CropImage library. Edits are flattened by drawing EditPhotoView into a PNG. Before
 * the user moves to another photo, the current one is saved that way. Next serializes the list of
 * screen URLs to JSON for AlbumUtils.resultCallback. setListener dereferences the adapters built
 * in setViews, so it has to run after setViews.
 */
package com.jaldevio.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.testtest.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.jaldevio.app.adapter.ColorAdapter;
import com.jaldevio.app.adapter.EditPhotoAdapter;
import com.jaldevio.app.adapter.FontAdapter;
import com.jaldevio.app.adapter.IconAdapter;
import com.jaldevio.app.bean.StickerBean;
import com.jaldevio.app.bean.StickerRsp;
import com.jaldevio.app.present.MediaPresent;
import com.jaldevio.app.utils.AlbumUtils;
import com.jaldevio.app.utils.DisplayUtils;
import com.jaldevio.app.utils.JsonUtils;
import com.jaldevio.app.utils.MediaUtils;
import com.jaldevio.app.utils.OkhttpUtils;
import com.jaldevio.app.utils.SoftKeyBoardListener;
import com.jaldevio.app.utils.ThreadPoolUtils;
import com.jaldevio.app.utils.ToastUtil;
import com.jaldevio.app.view.EditPhotoView;
import com.jaldevio.app.view.WrapTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoEditActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult for results that carry a CroppingActivity.URL
     * extra; library crops arrive under CropImage's own request code instead.
     */
    private static final int REQ_CLIP_PHOTO = 1000;

    /**
     * Intent extra holding the position of the photo to show first; read in initData and
     * onNewIntent, and when it is absent the current index is kept.
     */
    public static final String KEY_INDEX = "KEY_INDEX";

    /**
     * Mode of the confirm button on the text panel while the soft keyboard is showing: a tap only
     * hides the keyboard.
     */
    private static final int TYPE_HIDE_KEYBOARD = 0;

    /**
     * Mode of the confirm button while the keyboard is hidden: a tap closes the text panel and
     * clears the selection.
     */
    private static final int TYPE_ACK = 1;

    /**
     * Switched between the two modes only by the soft-keyboard listener, so it starts as if the
     * keyboard were hidden.
     */
    private int type = TYPE_ACK;

    /**
     * Position of the shown photo in AlbumUtils.getCurDataArray(); passed to both the thumbnail
     * adapter and the edit view so their selection agrees.
     */
    private int index = 0;

    private MediaPresent mediaPresent;

    private EditPhotoView editPhotoView;

    private RecyclerView bottomRv;

    private RecyclerView colorRv;

    private RecyclerView rvFont;

    private RecyclerView rvIcon;

    private TextView tvAddText;

    private TextView btnNext;

    private TextView tvFontTitle;

    private TextView tvStyleTitle;

    private LinearLayout layoutStyle;

    private LinearLayout layoutSticker;

    private LinearLayout layoutText;
    private LinearLayout layoutCropping;

    private LinearLayout iconEditLayout;

    private RelativeLayout topLayout;

    private RelativeLayout ivAckLayout;

    private RelativeLayout textEditLayout;

    private RelativeLayout ivAckIconLayout;

    private TextView addTextLayout;

    private EditPhotoAdapter adapter;

    private ColorAdapter colorAdapter;

    private FontAdapter fontAdapter;

    private IconAdapter iconAdapter;

    private ImageView ivAck;

    private ImageView ivAckIcon;

    private ImageView ivClose;

    private EditText etContent;

    private SoftKeyBoardListener softKeyBoardListener;

    private SeekBar sbAlpha;

    private TextView tvSmall;
    private TextView tvMid;
    private TextView tvBig;
    private ImageView tvBold;

    /**
     * Size button currently highlighted; selectFontView compares against it to skip re-selecting
     * the same size.
     */
    private View curTv;

    /**
     * Tab title currently drawn in white; selectLayout decides which panel is visible from it.
     */
    private TextView selectTitleTv;

    /**
     * Source files downloaded for cropping, keyed by the URL returned from editPhotoView.getUrl().
     */
    private Map<String, File> originMap = new HashMap<>();

    /**
     * Crop output files, keyed by the same URL as originMap.
     */
    private Map<String, File> resultMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_edit;
    }

    /**
     * Reloads the thumbnail strip and the edit view from the shared album data when a new intent
     * arrives, and moves the selection to the index extra. Before setViews has built the adapter,
     * nothing is refreshed and the intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && adapter != null) {
            index = intent.getIntExtra(KEY_INDEX, index);

            adapter.setData(AlbumUtils.getCurDataArray());
            adapter.setIndex(index);

            //显示选中的图片
            editPhotoView.updateUrlList(AlbumUtils.getCurDataArray(), index);
        }
    }

    /**
     * Only the starting index is taken from the launch intent here; views are not bound yet, so
     * they are filled later in setViews.
     */
    @Override
    protected void initData() {
        mediaPresent = new MediaPresent();
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra(KEY_INDEX, index);
        }
    }

    @Override
    protected void findViewById() {
        editPhotoView = findViewById(R.id.editPhotoView);
        ivClose = findViewById(R.id.ivClose);
        btnNext = findViewById(R.id.btnNext);
        layoutStyle = findViewById(R.id.layoutStyle);
        layoutSticker = findViewById(R.id.layoutSticker);
        layoutText = findViewById(R.id.layoutText);
        layoutCropping = findViewById(R.id.layoutCropping);
        bottomRv = findViewById(R.id.bottomRv);
        colorRv = findViewById(R.id.colorRv);
        rvFont = findViewById(R.id.rvFont);
        rvIcon = findViewById(R.id.rvIcon);
        textEditLayout = findViewById(R.id.textEditLayout);
        iconEditLayout = findViewById(R.id.iconEditLayout);
        ivAckIconLayout = findViewById(R.id.ivAckIconLayout);
        ivAckIcon = findViewById(R.id.ivAckIcon);
        topLayout = findViewById(R.id.topLayout);
        ivAckLayout = findViewById(R.id.ivAckLayout);
        ivAck = findViewById(R.id.ivAck);
        etContent = findViewById(R.id.etContent);
        addTextLayout = findViewById(R.id.addTextLayout);
        tvAddText = findViewById(R.id.tvAddText);
        tvFontTitle = findViewById(R.id.tvFontTitle);
        tvStyleTitle = findViewById(R.id.tvStyleTitle);
        sbAlpha = findViewById(R.id.sbAlpha);
        tvSmall = findViewById(R.id.tvSmall);
        tvMid = findViewById(R.id.tvMid);
        tvBig = findViewById(R.id.tvBig);
        tvBold = findViewById(R.id.tvBold);
    }

    /**
     * The edit view gets the album data converted with convertBean, while the thumbnail adapter
     * gets the raw array. Selecting the style tab last makes the style panel the visible one at
     * start, because selectTitleTv is still null.
     */
    @Override
    protected void setViews() {
        editPhotoView.setUrlList(EditPhotoView.convertBean(AlbumUtils.getCurDataArray()), index);
        initBottomRv();
        initColorRv();
        initFontRv();
        initIconRv();
        selectTitle(tvStyleTitle);
    }

    /**
     * Fetches the sticker list at most once per filled adapter: when the adapter already holds
     * items, no request is made. The callbacks hop to the UI thread with runOnUiThread because
     * they touch the adapter and show toasts. A null or empty response shows a no-data toast and
     * leaves the adapter empty, so the next tap on the sticker tab requests again. A failure shows
     * a request-failed toast and also allows a retry.
     */
    private void getIconList() {
        if (iconAdapter.getItemCount() > 0) {
            return;
        }
        ToastUtil.showLoading(this);
        mediaPresent.getData(1, new OkhttpUtils.ResultCallback<StickerRsp>() {
            @Override
            public void onSuc(StickerRsp rsp) {
                runOnUiThread(() -> {
                    ToastUtil.hideLoading();
                    if (rsp != null && rsp.getData() != null && rsp.getData().size() != 0) {
                        iconAdapter.setData(rsp.getData());
                    } else {
                        Toast.makeText(PhotoEditActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    ToastUtil.hideLoading();
                    Toast.makeText(PhotoEditActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private List<StickerBean> getTestData() {
        List<StickerBean> list = new ArrayList<>();
        list.add(new StickerBean(""));
        return list;
    }

    /**
     * Sets up the horizontal thumbnail strip. The decoration adds a 6dp gap to the right of every
     * item but the last, and none when there is only one item. For example, with count 5,
     * positions 0 to 3 get 6dp and position 4 gets nothing.
     */
    private void initBottomRv() {
        bottomRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                int count = adapter.getItemCount();
                if (position != count - 1 && count > 1) {
                    outRect.right = DisplayUtils.dip2px(PhotoEditActivity.this, 6);
                }
            }
        });

        bottomRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        adapter = new EditPhotoAdapter(this, AlbumUtils.getCurDataArray());
        bottomRv.setAdapter(adapter);
        adapter.setIndex(index);
        // With the item animator removed, rebinding after a selection change redraws the item in
        // place and skips RecyclerView's default change animation.
        bottomRv.setItemAnimator(null);
    }

    /**
     * Every colour swatch, the last one included, gets a 10dp right gap. The first colour starts
     * selected.
     */
    private void initColorRv() {
        colorRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DisplayUtils.dip2px(PhotoEditActivity.this, 10);
            }
        });

        colorRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        colorAdapter = new ColorAdapter(this, AlbumUtils.getColors());
        colorRv.setAdapter(colorAdapter);
        colorAdapter.setIndex(0);
        colorRv.setItemAnimator(null);
    }

    /**
     * Lays out the fonts in a 4-column grid. Items outside the fourth column get a 13dp right gap.
     * Rows other than the last get a 16dp bottom gap, and the last row gets 46dp.
     */
    private void initFontRv() {
        rvFont.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);

                int count = fontAdapter.getItemCount();
                int width = 4;
                // Worked example with 10 fonts: lastRow = 9 / 4 = 2. Position 9 is in row 2, so it
                // gets 46dp at the bottom, and 9 % 4 = 1, so it gets 13dp on the right. Position 7
                // is in row 1, so it gets 16dp at the bottom, and 7 % 4 = 3, so it gets no right
                // gap.
                int lastRow = (count - 1) / width;
                int curRow = position / width;

                if (position % width != width - 1) {
                    outRect.right = DisplayUtils.dip2px(PhotoEditActivity.this, 13);
                }

                if (curRow != lastRow) {
                    outRect.bottom = DisplayUtils.dip2px(PhotoEditActivity.this, 16);
                } else {
                    outRect.bottom = DisplayUtils.dip2px(PhotoEditActivity.this, 46);
                }
            }
        });

        rvFont.setLayoutManager(new GridLayoutManager(this, 4));
        fontAdapter = new FontAdapter(this, AlbumUtils.getFonts());
        rvFont.setAdapter(fontAdapter);
        rvFont.setItemAnimator(null);
    }

    /**
     * Sticker grid with the same 4-column rule as the fonts, using a 15dp right gap and a 10dp
     * bottom gap. The adapter starts empty and is only filled by getIconList.
     */
    private void initIconRv() {
        rvIcon.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);

                int count = iconAdapter.getItemCount();
                int width = 4;
                int lastRow = (count - 1) / width;
                int curRow = position / width;

                if (position % width != width - 1) {
                    outRect.right = DisplayUtils.dip2px(PhotoEditActivity.this, 15);
                }

                if (curRow != lastRow) {
                    outRect.bottom = DisplayUtils.dip2px(PhotoEditActivity.this, 10);
                } else {
                    outRect.bottom = DisplayUtils.dip2px(PhotoEditActivity.this, 46);
                }
            }
        });

        rvIcon.setLayoutManager(new GridLayoutManager(this, 4));
        iconAdapter = new IconAdapter(this);
        rvIcon.setAdapter(iconAdapter);
        rvIcon.setItemAnimator(null);
    }

    @Override
    protected void setListener() {
        setSoftKeyBoardListener();

        ivClose.setOnClickListener(v -> finish());

        // With unsaved edits, the shown photo is first flattened to a PNG and its path stored as
        // the screen URL, so the serialized list includes it. Without edits, the list is
        // serialized as it is. The callback runs only when one is registered, and the activity
        // finishes in both cases.
        btnNext.setOnClickListener(v -> {
            if (editPhotoView.hasChange()) {
                ToastUtil.showLoading(PhotoEditActivity.this);
                viewSaveToImage(editPhotoView, editPhotoView.getScreenUrl(), path -> {
                    editPhotoView.setScreenUrl(path);
                    ToastUtil.hideLoading();
                    String res = JsonUtils.obj2Str(editPhotoView.getScreenUrlList());
                    Log.i("test_test", "下一步---> " + res);
                    if (AlbumUtils.resultCallback != null) {
                        AlbumUtils.resultCallback.callback(res);
                    }
                    finish();
                });
            } else {
                String res = JsonUtils.obj2Str(editPhotoView.getScreenUrlList());
                Log.i("test_test", "下一步---> " + res);
                if (AlbumUtils.resultCallback != null) {
                    AlbumUtils.resultCallback.callback(res);
                }
                finish();
            }
        });

        // Opening the sticker panel triggers the fetch. It also passes false to
        // setCanCancelSelect, and the panel's confirm button passes true again.
        layoutSticker.setOnClickListener(v -> {
            getIconList();
            iconEditLayout.setVisibility(View.VISIBLE);
            editPhotoView.setCanCancelSelect(false);
        });

        // Pre-fills the input with the selected element's text. When that text is null or empty,
        // the input keeps whatever it already holds.
        layoutText.setOnClickListener(v -> {
            String content = editPhotoView.getCurText();
            if (content != null && content.length() > 0) {
                etContent.setText(content);
            }
            textEditLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            editPhotoView.setCanCancelSelect(false);
        });

        // Crops the URL of the photo currently shown; with no URL, the tap does nothing.
        layoutCropping.setOnClickListener(view -> {
            String croppingUrl = editPhotoView.getUrl();
            Log.i("test_test", "PhotoEditActivity croppingUrl = " + croppingUrl);
            if (TextUtils.isEmpty(croppingUrl)) {
                return;
            }
            clipPhoto(croppingUrl);
        });

        fontAdapter.setCallback(url -> editPhotoView.setFontUrl(url));
        // The last thumbnail position is the add-photo entry, not a photo. For example, with 4
        // items, position 3 opens SelectActivity and positions 0 to 2 switch photos.
        adapter.setCallback(pos -> {
            if (pos == adapter.getItemCount() - 1) {
                //跳转到添加照片页面
                Intent intent = new Intent(PhotoEditActivity.this, SelectActivity.class);
                intent.putExtra(SelectActivity.KEY_TYPE, SelectActivity.TYPE_PHOTO);
                intent.putExtra(SelectActivity.KEY_CLEAR_CACHE, false);
                // The edits of the photo left are saved first, as a switch does, since the photo
                // that the picker hands back takes its place.
                saveEditsThen(() -> startActivity(intent));
            } else {
                // index and the edit view change only after the save has finished. The save picks
                // its file from editPhotoView.getCurIndex(), so switching earlier would write the
                // flattened image under the new photo's position.
                saveEditsThen(() -> {
                    index = pos;
                    editPhotoView.setCurIndex(pos);
                });
            }
        });
        // Same steps as the text tab, run when the edit view reports an edit tap on an element.
        editPhotoView.setEditClick(() -> {
            String content = editPhotoView.getCurText();
            if (content != null && content.length() > 0) {
                etContent.setText(content);
            }
            textEditLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            editPhotoView.setCanCancelSelect(false);
        });
        // Keeps the text panel in step with the selected element when it is a text. setText fires
        // the TextWatcher below, which writes the same text back into editPhotoView. The cursor is
        // then moved to the end of the text.
        editPhotoView.updateEtContent(() -> {
            Integer type = editPhotoView.getCurType();
            if (type != null && type == WrapTextView.TYPE_TEXT) {
                String content = editPhotoView.getCurText();
                if (content != null) {
                    etContent.setText(content);
                    int len = etContent.getText().length();
                    Selection.setSelection(etContent.getText(), len);
                }
                // getFontView turns the stored size into its button. selectFontView then calls
                // setTextSize with the same value, unless that button is already highlighted.
                Integer textSize = editPhotoView.getTextSize();
                if (textSize != null) {
                    View tv = getFontView(textSize);
                    selectFontView(tv, textSize);
                }

                Boolean bold = editPhotoView.getBold();
                // A null bold value is treated as not bold.
                setBold(bold != null && bold);
                Integer color = editPhotoView.getTextColor();
                if (color != null) {
                    colorAdapter.setSelect(color);
                }
                // setProgress calls onProgressChanged when the value changes, so the same alpha is
                // written back to the edit view.
                Integer alpha = editPhotoView.getProgress();
                if (alpha != null) {
                    sbAlpha.setProgress(alpha);
                }
            }
        });

        // While the keyboard is up, the first tap only hides it. keyBoardHide then sets the mode
        // back to TYPE_ACK, so the next tap closes the panel.
        ivAckLayout.setOnClickListener(v -> {
            if (type == TYPE_ACK) {
                textEditLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                editPhotoView.clearCurSelect();
                editPhotoView.setCanCancelSelect(true);
            } else {
                SoftKeyBoardListener.hideKeyboard(etContent, PhotoEditActivity.this);
            }
        });

        ivAckIconLayout.setOnClickListener(view -> {
            iconEditLayout.setVisibility(View.GONE);
            editPhotoView.clearCurSelect();
            editPhotoView.setCanCancelSelect(true);
        });

        // Each tap adds a new text element carrying a fixed default string, which the user then
        // edits through the input.
        addTextLayout.setOnClickListener(v -> editPhotoView.addText("青禾画坊"));
        tvAddText.setOnClickListener(view -> selectTitle(tvAddText));

        tvFontTitle.setOnClickListener(view -> selectTitle(tvFontTitle));

        tvStyleTitle.setOnClickListener(view -> selectTitle(tvStyleTitle));

        // Every change to the input pushes its whole text to the selected element, including
        // changes made by setText in code.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editPhotoView.setCurContent(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // An empty listener makes the panel clickable. Taps on its blank areas are then consumed
        // by it instead of passing through to the views behind it.
        textEditLayout.setOnClickListener((v) -> {
        });

        iconEditLayout.setOnClickListener(view -> {

        });

        // Set before the listener is attached, so this start value does not call setTextAlpha.
        sbAlpha.setProgress(100);
        sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dividing by 100d keeps the fraction. For example, progress 45 gives 0.45f,
                // whereas int division 45 / 100 would give 0.
                editPhotoView.setTextAlpha((float) (progress / 100d));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The sizes 10, 14 and 18 must match the values getFontView recognises, or a selected text
        // would highlight the wrong button.
        tvSmall.setOnClickListener(view -> selectFontView(tvSmall, 10));
        tvMid
                .setOnClickListener(view -> selectFontView(tvMid, 14));
        tvBig.setOnClickListener(view -> selectFontView(tvBig, 18));
        tvBold.setOnClickListener(view -> {
            // Toggles the bold state: true becomes false and false becomes true. A null value, as
            // when nothing reports a state, always gives false.
            Boolean bold = editPhotoView.getBold();
            bold = (bold != null && !bold);
            setBold(bold);
        });

        colorAdapter.setCallback(color -> editPhotoView.setTextColor(color));
        iconAdapter.setCallback(url -> editPhotoView.addIcon(url));
    }

    /**
     * bold is unboxed by the if, so callers must pass a non-null value; both callers pass a
     * primitive result. The button icon mirrors the state.
     */
    private void setBold(Boolean bold) {
        editPhotoView.setTextBold(bold);
        if (bold) {
            tvBold.setImageResource(R.mipmap.icon_b_blue);
        } else {
            tvBold.setImageResource(R.mipmap.icon_b_white);
        }
    }

    /**
     * Tapping the already selected title returns early, so colours and panels are left alone.
     * Otherwise the old title is dimmed, the new one turned white, and the matching panel shown.
     */
    private void selectTitle(TextView title) {
        if (title == selectTitleTv) {
            return;
        } else {
            if (selectTitleTv != null) {
                selectTitleTv.setTextColor(ContextCompat.getColor(this, R.color.color_5A6177));
            }
            title.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        selectTitleTv = title;
        selectLayout();
    }

    /**
     * Exactly one of the three panels is visible at a time. Any title other than add-text or font
     * falls through to the style panel.
     */
    private void selectLayout() {
        if (selectTitleTv == tvAddText) {
            addTextLayout.setVisibility(View.VISIBLE);
            rvFont.setVisibility(View.GONE);
            layoutStyle.setVisibility(View.GONE);
        } else if (selectTitleTv == tvFontTitle) {
            addTextLayout.setVisibility(View.GONE);
            rvFont.setVisibility(View.VISIBLE);
            layoutStyle.setVisibility(View.GONE);
        } else {
            addTextLayout.setVisibility(View.GONE);
            rvFont.setVisibility(View.GONE);
            layoutStyle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With unsaved edits, saves the current photo's screen image, resets the change flag and then
     * runs next; without, runs next at once.
     */
    private void saveEditsThen(Runnable next) {
        if (editPhotoView.hasChange()) {
            ToastUtil.showLoading(PhotoEditActivity.this);
            viewSaveToImage(editPhotoView, editPhotoView.getScreenUrl(), url -> {
                editPhotoView.setScreenUrl(url);
                ToastUtil.hideLoading();
                // Clearing the change flag stops the next switch from saving the same photo again
                // unless new edits are made.
                editPhotoView.setChange(false);
                next.run();
            });
        } else {
            next.run();
        }
    }

    /**
     * Draws the current view on the UI thread, writes it to a PNG on a worker thread and hands the
     * file path to cb on the UI thread. The selection is cleared before the view is drawn. If path
     * is empty, a per-position file is chosen from the photo's current index. Any failure, no file
     * included, is only logged, and cb still runs with an empty path.
     */
    private void viewSaveToImage(View view, String path, AlbumUtils.OneParamCallback cb) {
        // Drawing happens here on the calling thread because views must be drawn on the UI thread.
        // Only the PNG encoding and the file write move to the executor.
        editPhotoView.clearCurSelect();
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // The bitmap is captured before the task is queued, so the worker touches only the bitmap
        // and never the view.
        Bitmap viewBitmap = loadBitmapFromView(view);
        view.destroyDrawingCache();
        ThreadPoolUtils.getExecutor().execute(() -> {
            String imagePath = "";
            FileOutputStream fos = null;
            try {
                File file;
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                    fos = new FileOutputStream(file);
                    imagePath = file.getAbsolutePath();
                } else {
                    // The fallback file is picked from the current index at the moment the worker
                    // runs, not when the save was requested.
                    file = MediaUtils.getFileScreenByPosition(editPhotoView.getCurIndex(), this);
                    if (file == null) {
                        throw new IOException("no folder for the screen image");
                    }

                    fos = new FileOutputStream(file);
                    imagePath = file.getAbsolutePath();
                }

                if (fos != null) {
                    // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                    viewBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    // 保存图片后更新图库
                    MediaUtils.updatePhoto(this, file);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                imagePath = "";
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.e("test_test", "imagePath=" + imagePath);

            // Copied into a final local because the lambda below can only capture effectively
            // final variables.
            String resultPath = imagePath;
            runOnUiThread(() -> {
                if (cb != null) {
                    cb.callback(resultPath);
                }
            });
        });
    }

    /**
     * Renders the view at its current laid-out size into a new bitmap. The view must have a
     * nonzero width and height, because createBitmap rejects zero. RGB_565 has no alpha and uses 2
     * bytes per pixel; for example, 1080 by 1440 takes 3,110,400 bytes.
     */
    private Bitmap loadBitmapFromView(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(returnedBitmap);

        v.draw(c);
        return returnedBitmap;
    }

    /**
     * Tracks keyboard visibility. The confirm icon and the type mode are switched together, so the
     * button's look always matches what a tap will do.
     */
    private void setSoftKeyBoardListener() {
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ivAck.setImageResource(R.mipmap.icon_edit_hide_key);
                type = TYPE_HIDE_KEYBOARD;
            }

            @Override
            public void keyBoardHide(int height) {
                ivAck.setImageResource(R.mipmap.icon_edit_ack);
                type = TYPE_ACK;
            }
        });
    }

    /**
     * Any size other than 10, 14 or 18 falls back to the medium button. For example, 12 highlights
     * tvMid.
     */
    private View getFontView(int textSize) {
        View tv = tvMid;
        if (textSize == 10) {
            tv = tvSmall;
        } else if (textSize == 14) {
            tv = tvMid;
        } else if (textSize == 18) {
            tv = tvBig;
        }
        return tv;
    }

    /**
     * When the given button is already highlighted, nothing happens, and setTextSize is not called
     * either. Otherwise the old button gets the plain background, the new one the blue background,
     * and the size is applied.
     */
    private void selectFontView(View view, int textSize) {
        if (view == curTv) {
            return;
        } else {
            if (curTv != null) {
                curTv.setBackgroundResource(R.drawable.shape_radius_bg);
            }
            view.setBackgroundResource(R.drawable.shape_radius_bg_blue);
        }
        curTv = view;
        editPhotoView.setTextSize(textSize);
    }

    /**
     * Downloaded originals and crop outputs are cached per source URL in originMap and resultMap.
     * Cropping the same URL again reuses both files, so a new crop writes over the previous
     * output. On first use, the source is fetched on a worker thread, and cropping starts on the
     * UI thread once it is done.
     */
    public void clipPhoto(String croppingUrl) {
        File originFile = originMap.get(croppingUrl);
        File resultFile = resultMap.get(croppingUrl);
        if (originFile != null) {
            if (resultFile == null) {
                resultFile = MediaUtils.getFileCroppingTempByPosition(editPhotoView.getCurIndex(),
                        this);
                resultMap.put(croppingUrl, resultFile);
            }
            gotoCropping(originFile, resultFile);
        } else {
            ToastUtil.showLoading(this);
            ThreadPoolUtils.execute(() -> {
                // The position is read on the worker thread. Both cache files are named from it,
                // so the original and its crop output belong to the same photo slot.
                int pos = editPhotoView.getCurIndex();
                final File originFileTemp = MediaUtils.getFileCroppingByPosition(pos, this);
                final File resultFileTemp = MediaUtils.getFileCroppingTempByPosition(pos, this);
                // The cache entries are stored only after this call returns, and its result is not
                // checked before cropping starts.
                MediaUtils.getFileUrl(this, croppingUrl, originFileTemp);

                runOnUiThread(() -> {
                    gotoCropping(originFileTemp, resultFileTemp);
                    // Both maps are only ever written on the UI thread, here and in the cached
                    // branch above, so the HashMaps are not shared between threads.
                    originMap.put(croppingUrl, originFileTemp);
                    resultMap.put(croppingUrl, resultFileTemp);
                    ToastUtil.hideLoading();
                });
            });
        }
    }

    /**
     * Opens the library's crop screen on the original file, with the result written as PNG into
     * resultFile. The outcome comes back in onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE. hideLoading is called here because the download branch of
     * clipPhoto shows a loading dialog before calling it.
     */
    private void gotoCropping(File originFile, File resultFile) {
        Log.i("test_test", "PhotoEditActivity gotoCropping -> originUrl= " + originFile.getPath()+" === resultUrl = "+resultFile.getPath());
        Uri uri = Uri.fromFile(originFile);
        Uri resultUri = Uri.fromFile(resultFile);
        CropImage.activity(uri)
                .setOutputUri(resultUri)
                .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                .setCropMenuCropButtonIcon(R.mipmap.icon_edit_cropping)
                .start(this);
        ToastUtil.hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results carrying CroppingActivity.URL are applied only on RESULT_OK, and a missing
        // intent or empty URL is ignored.
        if (requestCode == REQ_CLIP_PHOTO && resultCode == RESULT_OK) {
            if(data == null){
                return;
            }
            String resultUrl = data.getStringExtra(CroppingActivity.URL);
            if (TextUtils.isEmpty(resultUrl)) {
                return;
            }
            editPhotoView.setCroppingUrl(resultUrl);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // For library crops, a null result, as when no data comes back, is ignored. On
            // success, the file path of the result Uri replaces the current photo's crop. An error
            // result is only logged, and any other result code, such as a cancel, changes nothing.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                if (resultUri == null) {
                    return;
                }
                String resultUrl = resultUri.getPath();
                Log.i("test_test", "PhotoEditActivity onActivityResult resultUrl = " + resultUrl);

                if (TextUtils.isEmpty(resultUrl)) {
                    return;
                }
                editPhotoView.setCroppingUrl(resultUrl);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Log.i("test_test", "" + JsonUtils.obj2Str(error));
            }
        }
    }
}
