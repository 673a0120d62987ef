/*
 * Contract for form views: a key, a string value, check flags with a hint prefix, and JSON save
 * and load.
 */
package cn.ac.priretro.pcl_base.auto_form;

import org.json.JSONObject;

public interface AutoFormItem {

    String getAfKey();

    String getAfValue();

    void setAfValue(String value);


    int getAfCheck();

    void setAfCheck(int check);

    String getAfCheckHintPre();

    void saveTo(JSONObject jsonObject);

    void loadAndLock(JSONObject dataBind);

    void loadFrom(JSONObject dataBind);

}
