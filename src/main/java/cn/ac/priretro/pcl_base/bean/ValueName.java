/*
 * Pairs a name with a value, both nullable strings; toString returns only the name, so a list of
 * these displays names and not values.
 */
package cn.ac.priretro.pcl_base.bean;

public class ValueName {
    private String Name;

    private String Value;

    public ValueName(){}

    public ValueName(String Name,String Value){
        this.Name = Name;
        this.Value = Value;
    }

    public String getValue(){
        return Value;
    }
    public void setValue(String Value){
        this.Value = Value;
    }

    public String getName(){
        return Name;
    }
    public void setName(String Name){
        this.Name = Name;
    }

    @Override
    public String toString(){
        return this.Name;
    }
}
