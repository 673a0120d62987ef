/*
 * Event object carrying one scanned code string to whoever receives it.
 */
package cn.ac.priretro.app_base.bean.event;

public class ScanFinishEvent {

    private String code;

    public ScanFinishEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
