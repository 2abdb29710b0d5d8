package cn.net.qualeza.inurse;

public final class SwipeListViewStyleable {
    public static final int[] swipelistviewstyle = {
        0x7f010000
    };
    /**
     * Index of the right_width attribute in swipelistviewstyle, which is its only entry.
     */
    public static final int swipelistviewstyle_right_width = 0;
}
