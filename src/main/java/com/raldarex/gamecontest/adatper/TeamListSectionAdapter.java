/*
 * Shows teams grouped into sections in a sectioned RecyclerView. Each section has a title header
 * with an expand/collapse label, and below it the section's team rows. mBooleanMap holds each
 * section's open state. The header click handler and getItemCountForSection both read that state:
 * a collapsed section shows at most three teams. Tapping a team row opens TeanDetailActivity with
 * the full list plus the tapped section and position. No section gets a footer.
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
import com.raldarex.gamecontest.models.TeamListAllBean;
import com.raldarex.gamecontest.ui.user.team.TeanDetailActivity;
import com.raldarex.gamecontest.ui.utils.HotelUtils;

import java.io.Serializable;
import java.util.List;

public class TeamListSectionAdapter extends SectionedRecyclerViewAdapter<CountHeaderViewHolder,CountItemViewHolder,CountFooterViewHolder> {


    protected Context context = null;
    private LayoutInflater mInflater;
    /**
     * Open state keyed by section index. SparseBooleanArray.get returns false for a missing key,
     * so every section starts collapsed until its header is tapped.
     */
    private SparseBooleanArray mBooleanMap;
    private List<TeamListAllBean.DataBean> list;

    public TeamListSectionAdapter(Context context, List<TeamListAllBean.DataBean> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    @Override
    protected int getSectionCount() {
        // One section per DataBean in the list; the list reference is shared with the caller, not
        // copied.
        return list.size();
    }

    @Override
    protected int getItemCountForSection(int section) {   //默认显示3个条目
        // Row count for a section. Example: 5 children, collapsed, gives 3; the same section open
        // gives 5; 2 children give 2 in either state. An empty child list, as judged by
        // HotelUtils.isEmpty, gives 0.
        int count = list.get(section).getChilder().size();
        if (list.get(section).getChilder().size() >= 3) {
            if (!mBooleanMap.get(section)) {  //未展开时
                count = 3;  //默认为三个条目
            }
        }

        if (HotelUtils.isEmpty(list.get(section).getChilder())) {
            count = 0;
        }
        return count;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Returning false means no section gets a footer row from the sectioned adapter base
        // class.
        return false;
    }

    protected LayoutInflater getLayoutInflater(){
        return LayoutInflater.from(context);
    }

    @Override
    protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new CountHeaderViewHolder(mInflater.inflate(R.layout.hotel_title_item,parent, false));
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
        // The listener is rebuilt on each bind and captures the bound section and holder, so a
        // recycled header toggles the section it was last bound to.
        holder.openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The label flips to the opposite action. A closed section being opened gets the close
            // label, and an open one gets the expand label.
            boolean isOpen = mBooleanMap.get(section);
                String text;
                if (isOpen){
                text = "展开";
                }else {
                text = "关闭";
                }
                mBooleanMap.put(section, !isOpen);
                holder.openView.setText(text);
                // A full refresh is needed because the section's row count changes with its open
                // state and must be re-read through getItemCountForSection.
                TeamListSectionAdapter.this.notifyDataSetChanged();
            }
        });
        holder.titleView.setText(list.get(section).getValue());

        // Recycled headers keep old text, so the label is reset from the stored state on every
        // bind. Otherwise it could show another section's state.
        holder.openView.setText(mBooleanMap.get(section) ? "关闭" : "展开");//根据展开状态设置展开关闭文字

    }

    @Override
    protected void onBindSectionFooterViewHolder(CountFooterViewHolder holder, int section) {
        // Only reached if a footer is created; with hasFooterInSection returning false, footers
        // are not shown.
        holder.render("Footer " + (section +1));
    }

    @Override
    protected void onBindItemViewHolder(CountItemViewHolder holder, final int section, final int position) {

         holder.name.setText(list.get(section).getChilder().get(position).getName());
        holder.city.setText(list.get(section).getChilder().get(position).getGame_name());

        // Loads the team logo URL into the avatar view through Glide, bound to the adapter's
        // context.
        Glide.with(context).load(list.get(section).getChilder().get(position).getTeam_logo().getUrl()).into(holder.descView);
        //条目的点击监听
        holder.itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(context, TeanDetailActivity.class);
                // The whole section list is sent along with both indices, so the detail screen can
                // find the tapped team as list[section].childer[position].
                intent.putExtra("list",(Serializable)list);
                intent.putExtra("position", position);
                intent.putExtra("section", section);
              context.startActivity(intent);
            }
        });
    }
}
