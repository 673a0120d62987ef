package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Part of the TakePhoto stand-in: the camera needs CAMERA, picking from the gallery needs
 * READ_EXTERNAL_STORAGE. Missing ones are asked for, and the held-back call runs once the user
 * grants them; a refusal counts as a cancel.
 */
public class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT
    }

    private static final int REQUEST_CODE = 2000;

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String needed = "onPickFromCapture".equals(method.getName())
                ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE;
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, needed) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, new String[]{needed}, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /** GRANTED or DENIED for this stand-in's request; WAIT (nothing to do) for any other. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.WAIT;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
            TakePhoto.TakeResultListener listener) {
        // A refusal ends in takeCancel here and activity goes unused, whereas the library reports
        // a refusal through takeFail with a tip text that it also shows as a toast.
        if (type == TPermissionType.DENIED) {
            listener.takeCancel();
        } else if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                listener.takeFail(null, String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
        }
    }
}
