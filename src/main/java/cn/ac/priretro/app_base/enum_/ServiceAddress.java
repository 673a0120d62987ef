package cn.ac.priretro.app_base.enum_;

public enum ServiceAddress {
    DEV,//开发
    TEST,//测试
    PRE_RELEASE,//预发布
    RELEASE//发布
}
