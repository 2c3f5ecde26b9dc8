/*
 * Lists the signed-in user's challenges. initViews binds the toolbar and an EmptyRecyclerView,
 * then initData fetches the list with the stored token. On a 200 code it builds the adapter and
 * wires item taps. A tap hands the whole list plus the tapped index to MyChallengeInfoActivity,
 * which reads them back under the "list" and "position" keys, so those keys and the list element
 * type must stay in step across both screens. Other codes show the server's message as a toast,
 * and a transport failure shows a fixed toast.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MychallengeAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.MychallengeBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyChallengeActivity extends BaseActivity {

    private Toolbar mToolbar;
    /**
     * Created only after a successful response and null until then, so nothing may call into it
     * before initData's callback has run.
     */
    private MychallengeAdatper mychallengeAdatper;
    private EmptyRecyclerView mRecyclerview;
    /**
     * Handed to the recycler view as its empty view only on the success path, so an error response
     * leaves none attached.
     */
    private View mEmptyView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mychallenge);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mEmptyView =findViewById(R.id.id_empty_view);

        mRecyclerview = (EmptyRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(linearLayoutManagers);

        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
            @Override
            public void rightClick() {
            }
        });
        // Called last so that every view the callbacks touch is already bound before the request
        // can complete.
        initData();
    }

    private void initData() {
        // Authorization value in the "Bearer <token>" form that each authenticated call in these
        // screens builds.
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<MychallengeBean> call = ApiManager.getInstance().prepare(BarService.class).mychallenge(token);
        call.enqueue(new Callback<MychallengeBean>() {
            @Override
            public void onResponse(Call<MychallengeBean> call, Response<MychallengeBean> response) {
                if (response.body().getCode()==200) {
                    // Declared final because the item-click listener below captures it; the same
                    // list object is later passed whole to the detail screen.
                    final List<MychallengeBean.DataBean> list = response.body().getData();
                    mychallengeAdatper = new MychallengeAdatper(MyChallengeActivity.this, list);
                    mRecyclerview.setAdapter(mychallengeAdatper);
                    mRecyclerview.setEmptyView(mEmptyView);

                    mychallengeAdatper.setOnItemClickListener(new MychallengeAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            Intent intent = new Intent(MyChallengeActivity.this, MyChallengeInfoActivity.class);
                            // Cast to Serializable so the list can travel as an intent extra; the
                            // detail screen casts it back and indexes it with "position", so both
                            // values must come from this same list.
                            intent.putExtra("list", (Serializable)list);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });
                }else {
                    // Concatenating with "" makes a null message show as the text "null".
                    showToast("" + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<MychallengeBean> call, Throwable t) {
                // Reached on network or conversion failures; the throwable itself is not shown.
                showToast("加载失败," );
            }
        });
    }
}
