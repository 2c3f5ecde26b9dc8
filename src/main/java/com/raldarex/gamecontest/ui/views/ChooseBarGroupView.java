/*
 * Builds a titled section that shows bars in a three-column table of ChooseBarView cells, plus a
 * more control that reports the section's typeId. The constructor stores its inputs, inflates the
 * section layout, hides the header when no title is given and looks up the child views. Only then
 * does it call initData, which fills the table. Each cell gets the same select listener, and
 * deselectAll later walks the table to clear every cell's selection.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.BarInfo;

import java.util.List;

public class ChooseBarGroupView extends LinearLayout {
    private List<BarInfo> bars;
    private String typeName;
    private int typeId;

    private TextView typeNameView;
    private TextView moreView;
    private TableLayout barsView;

    private ChooseBarView.OnSelectBarListener mOnSelectBarListener;
    private OnMoreBarsListener mOnMoreBarsListener;

    public interface OnMoreBarsListener {
        void loadMore(int typeId);
    }

    public ChooseBarGroupView(Context context, String typeName, int typeId, List<BarInfo> bars,
                                  ChooseBarView.OnSelectBarListener onSelectBarListener, OnMoreBarsListener onMoreBarsListener) {
        super(context);
        this.bars = bars;
        this.typeName = typeName;
        this.typeId = typeId;
        this.mOnSelectBarListener = onSelectBarListener;
        this.mOnMoreBarsListener = onMoreBarsListener;

        LayoutInflater.from(context).inflate(R.layout.view_choose_bar_group, this);

        // A null typeName hides the summary container instead of showing an empty title.
        if (typeName == null) {
            findViewById(R.id.summary_container).setVisibility(GONE);
        }

        typeNameView = (TextView) findViewById(R.id.game_type);
        moreView = (TextView) findViewById(R.id.btn_more);
        barsView = (TableLayout) findViewById(R.id.game_layout);

        initData();
    }

    /**
     * Casts every table child to TableRow, which holds because initData adds only rows; the filler
     * Views in the last row fail the instanceof check and are skipped.
     */
    public void deselectAll() {
        for (int i = 0; i < barsView.getChildCount(); i++) {
            TableRow r = (TableRow) barsView.getChildAt(i);
            for (int j = 0; j < r.getChildCount(); j++) {
                if (r.getChildAt(j) instanceof ChooseBarView) {
                    ((ChooseBarView) r.getChildAt(j)).setSelected(false);
                }
            }
        }
    }

    private void initData() {
        typeNameView.setText(typeName);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnMoreBarsListener.loadMore(typeId);
            }
        });

        TableRow row = null;
        // Zero width with weight 1 gives each of the three cells in a row an equal share of its
        // width.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;

        int margin = this.getContext().getResources().getDimensionPixelSize(R.dimen.row_margin);
        lp.topMargin = margin;

        if (bars != null) {
            for (int i = 0 ; i < bars.size() ; ++i) {
                // A new row starts at indices 0, 3, 6 and so on; 7 bars give rows of 3, 3 and 1.
                if (i % 3 == 0) {
                    row = new TableRow(getContext());
                    barsView.addView(row);
                }

                row.addView(new ChooseBarView(getContext(), bars.get(i), mOnSelectBarListener), lp);
            }

            // Fill the last row with empty cells so every item keeps the same width
            if (bars.size() != 0 && bars.size() % 3 != 0) {
                // With 7 bars, 7 % 3 is 1, so 2 fillers are added; an empty list is excluded
                // because row would still be null.
                for (int i = 0 ; i < 3 - (bars.size() % 3) ; ++i) {
                    row.addView(new View(getContext()), lp);
                }
            }
        }
    }
}
