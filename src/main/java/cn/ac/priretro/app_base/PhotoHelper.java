/*
 * Provides image file locations and TakePhoto setup. Captured images are addressed by timestamped
 * .jpg Uris in a pcl_imgs directory under the app cache. configure sets Luban compression to write
 * into that same directory and turns on the correct-image option.
 */
package cn.ac.priretro.app_base;

import android.net.Uri;

import cn.ac.priretro.pcl_base.util.FileUtils;
import cn.ac.priretro.pcl_base.util.Utils;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public final class PhotoHelper {
    private static PhotoHelper instance = null;
    private static String downloadFolder = "imgDownload";
    private int ignoreSize = 200;

    /**
     * 给出缓存目录路径
     */
    private static String getCacheDirPath() {
        String dirPath = Utils.getApp().getCacheDir() + "/pcl_imgs";
        // This runs on every path request, so the directory exists before a Uri is built or
        // compression writes into it.
        FileUtils.createDirectory(dirPath);
        return dirPath;
    }

    public static String getDownloadFolder() {
        return downloadFolder;
    }

    /**
     * 给出创建的Uri
     */
    public static Uri createImageUri() {
        // Files are named by millisecond timestamp, so two calls within the same millisecond
        // return the same Uri.
        String filePath = getCacheDirPath() + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        return Uri.fromFile(file);
    }

    public static PhotoHelper getInstance() {
        if (instance == null) {
            instance = new PhotoHelper();
        }
        return instance;
    }

    public final void configure(TakePhoto takePhoto) {
        CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder()
                .setIgnoreSize(ignoreSize)
                .setTargetDir(getCacheDirPath())
                .create());
        // Turns off keeping the uncompressed original next to the compressed file.
        config.enableReserveRaw(false);
        takePhoto.onEnableCompress(config, true);
        //建造者模式设置
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }
}
