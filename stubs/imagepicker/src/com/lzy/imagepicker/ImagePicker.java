// Stand-in for the ImagePicker library (com.lzy.imagepicker.ImagePicker): the picker's settings and the
// result codes / extras its grid screen answers with. See ui.ImageGridActivity: the stand-in picks nothing.
package com.lzy.imagepicker;

public class ImagePicker {

    /** Result code when the user confirmed a selection; the items are under EXTRA_RESULT_ITEMS. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result code when the user went back; any items are under EXTRA_IMAGE_ITEMS. */
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private int selectLimit = 9;
    private boolean multiMode = true;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }
}
