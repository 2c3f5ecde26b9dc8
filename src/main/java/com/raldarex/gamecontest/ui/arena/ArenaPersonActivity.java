/*
 * Shows one player's profile: name, avatar, win and loss counts and a win rate. The user id comes
 * from the opening intent, a single getUserinfotoid request is started at the end of initViews,
 * and the callback fills the views once the reply has code 200.
 */
package com.raldarex.gamecontest.ui.arena;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.UserinfoIdBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.CircleImageView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.text.NumberFormat;

import retrofit2.Call;
import retrofit2.Response;

public class ArenaPersonActivity extends BaseActivity {
    private CircleImageView avatarView;
    private TextView mName;
    private TextView mWin;
    private TextView mLose;
    private Button btn_login;
    private String user_avatar;
    private String name;
    private int win, lose;
    private TextView winning1;
    private int user_id;
    private Toolbar mToolbar;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_arenaperson);
        Intent intent=getIntent();
        // Defaults to 0 when the caller sends no user_id; the request is still made with that
        // value.
        user_id=intent.getIntExtra("user_id",0);
        mName = (TextView) findViewById(R.id.name);
        mWin = (TextView) findViewById(R.id.win);
        mLose = (TextView) findViewById(R.id.lose);
        btn_login = (Button) findViewById(R.id.btn_login);
        winning1 = (TextView) findViewById(R.id.winning1);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        initData();
    }

    private void initData() {
        // Paired with dismissLoading in both callbacks, so the indicator closes whether the
        // request succeeds or fails.
        showLoading("加载中");
        Call<UserinfoIdBean> call = ApiManager.getInstance().prepare(MsgService.class).getUserinfotoid(user_id);
        call.enqueue(new retrofit2.Callback<UserinfoIdBean>() {
            @Override
            public void onResponse(Call<UserinfoIdBean> call, Response<UserinfoIdBean> response) {
                dismissLoading();
            // Non-200 codes do nothing visible; an HTTP error status goes to onFailure.
            if(response.body().getCode()==200){
                // Glide ties the image load to this activity, so the load stops when the screen is
                // destroyed.
                Glide.with(ArenaPersonActivity.this).load(response.body().getData().getAvatar()).into(avatarView);
                mLose.setText(response.body().getData().getLose() + "场");
                mWin.setText(response.body().getData().getWin() + "场");
                mName.setText(response.body().getData().getName());
                // total is the number of matches played; the zero case is handled separately to
                // avoid dividing by zero.
                int total=response.body().getData().getWin() + response.body().getData().getLose();
                if(total==0){
                winning1.setText( 0+"%");
            }
            else{
                NumberFormat numberFormat = NumberFormat.getInstance();
                // Limits the rate to two decimal places; rounding follows NumberFormat's default
                // half-even mode.
                numberFormat.setMaximumFractionDigits(2);
                // The cast makes the division floating point before scaling: 2 wins and 1 loss
                // give 2f/3*100 ≈ 66.67, printed as "66.67%" in the default locale's format. Whole
                // results such as 50 print without decimals.
                String result = numberFormat.format((float)  response.body().getData().getWin()/ total* 100);
                winning1.setText(result + "%");}

            }
               }
            @Override
            public void onFailure(Call<UserinfoIdBean> call, Throwable throwable) {
                dismissLoading();
                // Failures are only logged to standard output; the views keep their layout
                // defaults.
                System.out.println("请求失败");
                System.out.println(throwable.getMessage());
            }
        });
    }
}
