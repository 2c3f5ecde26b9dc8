// Stand-in for pickerview's TimePickerView: a dialog with a date-time field (starting at now, in
// the fields chosen by setType); confirm hands the entered date to the select listener. The real
// library is not served here.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePickerView {
    private final PickerOptions o;
    private final Dialog dialog;
    private final EditText field;
    private final SimpleDateFormat format;
    private View clickView;

    public TimePickerView(PickerOptions options) {
        o = options;
        // The library shows one scrolling wheel for each flagged field; here the flags only shape
        // a strict text pattern, e.g. year, month and day give "yyyy-MM-dd", and hour and minute
        // alone give "HH:mm".
        format = new SimpleDateFormat(pattern(o.type));
        format.setLenient(false);
        Context c = o.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(o.bgColor);
        root.addView(PickerDialogs.header(o, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }));
        field = new EditText(c);
        field.setId(android.R.id.edit);
        field.setInputType(InputType.TYPE_CLASS_DATETIME);
        field.setHint(format.toPattern());
        field.setText(format.format(new Date()));
        field.setTextColor(o.textColorCenter);
        field.setTextSize(o.contentTextSize);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Date d = parse();
                if (d != null && o.timeSelectChangeListener != null) {
                    o.timeSelectChangeListener.onTimeSelectChanged(d);
                }
            }
        });
        int p = PickerDialogs.dp(c, 16);
        root.setPadding(0, 0, 0, p);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(p, p, p, 0);
        root.addView(field, lp);
        dialog = PickerDialogs.dialog(o, root);
    }

    /** Year, month, day, hour, minute, second as flagged, e.g. all six: "yyyy-MM-dd HH:mm:ss". */
    private static String pattern(boolean[] type) {
        String[] parts = {"yyyy", "MM", "dd", "HH", "mm", "ss"};
        StringBuilder date = new StringBuilder();
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (type == null || i >= type.length || !type[i]) continue;
            StringBuilder b = i < 3 ? date : time;
            if (b.length() > 0) b.append(i < 3 ? '-' : ':');
            b.append(parts[i]);
        }
        if (date.length() > 0 && time.length() > 0) date.append(' ');
        String p = date.append(time).toString();
        return p.isEmpty() ? "yyyy-MM-dd" : p;
    }

    private Date parse() {
        String s = field.getText().toString().trim();
        ParsePosition pos = new ParsePosition(0);
        Date d = format.parse(s, pos);
        return d != null && pos.getIndex() == s.length() ? d : null;
    }

    private void submit() {
        Date d = parse();
        // Wheels cannot produce a bad date, but typed text can: text that does not fully match the
        // pattern keeps the dialog open and shows the pattern as the field's error.
        if (d == null) {
            field.setError(format.toPattern());
            return;
        }
        if (o.timeSelectListener != null) {
            o.timeSelectListener.onTimeSelect(d, clickView);
        }
        dialog.dismiss();
    }

    public void show() {
        show(null);
    }

    /** The view given here is handed back to onTimeSelect. */
    public void show(View v) {
        clickView = v;
        PickerDialogs.show(dialog);
    }
}
