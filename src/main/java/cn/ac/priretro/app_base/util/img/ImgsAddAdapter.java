package cn.ac.priretro.app_base.util.img;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;

import cn.ac.priretro.app_base.PhotoHelper;
import cn.ac.priretro.app_base.R;
import cn.ac.priretro.app_base.bean.ImgBean;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.FileUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImgsAddAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {

    ImgSelectHelper helper;

    public ImgsAddAdapter(ImgSelectHelper helper, @LayoutRes int layoutResId, List<ImgBean> data) {
        super(layoutResId, data);
        this.helper = helper;
    }

    @Override
    public void convert(BaseViewHolder holder, ImgBean item) {
        final int adapterPosition = holder.getAdapterPosition();
        final boolean addItem = adapterPosition == getData().size() - 1;

        ImageView imgDel = holder.getView(R.id.img_del);
        if (this.helper.readOnly) {
            imgDel.setVisibility(View.GONE);
        } else {
            if (addItem) {
                imgDel.setVisibility(View.GONE);
            } else {
                imgDel.setVisibility(View.VISIBLE);
            }
        }
        imgDel.setOnClickListener(v -> removeImage(adapterPosition, v));

        ImageView img = holder.getView(R.id.img);
        if (addItem && !this.helper.readOnly) {
            // 最后一项，添加按钮
            Glide.with(img).clear(img);
            img.setImageResource(0);
        } else {
            String imgPath = !StringUtils.isEmpty(item.getPath()) ? item.getPath() : item.getPathLocal();
            RequestBuilder<Drawable> request = Glide.with(img).load(imgPath);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.img_loading);
            DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(new DrawableCrossFadeFactory.Builder().build());
            request.apply(options).transition(transitionOptions).into(img);
        }
        img.setOnClickListener(v -> onImgClick(item, adapterPosition, addItem, v));
    }

    private void removeImage(int itemPosition, View v) {
        ImgSelectHelper helper = this.helper;
        ImgBean imgBean = helper.imgs.get(itemPosition);
        if (!StringUtils.isEmpty(imgBean.getId())) {
            helper.deletedIds.add(imgBean.getId());
        }
        if (imgBean.getIdLocal() > 0) {
            helper.deletedLocalIds.add("" + imgBean.getIdLocal());
        }
        helper.imgs.remove(itemPosition);
        // 删除图片缓存文件
        if (imgBean.getPathLocal() != null && imgBean.getPathLocal().contains("cache")) {
            FileUtils.deleteFile(imgBean.getPathLocal());
        }
        helper.adapter.notifyDataSetChanged();
    }

    // 大图预览
    private void onImgClick(ImgBean itemData, int itemPosition, boolean addItem, View v) {
        if (addItem && !this.helper.readOnly) {
            helper.onAddClicked();
        } else {
            List<ImgBean> realImgs = helper.getRealImgs();
            List<String> previewPaths = new ArrayList<>();
            for (ImgBean imgBean : realImgs) {
                if (!StringUtils.isEmpty(imgBean.getPath())) {
                    previewPaths.add(imgBean.getPath());
                } else {
                    previewPaths.add(imgBean.getPathLocal());
                }
            }
            ImagePreview preview = ImagePreview.a()
                    .a(ActivityNavigator.getTopActivity());
            preview.c = itemPosition;
            ImagePreview previewWithImages = preview.a(previewPaths);
            previewWithImages.d = PhotoHelper.getDownloadFolder();
            previewWithImages.c();
        }
    }
}
