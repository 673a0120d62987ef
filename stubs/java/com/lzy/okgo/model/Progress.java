package com.lzy.okgo.model;

/** Stand-in for OkGo's progress: the share done (0 when the size is unknown) and bytes so far. */
public class Progress {
    public float fraction;
    public long currentSize;
}
