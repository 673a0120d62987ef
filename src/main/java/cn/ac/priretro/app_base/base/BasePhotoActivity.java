/*
 * Activity base that forwards lifecycle, result and permission callbacks to a TakePhoto instance
 * and logs take results. An Integer flag, set through accept, identifies which screen or control
 * started the request. getTakePhoto creates the instance on first use behind a
 * TakePhotoInvocationHandler bound to this activity, which acts as both result listener and invoke
 * listener. When invoke finds a permission still pending, it keeps the InvokeParam so
 * onRequestPermissionsResult can pass it back to PermissionManager.
 */
package cn.ac.priretro.app_base.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.ac.priretro.app_base.PhotoHelper;
import cn.ac.priretro.app_base.callback.Consumer;
import cn.ac.priretro.pcl_base.util.BeanSerializer;

import org.devio.takephoto.R;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 拍照/选图基类Activity，子类重写takeSuccess等回调处理结果。
 * 通过Consumer接口传入一个int类型的标志位flag，用于区别不同的界面或控件的操作。
 */
public class BasePhotoActivity extends BaseActivity implements Consumer, TakePhoto.TakeResultListener, InvokeListener {

    private TakePhoto takePhoto;
    private Integer flag;
    private InvokeParam invokeParam;

    @Override
    public final void accept(Object t) {
        // Throws ClassCastException for any non-Integer argument; null is stored as is and logged
        // as null by takeSuccess.
        flag = (Integer) t;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto receives the saved state before the base class's onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // invokeParam is the one stored by invoke when the check returned WAIT; it is still null
        // if no check has waited yet.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    public final TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created once per activity, with this activity as the result listener for
            // takeSuccess, takeFail and takeCancel.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        // Runs on every call, so PhotoHelper's current configuration is applied again to the same
        // instance each time it is fetched.
        PhotoHelper.getInstance().configure(takePhoto);
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(tag, "flag：" + flag);
        Log.i(tag, "takeSuccess：" + BeanSerializer.serialize(result));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(tag, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(tag, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result is kept, since that call has to resume after the user answers the
        // permission request; other results are just returned.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
