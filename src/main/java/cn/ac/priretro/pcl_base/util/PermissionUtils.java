/*
 * Expands permission groups into their member permissions that the manifest declares, then checks
 * which are still denied. request calls back at once when nothing is missing. Otherwise it
 * attaches a headless RequestFragment to the top FragmentActivity and lets rationaleListener show
 * an explanation first if one is set. When the system returns a result, it checks again and
 * reports either success or the subset that is permanently denied. Callers set callback and
 * rationaleListener on the instance returned by permission and then call request.
 */
package cn.ac.priretro.pcl_base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请：权限组展开为清单中声明的权限，在栈顶Activity上申请，
 * 再次申请前可先经 rationaleListener 说明
 */
public final class PermissionUtils {

    /**
     * Only these four groups are expanded; any other name is treated as a single permission.
     */
    private static final Map<String, String[]> GROUPS = new HashMap<>();

    static {
        GROUPS.put(Manifest.permission_group.STORAGE, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        GROUPS.put(Manifest.permission_group.LOCATION, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        GROUPS.put(Manifest.permission_group.PHONE, new String[]{
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                Manifest.permission.PROCESS_OUTGOING_CALLS});
        GROUPS.put(Manifest.permission_group.CAMERA, new String[]{Manifest.permission.CAMERA});
    }

    public RationaleListener rationaleListener;
    public Callback callback;
    /**
     * Requested permissions in the order first seen, with no duplicates, limited to those the
     * manifest declares.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionUtils() {
    }

    /**
     * @param permissions 权限或权限组（android.permission-group.*）
     */
    public static PermissionUtils permission(String... permissions) {
        PermissionUtils utils = new PermissionUtils();
        List<String> declared = declaredPermissions();
        for (String permission : permissions) {
            String[] group = GROUPS.get(permission);
            // Example: asking for the LOCATION group and CAMERA with only ACCESS_FINE_LOCATION and
            // CAMERA declared yields those two; the coarse permission is dropped because it is not
            // declared.
            for (String p : group != null ? group : new String[]{permission}) {
                if (declared.contains(p) && !utils.permissions.contains(p)) {
                    utils.permissions.add(p);
                }
            }
        }
        return utils;
    }

    private static List<String> declaredPermissions() {
        try {
            PackageInfo info = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), PackageManager.GET_PERMISSIONS);
            // Arrays.asList gives a fixed-size view, and only contains is called on it.
            return info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }

    private List<String> getDenied() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // Checked against the application context on every call, so the result reflects the
            // grants at that moment.
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    public void request() {
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            if (callback != null) callback.onGranted();
            return;
        }
        // The cast requires the top activity to be a FragmentActivity, because the request runs
        // through its support FragmentManager.
        FragmentActivity activity = (FragmentActivity) ActivityNavigator.getTopActivity();
        if (rationaleListener != null) {
            for (String p : denied) {
                // The rationale is offered once if any denied permission should show one, meaning
                // the user denied it before without choosing not to be asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    // The listener resumes by calling proceed; if it never does, no request is
                    // made and callback is never called.
                    rationaleListener.rationale(() -> startRequest(activity, denied));
                    return;
                }
            }
        }
        startRequest(activity, denied);
    }

    private void startRequest(FragmentActivity activity, List<String> denied) {
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        // commitNow attaches the fragment synchronously, so requestPermissions can be called on it
        // right away.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitNow();
        // Request code 1 is fixed; the fragment ignores the code and reacts to any result.
        fragment.requestPermissions(denied.toArray(new String[0]), 1);
    }

    private void onRequestResult(Activity activity) {
        // With no callback the result is ignored, but the fragment has already removed itself.
        if (callback == null) return;
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        // After a denial, a permission with no rationale counts as never-ask-again, so only such
        // permissions are listed, and the user can be sent to openAppSettings.
        List<String> deniedForever = new ArrayList<>();
        for (String p : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                deniedForever.add(p);
            }
        }
        // onDenied receives only the permanently denied permissions; an empty list means they were
        // denied but can be asked for again.
        callback.onDenied(deniedForever);
    }

    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + Utils.getApp().getPackageName()));
        // NEW_TASK is needed because the application context starts the settings screen.
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface RationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void proceed();
        }
    }

    public interface Callback {
        void onGranted();

        /**
         * @param permissionsDeniedForever 被永久拒绝（不再询问）的权限，可能为空
         */
        void onDenied(List<String> permissionsDeniedForever);
    }

    /**
     * 无界面Fragment，接收申请结果
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set by startRequest before the fragment is added.
         */
        PermissionUtils owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Activity activity = getActivity();
            // The activity is captured before removal because onRequestResult needs it for the
            // rationale checks.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) owner.onRequestResult(activity);
        }
    }
}
