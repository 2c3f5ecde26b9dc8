// Stand-in for pickerview's CustomListener: receives the root of the custom picker layout; the real library is not served here.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
