// Stand-in for pickerview's OnTimeSelectChangeListener: told each valid date the user enters; the real library is not served here.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
