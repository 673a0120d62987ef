package cn.ac.priretro.app_base.util.img;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import cn.ac.priretro.app_base.PhotoHelper;
import cn.ac.priretro.pcl_base.util.Utils;

import java.util.ArrayList;

public final class ImgPreviewHelper {

    public static void previewImage(String imgUrl) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        ImageInfo info = new ImageInfo();
        info.setThumbnailUrl(imgUrl);
        info.setOriginUrl(imgUrl);
        imageInfo.add(info);

        ImagePreview preview = ImagePreview.a()
                .a(Utils.getActivityLifecycle().getTopActivity());
        preview.b = imageInfo;
        preview.d = PhotoHelper.getDownloadFolder();
        preview.c();
    }
}
