package org.devio.takephoto.model;

/**
 * Part of the TakePhoto stand-in: images up to ignoreSize KB are kept as they are; larger ones are
 * scaled down and re-encoded into targetDir.
 */
public class LubanOptions {

    private int ignoreSize;
    private String targetDir;

    public int getIgnoreSize() {
        return ignoreSize;
    }

    public String getTargetDir() {
        return targetDir;
    }

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setIgnoreSize(int ignoreSize) {
            options.ignoreSize = ignoreSize;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            options.targetDir = targetDir;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
