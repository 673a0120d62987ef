/*
 * Entity with only a nullable Long id; null means the row has not been inserted, and TestDataDao
 * fills in the id after insertion.
 */
package cn.ac.priretro.app_base.bean.db;

/**
 * Entity for the TEST_DATA table. Nothing reads or writes it; it is only part of the schema.
 */
public class TestData {

    private Long id;

    public TestData(Long id) {
        this.id = id;
    }
    public TestData() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
}
