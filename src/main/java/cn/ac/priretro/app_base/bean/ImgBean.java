/*
 * Plain holder for one image's identifiers, paths and creation date. Only path, pathLocal and
 * createDate can be set through methods here; id and idLocal are read-only, and createDate is
 * write-only.
 */
package cn.ac.priretro.app_base.bean;

/**
 * 图片：服务器上的（id, path）或本地待上传的（idLocal, pathLocal）
 */
public class ImgBean {

    private String id;
    private long idLocal;
    private String path;
    private String pathLocal;
    private String createDate;

    public String getId() {
        return id;
    }

    public long getIdLocal() {
        return idLocal;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathLocal() {
        return pathLocal;
    }

    public void setPathLocal(String pathLocal) {
        this.pathLocal = pathLocal;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
