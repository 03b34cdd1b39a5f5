/*
 * Each nesting level is its own static class, so a caller walks getSnippet, then getThumbnails,
 * then one size, then getUrl. Any level the JSON leaves out stays null, so each step needs a null
 * check.
 */
package com.zalnoza.usertools.common.to;

/**
 * One video item of the YouTube videos API (snippet thumbnails and content details).
 */
public class items {

    private Snippet snippet;

    private ContentDetails contentDetails;

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public static class Snippet {

        private Thumbnails thumbnails;

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {

        /**
         * Listed from largest to smallest. A caller that wants the best picture can try them in
         * this order and fall back when one is null.
         */
        private Thumbnail maxres;

        private Thumbnail standard;

        private Thumbnail high;

        private Thumbnail medium;

        public Thumbnail getMaxres() {
            return maxres;
        }

        public Thumbnail getStandard() {
            return standard;
        }

        public Thumbnail getHigh() {
            return high;
        }

        public Thumbnail getMedium() {
            return medium;
        }
    }

    public static class Thumbnail {

        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ContentDetails {

        /**
         * Kept as the raw text; a caller has to parse it into seconds itself, for example PT4M5S
         * gives 4×60+5 = 245.
         */
        private String duration; // ISO 8601, e.g. PT4M5S

        public String getDuration() {
            return duration;
        }
    }
}
