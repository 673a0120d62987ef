/*
 * Holds an address, broadcast address and mask as nullable strings, with a blankness check and a
 * readable text form of all three.
 */
package cn.ac.priretro.pcl_base.bean;

public class IfconfigBean {

    public String inetAddr;
    public String bcast;
    public String mask;
    public IfconfigBean(){

    }
    /**
     * Blank only when all three fields are null, so an empty string still counts as set.
     */
    public boolean isBlank(){
        return ((inetAddr == null) && (bcast == null) && (mask == null));
    }
    public boolean isNotBlank(){
        return !isBlank();
    }

    @Override
    public String toString() {
        return "IfconfigBean{" +
                "inetAddr='" + inetAddr + '\'' +
                ", bcast='" + bcast + '\'' +
                ", mask='" + mask + '\'' +
                '}';
    }
}
