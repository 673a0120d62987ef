package cn.ac.priretro.app_base.util.img;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ac.priretro.app_base.PhotoHelper;
import cn.ac.priretro.app_base.R;
import cn.ac.priretro.app_base.bean.ImgBean;
import cn.ac.priretro.app_base.callback.Consumer;
import cn.ac.priretro.app_base.util.ItemDecoration.GridItemDecoration;
import cn.ac.priretro.app_base.util.ToastUtils;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.DateUtil;
import cn.ac.priretro.pcl_base.util.Utils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TImage;

public final class ImgSelectHelper {

    private TakePhoto takePhoto;
    private RecyclerView recyclerView;
    public ImgsAddAdapter adapter;
    List<ImgBean> imgs = new ArrayList<>();
    List<String> deletedLocalIds = new ArrayList<>();
    List<String> deletedIds = new ArrayList<>();
    public boolean useDialog = true; // 是否弹出选择图片来源的对话框
    boolean readOnly = false;

    public ImgSelectHelper(TakePhoto takePhoto, RecyclerView recyclerView) {
        this(takePhoto, recyclerView, R.layout.imgs_add_helper_item);
    }

    private ImgSelectHelper(TakePhoto takePhoto, RecyclerView recyclerView, @LayoutRes int layoutResId) {
        this.takePhoto = takePhoto;
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new GridLayoutManager(
                recyclerView.getContext(), 4));
        this.recyclerView.addItemDecoration(new GridItemDecoration(recyclerView.getContext()));
        // 添加按钮
        imgs.add(new ImgBean());

        if (layoutResId == 0) {
            layoutResId = R.layout.imgs_add_helper_item;
        }
        adapter = new ImgsAddAdapter(this, layoutResId, imgs);
        this.recyclerView.setAdapter(adapter);
    }

    public final void hideAddButton() {
        if (readOnly) {
            return;
        }
        readOnly = true;
        imgs.remove(imgs.size() - 1);
        adapter.notifyDataSetChanged();
    }

    private int maxCount = 7;

    public final List<ImgBean> getRealImgs() {
        List<ImgBean> realImgs = new ArrayList<>();
        if (readOnly) {
            for (int i = 0; i < imgs.size(); i++) {
                realImgs.add(imgs.get(i));
            }
        } else {
            for (int i = 0; i < imgs.size() - 1; i++) {
                realImgs.add(imgs.get(i));
            }
        }

        return realImgs;
    }

    public final void addImgs(List<ImgBean> toAdd) {
        for (ImgBean imgBean : toAdd) {
            if (readOnly) {
                imgs.add(imgBean);
            } else {
                imgs.add(imgs.size() - 1, imgBean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private Consumer<Integer> callback;
    private Integer defaultResult = 0;

    public final void onAddClicked() {
        if (callback != null) {
            callback.accept(defaultResult);
        }
        if (imgs.size() > maxCount) {
            String maxTip = "最多只能添加" + maxCount + "张照片";
            es.dmoral.toasty.a.a(Utils.getApp(), maxTip).show();
            return;
        }

        if (!useDialog) {
            selectImageSource(0);
            return;
        }

        new MaterialDialog.Builder(ActivityNavigator.getTopActivity())
                .items(R.array.app_array_imgs_select)
                .itemsCallback((dialog, itemView, position, text) -> onDialogItemSelected(dialog, itemView, position, text))
                .show();
    }

    private void onDialogItemSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        selectImageSource(position);
    }

    /**
     * 选择图片来源
     */
    private void selectImageSource(int position) {
        PhotoHelper.getInstance().configure(takePhoto);
        switch (position) {
            case 0: // 拍照
                Uri imageUri = PhotoHelper.createImageUri();
                takePhoto.onPickFromCapture(imageUri);
                break;
            case 1: // 从相册选择
                int limit = maxCount - imgs.size() + 1;
                takePhoto.onPickMultiple(limit);
                break;
            default:
                ToastUtils.showShortToast("不支持该方式获取图片");
                break;
        }
    }

    public final void onTakePhotoResult(List<TImage> images) {
        List<ImgBean> toAdd = new ArrayList<>();
        for (TImage tImage : images) {
            ImgBean imgAdd = new ImgBean();
            imgAdd.setPathLocal(tImage.getCompressPath());
            if (TImage.FromType.CAMERA.equals(tImage.getFromType())) {
                imgAdd.setCreateDate(DateUtil.formatDate(new Date()));
            }
            toAdd.add(imgAdd);
        }
        insertImgs(toAdd);
    }

    /**
     * 插入图片信息到现有图片列表
     */
    private void insertImgs(List<ImgBean> toAdd) {
        for (ImgBean imgBean : toAdd) {
            imgs.add(imgs.size() - 1, imgBean);
        }
        adapter.notifyDataSetChanged();
    }
}
