/*
 * Shows contest news for one fixed channel as an expandable list grouped by channel, fetched
 * through NewsService. The sort button opens a context menu of sort orders plus a "post" entry.
 * Picking a sort stores it in mCurrentSort and fetches again. Each successful response replaces
 * the adapter and expands every group. Tapping a row opens NewsDetailActivity with that row's
 * News.
 */
package com.raldarex.gamecontest.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.NewsService;
import com.raldarex.gamecontest.models.News;
import com.raldarex.gamecontest.models.NewsGroup;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.ListNewsParam;
import com.raldarex.gamecontest.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends BaseActivity {
    /**
     * Menu group ids. onContextItemSelected uses them to tell the post entry apart from the sort
     * entries.
     */
    private int TYPE_POST = 1;
    private int TYPE_SORT = 2;
    private ExpandableListView mExpandableListView;
    private List<NewsGroup> mGroups;
    private GroupAdapter mGroupAdapter;
    private Button mSortBtn;
    /**
     * A key of mSortTypes, sent to the server as the sort parameter. The first load uses 1.
     */
    private int mCurrentSort = 1;
    /**
     * The keys become context-menu item ids and the values their labels, so a selected item's id
     * is directly a sort key.
     */
    public Map<Integer, String> mSortTypes = new HashMap<>();
    @Override
    protected void initViews() {
        mSortTypes.put(1, "热门");
        mSortTypes.put(2, "发布日期");
        mSortTypes.put(3, "点击量");
        mSortTypes.put(4, "赛事规模");
        setContentView(R.layout.activity_news);
        mSortBtn = (Button) findViewById(R.id.sort);
        // A plain tap opens the same context menu that a long press would.
        mSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActivity.this.openContextMenu(mSortBtn);
            }
        });
        // Registering the button attaches the context-menu listener, without which openContextMenu
        // on it shows nothing.
        registerForContextMenu(mSortBtn);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActivity.this.finish();
            }
        });
        mExpandableListView = (ExpandableListView) findViewById(R.id.list_view);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The cast holds because getChildView only ever returns NewsItemView rows.
                NewsItemView view = (NewsItemView) v;
                NewsDetailActivity.launch(NewsActivity.this, view.getNews());
                return true;
            }
        });
        // Hides the expand/collapse arrow, since groups are kept permanently open.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the group click stops the list from collapsing a group. Together with
                // expandGroup in bindData, every group stays open.
                return true;
            }
        });
        loadData();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Each sort entry goes in the TYPE_SORT group, with its map key as the item id. The menu
        // follows the map's iteration order.
        for(Map.Entry<Integer, String> entry : mSortTypes.entrySet()) {
            menu.add(TYPE_SORT, entry.getKey() ,0, entry.getValue());
        }
        // Group TYPE_POST opens the post form; the item id is the channel to post to, the one
        // loadData lists.
        menu.add(TYPE_POST, 2, 0, "发布资讯");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(item.getGroupId() == TYPE_POST) {
            PostNewsActivity.launch(this, item.getItemId());
            // Launches the post form for that channel and closes this list.
            finish();
        } else {
            // Any item outside TYPE_POST is a sort entry, so its id is taken as the new sort key
            // and the list is refetched.
            mCurrentSort = item.getItemId();
            loadData();
        }
        return super.onContextItemSelected(item);
    }

    private void loadData() {
        ListNewsParam param = new ListNewsParam();
        // The channel is fixed at 2, the same id the post entry passes to PostNewsActivity.
        param.channelId = 2;
        param.sort = mCurrentSort;
        Call<Result<List<NewsGroup>>> call = ApiManager.getInstance().prepare(NewsService.class).getNews(param);
        call.enqueue(new Callback<Result<List<NewsGroup>>>() {
            @Override
            public void onResponse(Call<Result<List<NewsGroup>>> call, Response<Result<List<NewsGroup>>> response) {
                // Only a 2xx response whose Result reports no error rebinds the list. Otherwise
                // the current list stays. The loading indicator is dismissed either way.
                if(response.isSuccessful() && response.body().noError()) {
                    bindData(response.body().getContent());
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<List<NewsGroup>>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    private void bindData(List<NewsGroup> newsGroups) {
        mGroups = newsGroups;
        // A fresh adapter is built on every load instead of updating the old one. Setting a new
        // adapter resets expansion, which is why every group is expanded again below.
        mGroupAdapter = new GroupAdapter(newsGroups);
        mExpandableListView.setAdapter(mGroupAdapter);

        for(int i=0; i < mGroupAdapter.getGroupCount(); i++) {
           mExpandableListView.expandGroup(i);
        }
    }
    private class GroupAdapter extends BaseExpandableListAdapter {
        private List<NewsGroup> mNewsGroups;

        public GroupAdapter(List<NewsGroup> newsGroups) {
            mNewsGroups = newsGroups;
        }

        @Override
        public int getGroupCount() {
            // A null list from the server counts as zero groups rather than failing.
            return mNewsGroups == null ? 0 : mNewsGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
           // Positions past the last group, or a group whose data list is null, report zero
           // children.
           if(groupPosition <= getGroupCount() -1) {
               NewsGroup g = getGroup(groupPosition);
               return g.data != null ?  g.data.size() : 0;
           }
            return 0;

        }

        @Override
        public NewsGroup getGroup(int groupPosition) {
            return mNewsGroups.get(groupPosition);
        }

        @Override
        public News getChild(int groupPosition, int childPosition) {
            NewsGroup g = getGroup(groupPosition);
            return g.data.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are channel ids and child ids are news ids. hasStableIds returns false, so
            // the list does not rely on them across data changes.
            return getGroup(groupPosition).channelId;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).id;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list supplies one, and builds a new view only when
            // convertView is null.
            NewsGroupItemView groupItemView = (NewsGroupItemView) convertView;
            if(groupItemView == null) {
                groupItemView = new NewsGroupItemView(NewsActivity.this);
            }
            groupItemView.setNewsGroup(getGroup(groupPosition));
            return groupItemView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            NewsItemView newsItemView = (NewsItemView) convertView;
            if(newsItemView == null) {
                newsItemView = new NewsItemView(NewsActivity.this);
            }
            newsItemView.setNews(getChild(groupPosition, childPosition));
            return newsItemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for onChildClick to fire.
            return true;
        }
    }
    public static void launch(Activity context) {
        Intent intent = new Intent(context, NewsActivity.class);
        context.startActivity(intent);
    }
}
