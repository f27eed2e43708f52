// Stand-in for the vivo ad SDK; shows no real ads and uses no network.
package com.vivo.mobilead.model;

public class VAdConfig {
    private final Builder builder;

    private VAdConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private String mediaId;
        private boolean debug;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController controller) {
            this.customController = controller;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
