/*
 * Loads the venue list grouped by star level and shows it in a list that has an empty-state view.
 * onCreateView binds the views, sets a pull-to-refresh that reruns initData 3000 ms after a pull,
 * and starts the first load. initData shows a loading dialog, enqueues Getstartvenue with the
 * bearer token and "star_level", and on code 200 fills the list with a CountSectionAdapter.
 * Pending refreshes wait on the Handler field and are removed in onDestroyView.
 */
package com.raldarex.gamecontest.ui.user.venue.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.CountSectionAdapter;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.StartBean;
import com.raldarex.gamecontest.ui.fragments.BaseFragment;
import com.raldarex.gamecontest.ui.views.CustomDialog;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarlevelvenueFragment extends BaseFragment {

    private MaterialRefreshLayout materialRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private CustomDialog mCustomDialog;
    //空布局

    private View mEmptyView;
    /**
     * Uses the looper of the thread that creates the fragment; onDestroyView clears every runnable
     * still queued on it.
     */
    private Handler mHandler = new Handler();

    /**
     * The tag goes into the arguments bundle under "tag", so it survives re-creation of the
     * fragment by the system.
     */
    public static StarlevelvenueFragment newInstance(String tag) {
        StarlevelvenueFragment myFragment = new StarlevelvenueFragment();

        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_first_fragment,null);
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.rankinglist);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        mEmptyView = view.findViewById(R.id.id_empty_view);
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // initData is called after the 3000 ms delay, and finishRefresh follows at once;
                // the spinner stops when the request is queued, not when it completes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        materialRefreshLayout.finishRefresh();
                    }
                }, 3000);

            }

        });
        // This call overrides the earlier setLoadMore(true), leaving load-more disabled.
        materialRefreshLayout.setLoadMore(false);
        initData();
        return view;
    }

    /**
     * Each call builds and shows a fresh dialog in mCustomDialog, which the callbacks dismiss
     * through the field.
     */
    private void initData(){
        mCustomDialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        mCustomDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mCustomDialog.setTitle("提示");
        mCustomDialog .setMessage("加载中");

        mCustomDialog.show();

        String token = "Bearer " + UserManager.getInstance().getToken();
        // "star_level" is the only argument that differs from RegionvenueFragment's request.
        Call<StartBean> call = ApiManager.getInstance().prepare(MsgService.class).Getstartvenue(token,"star_level");
        call.enqueue(new Callback<StartBean>() {
            @Override
            public void onResponse(Call<StartBean> call, Response<StartBean> response) {
                mCustomDialog.dismiss();
                // Only a non-null body with code 200 updates the list; any other reply just closes
                // the dialog.
                if (response.body() != null && response.body().getCode()==200){

                    List<StartBean.DataBean> list = response.body().getData();
                    CountSectionAdapter adapter = new CountSectionAdapter(getActivity(),list);
                    mRecyclerView.setAdapter(adapter);
                    // The empty view is attached after the adapter, and the layout manager only
                    // after a successful reply.
                    mRecyclerView.setEmptyView(mEmptyView);
                    final LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(linearLayoutManagers);
                }
            }

            @Override
            public void onFailure(Call<StartBean> call, Throwable throwable) {
                mCustomDialog.dismiss();
                // The failure message goes to standard output only; the user gets no message.
                System.out.println(throwable.getMessage());
            }
        });


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears refreshes still waiting on their delay, so initData does not run against a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
    }

}
