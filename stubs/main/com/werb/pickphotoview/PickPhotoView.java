// Stand-in for PickPhotoView (com.werb): its Builder starts the stand-in PickPhotoActivity for
// request code 21793, which answers with the chosen file paths in "intent_img_list_select". The real library is not served here.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;

public final class PickPhotoView {
    private PickPhotoView() {
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            this.intent = new Intent(activity, PickPhotoActivity.class);
        }

        /** The most paths the picker answers with. */
        public Builder setPickPhotoSize(int size) {
            intent.putExtra(PickPhotoActivity.EXTRA_SIZE, size);
            return this;
        }

        public Builder setToolbarColor(String color) {
            intent.putExtra(PickPhotoActivity.EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public Builder setToolbarIconColor(String color) {
            intent.putExtra(PickPhotoActivity.EXTRA_TOOLBAR_ICON_COLOR, color);
            return this;
        }

        /** The stand-in picker has no camera entry, photo grid, or own status bar styling: these change nothing. */
        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            return this;
        }

        public Builder setLightStatusBar(boolean light) {
            return this;
        }

        public Builder setStatusBarColor(String color) {
            return this;
        }

        public Builder setSelectIconColor(String color) {
            return this;
        }

        public void start() {
            activity.startActivityForResult(intent, PickPhotoActivity.REQUEST_CODE);
        }
    }
}
