/*
 * Fixed catalogue of device kinds. Each constant pairs the numeric code used to look it up with a
 * name string resource, two drawables and a color resource. valueTo maps a code back to its
 * constant, and getName resolves the display text from the string resource on every call. Codes 8
 * and 9 have their own names but reuse the images and color of codes 1 and 6.
 */
package cn.ac.priretro.app_base.enum_;

import cn.ac.priretro.app_base.R;
import cn.ac.priretro.pcl_base.util.StringUtils;

public enum  DeviceType{
    TYPE_1(1, R.string.app_device_type_1_name, R.drawable.device_type_1, R.drawable.device_type_1_b, R.color.app_device_type_1),
    TYPE_2(2, R.string.app_device_type_2_name, R.drawable.device_type_2, R.drawable.device_type_2_b, R.color.app_device_type_2),
    TYPE_3(3, R.string.app_device_type_3_name, R.drawable.device_type_3, R.drawable.device_type_3_b, R.color.app_device_type_3),
    TYPE_4(4, R.string.app_device_type_4_name, R.drawable.device_type_4, R.drawable.device_type_4_b, R.color.app_device_type_4),
    TYPE_5(5, R.string.app_device_type_5_name, R.drawable.device_type_5, R.drawable.device_type_5_b, R.color.app_device_type_5),
    TYPE_6(6, R.string.app_device_type_6_name, R.drawable.device_type_6, R.drawable.device_type_6_b, R.color.app_device_type_6),
    TYPE_7(7, R.string.app_device_type_7_name, R.drawable.device_type_7, R.drawable.device_type_7_b, R.color.app_device_type_7),
    /**
     * TYPE_8 shares TYPE_1's drawables and color, and TYPE_9 on the next line shares TYPE_6's, so
     * only their name strings tell them apart.
     */
    TYPE_8(8, R.string.app_device_type_8_name, R.drawable.device_type_1, R.drawable.device_type_1_b, R.color.app_device_type_1),
    TYPE_9(9, R.string.app_device_type_9_name, R.drawable.device_type_6, R.drawable.device_type_6_b, R.color.app_device_type_6);

    /**
     * The code matched by valueTo. Codes 1 to 9 are unique, so the first match found is the only
     * match.
     */
    public final int value;
    public final int nameStrId;
    public final int imageRes;
    public final int imageResB;
    public final int colorRes;

    /**
     * No text is cached; every call looks up nameStrId again through StringUtils.
     */
    public final String getName() {
        return StringUtils.getString(nameStrId);
    }

    DeviceType(int value, int nameStrId, int imageRes, int imageResB, int colorRes) {
        this.value = value;
        this.nameStrId = nameStrId;
        this.imageRes = imageRes;
        this.imageResB = imageResB;
        this.colorRes = colorRes;
    }

    /**
     * 根据value查找类型，找不到时返回TYPE_7
     */
    public static DeviceType valueTo(int deviceType) {
        // Linear scan over the constants in declaration order. For example, valueTo(8) returns
        // TYPE_8, while 0, 10 or any negative code falls through to TYPE_7.
        DeviceType[] deviceTypes = DeviceType.values();
        for (DeviceType type : deviceTypes) {
            if (deviceType == type.value) {
                return type;
            }
        }
        // An unknown code is indistinguishable from a real 7 to the caller.
        return DeviceType.TYPE_7;
    }
}
