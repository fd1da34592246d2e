/*
 * A compound view that shows either a text label or an image. It puts a stroke border and delete
 * and edit icons on top, which appear only while the view is selected. showText and showImage
 * record the display mode in type, and setSelect reads that mode to decide whether the edit icon
 * appears. So switch the mode before selecting, or the icons can be out of step. The text-style
 * setters keep their own copies of size, bold, color and font path so the getters return the
 * values as they were set.
 */
package com.jaldevio.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cs.testtest.R;

public class WrapTextView extends RelativeLayout {

    private ImageView iv;
    private TextView tx;
    private ImageView ivDelete;
    private ImageView ivEdit;
    private RelativeLayout strokeLayout;

    private boolean select;
    private String fontUrl;
    private int textSize;
    private boolean bold;
    private int color ;

    /**
     * A new view starts at 0, TYPE_TEXT, until showImage is called.
     */
    private int type;   //0为文字类型，1为图片类型
    public final static int TYPE_TEXT=0;
    public final static int TYPE_IMAGE=1;


    public WrapTextView(Context context) {
        this(context, null);
    }

    public WrapTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below search that content; an id missing from the layout leaves its field null, and
        // later calls on it throw.
        View view = LayoutInflater.from(context).inflate(R.layout.view_wrap_text, this);
        iv = view.findViewById(R.id.iv);
        tx = view.findViewById(R.id.tx);
        ivDelete = view.findViewById(R.id.ivDelete);
        ivEdit = view.findViewById(R.id.ivEdit);
        strokeLayout = view.findViewById(R.id.strokeLayout);
    }

    //用于切换回文字显示
    public void showText(){
        iv.setVisibility(View.GONE);
        tx.setVisibility(View.VISIBLE);
        type=TYPE_TEXT;
    }

    public void showImage(){
        iv.setVisibility(View.VISIBLE);
        tx.setVisibility(View.GONE);
        type=TYPE_IMAGE;
    }

    /**
     * Edits the ImageView's current params object and applies it; w and h are in pixels or
     * LayoutParams constants such as MATCH_PARENT.
     */
    public void setImageSize(int w,int h){
        ViewGroup.LayoutParams ivParams = iv.getLayoutParams();
        ivParams.width=w;
        ivParams.height=h;
        iv.setLayoutParams(ivParams);
    }

    public void setText(String text){
        tx.setText(text);
    }

    public String getText(){
        return tx.getText().toString();
    }

    public void setTextAlpha(float a){
        tx.setAlpha(a);
    }

    public void setTextColor(int color){
        this.color=color;
        tx.setTextColor(color);
    }
    //设置字体路径的同时改变文字的样式
    public void setFontUrl(String fontUrl){
        this.fontUrl=fontUrl;
        // createFromAsset reads fontUrl as a path inside the app's assets, not a web address;
        // fontUrl is stored before this line, so it is kept even if loading the font throws.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), fontUrl);
        tx.setTypeface(mTypeface);
        // A new typeface changes glyph widths, so the view is measured again.
        requestLayout();
    }

    public String getFontUrl(){
        return fontUrl;
    }

    /**
     * TextView.setTextSize(float) reads the value as sp; textSize keeps the raw number for
     * getTextSize().
     */
    public void setTextSize(int textSize){
        this.textSize =textSize;
        tx.setTextSize(textSize);
        requestLayout();
    }

    public void setTextBold(boolean bold){
        this.bold=bold;
        // Fake bold thickens strokes through the paint instead of swapping the typeface, so it
        // stacks with a font set by setFontUrl.
        tx.getPaint().setFakeBoldText(bold);
        requestLayout();
    }



    public void setImageResource(int id){
        iv.setImageResource(id);
    }

    public void setImageResource(Context context, String url){
        // Glide loads asynchronously and binds the request to the given context, so the image
        // appears after this returns.
        Glide.with(context).load(url).into(iv);
    }



    public void setSelect(boolean select){
        this.select=select;
        if(select){
            strokeLayout.setBackgroundResource(R.drawable.shape_stoke_white);
            ivDelete.setVisibility(VISIBLE);
            // Only text items show the edit icon; an image item can be deleted but not edited.
            if(type==TYPE_TEXT)
                ivEdit.setVisibility(VISIBLE);
            else
                ivEdit.setVisibility(GONE);
        }
        else{
            // Resource id 0 removes the selection stroke.
            strokeLayout.setBackgroundResource(0);
            ivDelete.setVisibility(GONE);
            ivEdit.setVisibility(GONE);
        }
    }

    public boolean isSelect(){
        return select;
    }

    public int getType(){
        return type;
    }

    public void setDeleteClick(OnClickListener listener){
        // A null listener is ignored, so this cannot clear a listener already set.
        if(listener==null)
            return;
        ivDelete.setOnClickListener(listener);
    }
    public void setEditClick(OnClickListener listener){

        if(listener==null)
            return;
        ivEdit.setOnClickListener(listener);
    }


    /**
     * Returns the last value passed to setTextSize, or 0 if it was never called, not TextView's
     * size in pixels.
     */
    public int getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public int getColor() {
        return color;
    }

    public int getTvAlpha(){
        // Alpha from 0 to 1 is scaled to a percentage and truncated, so 0.755 gives 75.
        return (int) (tx.getAlpha()*100);
    }
}
