// Stand-in for pickerview's OnTimeSelectListener: told the confirmed date; the real library is not served here.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
