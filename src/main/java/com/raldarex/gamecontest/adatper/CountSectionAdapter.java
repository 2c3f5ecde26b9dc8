/*
 * Shows venues grouped into sections, one section per list entry, each with a header and its child
 * venues as items. Headers carry a grade title and an expand/collapse toggle whose per-section
 * state lives in mBooleanMap. Collapsed sections list at most three venues, and toggling refreshes
 * the whole adapter so the counts are read again. Tapping a venue opens VenueindetailActivity with
 * the venue's fields, the whole list, and the venue's section and position.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.viewholders.CountFooterViewHolder;
import com.raldarex.gamecontest.adatper.viewholders.CountHeaderViewHolder;
import com.raldarex.gamecontest.adatper.viewholders.CountItemViewHolder;
import com.raldarex.gamecontest.models.StartBean;
import com.raldarex.gamecontest.ui.user.venue.VenueindetailActivity;
import com.raldarex.gamecontest.ui.utils.HotelUtils;

import java.io.Serializable;
import java.util.List;

public class CountSectionAdapter extends SectionedRecyclerViewAdapter<CountHeaderViewHolder, CountItemViewHolder, CountFooterViewHolder> {
    protected Context context = null;

    /**
     * Each entry is one section; its getChilder() list supplies that section's item rows.
     */
    private List<StartBean.DataBean> list;


    public CountSectionAdapter(Context context, List<StartBean.DataBean> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        // Starts empty. SparseBooleanArray.get returns false for absent keys, so every section
        // begins collapsed.
        mBooleanMap = new SparseBooleanArray();
    }

    @Override
    protected int getSectionCount() {

        return list.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Example: 5 venues give 3 while collapsed and 5 when expanded; 2 venues give 2 in either
        // state.
        int count = list.get(section).getChilder().size();
        // collapsed sections show at most three items
        if (count >= 3 && !mBooleanMap.get(section)) {
            count = 3;
        }
        // HotelUtils.isEmpty has the final say and forces 0 whenever it reports the child list
        // empty.
        if (HotelUtils.isEmpty(list.get(section).getChilder())) {
            count = 0;
        }
        return count;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section is reported footerless, so the footer holder methods below only come into
        // play if this returns true.
        return false;
    }


    /**
     * Builds a fresh inflater on each call and is used only for footers; headers and items use the
     * cached mInflater.
     */
    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new CountHeaderViewHolder(mInflater.inflate(R.layout.hotel_title_item, parent, false));

    }

    @Override
    protected CountFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_footer, parent, false);
        return new CountFooterViewHolder(view);
    }

    @Override
    protected CountItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CountItemViewHolder(mInflater.inflate(R.layout.hotel_desc_item, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final CountHeaderViewHolder holder, final int section) {
        holder.openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag decides the new label: an open section closes and shows the
                // expand label, and the reverse.
                boolean isOpen = mBooleanMap.get(section);
                String text;
                if (isOpen) {
                    text = "展开";
                } else {
                    text = "关闭";
                }
                mBooleanMap.put(section, !isOpen);
                holder.openView.setText(text);
                // A full refresh makes getItemCountForSection run again, so the section grows or
                // shrinks to its new count.
                notifyDataSetChanged();
            }
        });
        // Grade values "5.0", "4.0" and "3.0" become star labels; any other value is shown as
        // received.
        if (list.get(section).getValue().equals("5.0")) holder.titleView.setText("五星级");
        if (list.get(section).getValue().equals("4.0")) holder.titleView.setText("四星级");
        if (list.get(section).getValue().equals("3.0")) holder.titleView.setText("三星级");
        if (!list.get(section).getValue().equals("3.0")
                && !list.get(section).getValue().equals("4.0")
                && !list.get(section).getValue().equals("5.0"))
            holder.titleView.setText(list.get(section).getValue());

        // Set on every bind because header holders are recycled across sections and must show this
        // section's state.
        holder.openView.setText(mBooleanMap.get(section) ? "关闭" : "展开");

    }


    private LayoutInflater mInflater;
    private SparseBooleanArray mBooleanMap;

    @Override
    protected void onBindSectionFooterViewHolder(CountFooterViewHolder holder, int section) {
        // Footer text numbers sections from 1, e.g. section 0 shows "Footer 1".
        holder.render("Footer " + (section + 1));
    }

    @Override
    protected void onBindItemViewHolder(CountItemViewHolder holder, final int section, final int position) {

        // position indexes this section's child list, not the adapter as a whole.
        holder.name.setText(list.get(section).getChilder().get(position).getName());
        Glide.with(context).load(list.get(section).getChilder().get(position).getPavilion_logo().getUrl()).into(holder.descView);
        // Province, city, area and address are joined with no separator.
        holder.city.setText(list.get(section).getChilder().get(position).getProvince() + list.get(section).getChilder().get(position).getCity() + list.get(section).getChilder().get(position).getArea() + list.get(section).getChilder().get(position).getAddress());
        holder.itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // section and position are captured at bind time, and the venue is read again from
                // list when the row is clicked.
                Intent intent = new Intent(context, VenueindetailActivity.class);
                intent.putExtra("name", list.get(section).getChilder().get(position).getName());
                intent.putExtra("province", list.get(section).getChilder().get(position).getProvince());
                intent.putExtra("city", list.get(section).getChilder().get(position).getCity());
                intent.putExtra("area", list.get(section).getChilder().get(position).getArea());
                intent.putExtra("hardware", list.get(section).getChilder().get(position).getHardware());
                intent.putExtra("mark_action", list.get(section).getChilder().get(position).getMark_action());
                intent.putExtra("regular_match", list.get(section).getChilder().get(position).getRegular_match());
                intent.putExtra("charge_stand", list.get(section).getChilder().get(position).getCharge_stand());
                intent.putExtra("readme", list.get(section).getChilder().get(position).getReadme());
                intent.putExtra("business_license", list.get(section).getChilder().get(position).getBusiness_license().getUrl());
                intent.putExtra("responsible_name", list.get(section).getChilder().get(position).getResponsible_name());
                intent.putExtra("contact_phone", list.get(section).getChilder().get(position).getContact_phone());
                intent.putExtra("address", list.get(section).getChilder().get(position).getAddress());
                intent.putExtra("logo", list.get(section).getChilder().get(position).getPavilion_logo().getUrl());
                // The cast needs the list's runtime class to be Serializable, such as ArrayList,
                // or it throws ClassCastException. The section and position extras let the detail
                // screen find the venue inside that list.
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("section", section);
                intent.putExtra("position", position);

                context.startActivity(intent);
            }
        });

    }

}
