/*
 * Carries one boolean flag, set at construction and readable or replaceable afterwards.
 */
package cn.ac.priretro.app_base.bean.event;

public class CertIdEvent {

    private boolean isCert;

    public CertIdEvent(boolean isCert) {
        this.isCert = isCert;
    }

    public boolean isCert() {
        return isCert;
    }

    public void setCert(boolean cert) {
        isCert = cert;
    }
}
