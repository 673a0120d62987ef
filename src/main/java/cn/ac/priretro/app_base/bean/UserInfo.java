/*
 * Gathers the signed-in user's device identifiers, session tokens and real-name verification
 * fields into one mutable object. Device fields and the phone number are read-only through the
 * accessors. pushId, access_token and the verification fields (certification, name, idCardType,
 * cardDesc, idCardNumber, status) can be overwritten on an existing instance. Several fields have
 * neither getter nor setter, so no method in this class reads or writes them.
 */
package cn.ac.priretro.app_base.bean;

/**
 * 当前用户：字段名即登录时保存的JSON键（设备信息、令牌、实名认证），经Gson存取
 */
public class UserInfo {

    private int deviceIdType;
    private String deviceId;
    private int deviceType;
    private String deviceVendor;
    private String deviceBrand;
    private String deviceModel;
    private String pushId;
    private String bluetoothMac;
    private String sim1Sn;
    private String sim2Sn;
    private String code;
    private String phoneNumber;
    /**
     * Token fields keep their snake_case names, and the accessors mirror them (getAccess_token,
     * getUser_id), so renaming one means changing both the field and its accessor.
     */
    private String access_token;
    private String token_type;
    private String refresh_token;
    /**
     * expires_in is an int, so it holds at most 2147483647 and reads as 0 when never set.
     */
    private int expires_in;
    private String user_id;
    private int certification;
    private String name;
    private String idCardType;
    private String cardDesc;
    private String idCardNumber;
    private int status;

    public int getDeviceIdType() {
        return deviceIdType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
