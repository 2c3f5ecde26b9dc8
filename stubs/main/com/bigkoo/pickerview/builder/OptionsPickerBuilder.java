// Stand-in for pickerview's OptionsPickerBuilder: collects the settings the app uses and builds an OptionsPickerView dialog; the real library is not served here.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions o = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        o.context = context;
        o.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        o.layoutRes = res;
        o.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) { o.titleText = text; return this; }
    public OptionsPickerBuilder setContentTextSize(int size) { o.contentTextSize = size; return this; }
    public OptionsPickerBuilder setDividerColor(int color) { o.dividerColor = color; return this; }
    /**
     * Only the two-position form exists here; the library also offers forms taking one or three
     * positions.
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) { o.option1 = option1; o.option2 = option2; return this; }
    public OptionsPickerBuilder setBgColor(int color) { o.bgColor = color; return this; }
    public OptionsPickerBuilder setTitleBgColor(int color) { o.titleBgColor = color; return this; }
    public OptionsPickerBuilder setTitleColor(int color) { o.titleColor = color; return this; }
    public OptionsPickerBuilder setCancelColor(int color) { o.cancelColor = color; return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { o.submitColor = color; return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { o.textColorCenter = color; return this; }
    public OptionsPickerBuilder isRestoreItem(boolean restore) { o.restoreItem = restore; return this; }
    /** Options are shown as plain rows without unit labels, so there is nothing to centre. */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) { return this; }
    public OptionsPickerBuilder setBackgroundId(int color) { o.backgroundId = color; return this; }
    public OptionsPickerBuilder isDialog(boolean dialog) { o.isDialog = dialog; return this; }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        o.optionsSelectChangeListener = listener;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(o);
    }
}
