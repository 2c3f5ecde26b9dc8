// Stand-in for pickerview's OnOptionsSelectChangeListener: told each change of the option positions; the real library is not served here.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
