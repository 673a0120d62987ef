/*
 * A frame that shows a picture filling its area, with a small delete icon pinned to the top-right
 * corner, and tracks the path of that picture. With no path, tapping the picture forwards to the
 * frame's own click listener, which the caller sets to pick an image; with a path, the tap opens a
 * preview instead. setPath shows the delete icon, and pressing it hides the icon again, clears the
 * drawable and forgets the path.
 */
package cn.ac.priretro.app_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ac.priretro.app_base.R;
import cn.ac.priretro.app_base.util.img.ImgPreviewHelper;
import cn.ac.priretro.pcl_base.util.DensityUtil;
import cn.ac.priretro.pcl_base.util.StringUtils;

/**
 * 图片控件，右上角带删除按钮。
 */

public class ImageViewEx extends FrameLayout {
    private ImageView addImageView;
    private ImageView delImageView;
    private String imagePath;
    /**
     * 控件内容是否发生变化
     */
    private boolean changed = false;

    /**
     * Child views are created only in the two-argument constructor; with this one and the
     * three-argument one, addImageView and delImageView stay null.
     */
    public ImageViewEx(Context context) {
        super(context);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        addImageView = new ImageView(getContext());
        // The placeholder is the background, so a picture set as the image draws over it and
        // clearing the image shows it again.
        addImageView.setBackgroundResource(R.drawable.img_add);
        addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addImageView.setOnClickListener((View v) -> onAddClick(v));
        addView(addImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A 30 dp square with RIGHT gravity; with no vertical gravity given, FrameLayout places it
        // at the top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        lp.gravity = Gravity.RIGHT;
        delImageView = new ImageView(getContext());
        delImageView.setImageResource(R.drawable.ico_del_1);
        int padding = DensityUtil.dp2px(5);
        delImageView.setPadding(padding, padding, padding, padding);
        delImageView.setOnClickListener((View v) -> onDelClick(v));
        addView(delImageView, lp);
        delImageView.setVisibility(GONE);
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onAddClick(View v) {
        if (StringUtils.isEmpty(imagePath)) {
            // performClick on the frame fires whatever OnClickListener the caller set on
            // ImageViewEx.
            performClick();
        } else {
            ImgPreviewHelper.previewImage(imagePath);
        }
    }

    private void onDelClick(View v) {
        delImageView.setVisibility(GONE);
        // Resource 0 removes the drawable, leaving the add placeholder background visible.
        addImageView.setImageResource(0);
        imagePath = null;
    }

    public ImageView getImg() {
        return addImageView;
    }

    public ImageView getDelImg() {
        return delImageView;
    }

    public String getPath() {
        return imagePath;
    }

    /**
     * Call after a picture was loaded into getImg(): a tap then previews it and the delete icon shows.
     */
    public void setPath(String path) {
        // An empty or null path hides the delete icon, so the next tap goes back to the frame's
        // click listener.
        imagePath = path;
        delImageView.setVisibility(StringUtils.isEmpty(path) ? GONE : VISIBLE);
    }

}
