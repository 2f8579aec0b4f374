package me.dm7.barcodescanner.zxing;

public final class R {

    public static final class color {
        public static final int viewfinder_border = 2131034264;
        public static final int viewfinder_laser = 2131034265;
        public static final int viewfinder_mask = 2131034266;
    }

    public static final class id {
        public static final int camera_preview = 2131230853;
        public static final int view_finder_view = 2131231585;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131296269;
        public static final int viewfinder_border_width = 2131296270;
    }

    public static final class layout {
        public static final int merge_camera_preview_view_finder = 2131362074;
    }
}
