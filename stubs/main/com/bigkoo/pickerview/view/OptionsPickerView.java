// Stand-in for pickerview's OptionsPickerView: a dialog with one or two linked columns of choices
// (radio buttons); confirm or returnData() hands the chosen positions to the select listener. The
// real library is not served here.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Choices appear as radio button rows in scrolling columns rather than the library's wheels, and
 * only two linked columns exist, where the library allows three.
 */
public class OptionsPickerView {
    private final PickerOptions o;
    private final Dialog dialog;
    private final RadioGroup column1;
    private final RadioGroup column2;
    private List<?> items1 = Collections.emptyList();
    private List<? extends List<?>> items2;
    private int sel1, sel2;
    private boolean filling;

    public OptionsPickerView(PickerOptions options) {
        o = options;
        sel1 = o.option1;
        sel2 = o.option2;
        Context c = o.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(o.bgColor);
        // The library uses a custom layout as the whole picker, with its wheels inside it; here
        // that layout is only placed above the stub's own columns.
        if (o.layoutRes != 0) {
            // The app's own layout carries its confirm and cancel controls.
            View custom = LayoutInflater.from(c).inflate(o.layoutRes, root, false);
            // Its height is wrapped so the option columns below it stay in view.
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (o.customListener != null) {
                o.customListener.customLayout(custom);
            }
        } else {
            root.addView(PickerDialogs.header(o, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            }));
        }
        LinearLayout columns = new LinearLayout(c);
        column1 = column(c, columns);
        column2 = column(c, columns);
        root.addView(columns);
        column1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (filling || checkedId == View.NO_ID) return;
                int pos = (Integer) group.findViewById(checkedId).getTag();
                if (pos == sel1) return;
                sel1 = pos;
                if (o.restoreItem) sel2 = 0;
                fill(false);
                changed();
            }
        });
        column2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (filling || checkedId == View.NO_ID) return;
                sel2 = (Integer) group.findViewById(checkedId).getTag();
                changed();
            }
        });
        dialog = PickerDialogs.dialog(o, root);
    }

    private RadioGroup column(Context c, LinearLayout columns) {
        ScrollView scroll = new ScrollView(c);
        RadioGroup group = new RadioGroup(c);
        int p = PickerDialogs.dp(c, 8);
        group.setPadding(p, p, p, p);
        scroll.addView(group);
        columns.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return group;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        items1 = options1Items == null ? Collections.emptyList() : options1Items;
        items2 = options2Items;
        fill(true);
    }

    public void show() {
        PickerDialogs.show(dialog);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the positions now chosen to the select listener. */
    public void returnData() {
        if (o.optionsSelectListener != null && !items1.isEmpty()) {
            // Here the third position is always 0 and the view is always null; the library passes
            // the third column's position and the clicked view.
            o.optionsSelectListener.onOptionsSelect(sel1, second() == null ? 0 : sel2, 0, null);
        }
    }

    private List<?> second() {
        return items2 == null || sel1 >= items2.size() ? null : items2.get(sel1);
    }

    private void changed() {
        if (o.optionsSelectChangeListener != null) {
            o.optionsSelectChangeListener.onOptionsSelectChanged(sel1, second() == null ? 0 : sel2, 0);
        }
    }

    /** Fills the second column for the first column's choice, and the first column too if asked. */
    private void fill(boolean first) {
        filling = true;
        sel1 = clamp(sel1, items1.size());
        if (first) rows(column1, items1, sel1);
        List<?> second = second();
        ((View) column2.getParent()).setVisibility(second == null ? View.GONE : View.VISIBLE);
        if (second != null) {
            sel2 = clamp(sel2, second.size());
            rows(column2, second, sel2);
        }
        filling = false;
    }

    private static int clamp(int pos, int size) {
        return pos < 0 || pos >= size ? 0 : pos;
    }

    private void rows(RadioGroup group, List<?> items, int selected) {
        group.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            RadioButton b = new RadioButton(group.getContext());
            b.setId(View.generateViewId());
            b.setTag(i);
            b.setText(label(items.get(i)));
            b.setTextSize(o.contentTextSize);
            b.setTextColor(o.textColorCenter);
            group.addView(b);
            if (i == selected) group.check(b.getId());
        }
    }

    /** The text shown for an item: its getPickerViewText() when it has one, else toString(). */
    private static String label(Object item) {
        if (item == null) return "";
        try {
            // Any item with a public getPickerViewText() is asked for its text here, whereas the
            // library asks only items that implement its IPickerViewData interface.
            Method m = item.getClass().getMethod("getPickerViewText");
            m.setAccessible(true);
            return String.valueOf(m.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }
}
