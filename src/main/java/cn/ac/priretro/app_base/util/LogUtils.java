package cn.ac.priretro.app_base.util;

import android.util.Log;

import cn.ac.priretro.pcl_base.util.AppUtils;
import cn.ac.priretro.pcl_base.util.DateUtil;
import cn.ac.priretro.pcl_base.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

public final class LogUtils {

    public static String logDir;
    public static String logFileName = "tws_log.txt";
    public static int maxLogSizeKb = 5000;

    public static void logException(Throwable e, String msg) {
        String logMsg = msg + "\n" + Log.getStackTraceString(e);
        log(logMsg);
    }

    public static void log(String msg) {
        try {
            if (StringUtils.isEmpty(logDir)) {
                logDir = AppUtils.getAppDir();
            }

            String realMsg = "\r\n\r\n" + DateUtil.getNowString() + "\r\n" + msg;

            writeToFile(logDir, logFileName, realMsg, isLogFileUnderLimit());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志文件大小限制
     * @return 文件大小不超过 maxLogSizeKb KB 时为 true
     */
    private static boolean isLogFileUnderLimit() {
        String logPath = logDir + File.separator + logFileName;
        File logFile = new File(logPath);

        long sizeLimit = 1024 * maxLogSizeKb;
        return logFile.length() <= sizeLimit;
    }

    /**
     * 向文件写入字符串，append 为 false 时覆盖原内容
     */
    private static boolean writeToFile(String path, String name, String message, boolean append) {
        try {
            File dir = new File(path);

            // 创建目录
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 创建文件
            File myContentFile = new File(path + File.separator + name);
            FileOutputStream fout = new FileOutputStream(myContentFile, append);

            message = message == null ? "" : message;
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.flush();
            fout.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
