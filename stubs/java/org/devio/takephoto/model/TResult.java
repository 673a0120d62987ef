package org.devio.takephoto.model;

import java.util.List;

/**
 * Part of the TakePhoto stand-in: the images one capture or pick produced.
 */
public class TResult {

    private final List<TImage> images;

    private TResult(List<TImage> images) {
        this.images = images;
    }

    public static TResult of(List<TImage> images) {
        return new TResult(images);
    }

    public List<TImage> getImages() {
        return images;
    }
}
