/*
 * Asks the server for this device's code, sending the cached device id and phone number, then
 * draws the code as a black-and-white QR image. The request starts in onCreate and is tagged with
 * the activity. On success, data.secureCode from the response is encoded at 600 by 600 pixels and
 * shown in the image view.
 */
package cn.ac.priretro.tws.my;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;

/**
 * Description: 我的二维码，向服务器取本机的安全码并画成二维码；首页扫码后用它解出本机
 */
@Route(path = "/My/MyQrcode")
public class MyQrcodeActivity extends BaseActivity {

    @BindView(R.id.qrcodeShow)
    ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qrcode);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.my_qrcode_title));

        JSONObject body = new JSONObject();
        JsonUtils.put(body, "deviceId", HttpManager.getUserInfo().getDeviceId());
        JsonUtils.put(body, "phoneNumber", HttpManager.getUserInfo().getPhoneNumber());
        OkGo.post(ApiUrls.qrEncodeUrl)
                .tag(this)
                .upJson(body)
                .execute(new HttpCallback(this) {
                    @Override
                    public void onSuccess(JSONObject response) throws Exception {
                        // encode can throw WriterException, which onSuccess declares, so an
                        // encoding failure leaves the image unset and passes the exception on to
                        // the caller of onSuccess.
                        String code = JsonUtils.getString(JsonUtils.getJSONObject(response, "data"), "secureCode");
                        imageView.setImageBitmap(encode(code, 600));
                    }
                });
    }

    /**
     * 黑白二维码图片，size为边长像素
     */
    private static Bitmap encode(String content, int size) throws WriterException {
        // For a size of 600 the matrix is 600 by 600, the same as the pixel array filled below.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        // Row-major layout: pixel (x, y) sits at index y * size + x, so x 5 in row 2 of a 600-wide
        // image is index 1205.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 keeps the opaque black and white values exactly as written.
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
