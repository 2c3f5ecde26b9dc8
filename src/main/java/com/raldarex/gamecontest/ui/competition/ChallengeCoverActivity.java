/*
 * Shows one battle's cover, with title, place, bonuses and both teams' round avatars, and lets the
 * user pay the deposit either to start the challenge or to accept it. The launch methods put the
 * battle, an optional BattleInfo and the accept flag into the intent. initViews reads them back
 * and then initData fills the views. In accept mode the pay button goes straight to payment only
 * when the BattleInfo says this user accepted but has not paid; otherwise accept() calls the
 * server first and pays when it succeeds. Every payment goes through the permissions dispatcher,
 * and a refused permission closes the screen.
 */
package com.raldarex.gamecontest.ui.competition;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.models.BattleInfo;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.StartBattle;
import com.raldarex.gamecontest.models.reqparams.AcceptBattleParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.utils.PayHelper;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.utils.BitmapHelper;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RuntimePermissions
public class ChallengeCoverActivity extends BaseActivity {

    private ImageView mMineAvatarView;
    private ImageView mTargetAvatarView;
    private TextView mTitleView;
    private TextView mPlaceView;
    private TextView mFirstAwardView;
    private TextView mSecondAwardView;
    private TextView mTotalAwardView;
    private TextView mPayBtn;
    /**
     * Must be non-null: initData reads its name, bonuses, place and both groups' icon URLs, and
     * pay() and accept() read its id.
     */
    private StartBattle mStartBattle;
    private boolean mAccept;
    private PayHelper mPayHelper;
    /**
     * Null when the three-argument launch was used; every use checks for null.
     */
    private BattleInfo mBattleInfo;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_challenge_cover);
        // The keys read here are the ones the launch methods write.
        mStartBattle = (StartBattle)getIntent().getSerializableExtra("battle");
        mBattleInfo = (BattleInfo)getIntent().getSerializableExtra("battleInfo");
        mAccept = getIntent().getBooleanExtra("accept",false);
        mPayHelper = new PayHelper();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView = (TextView)findViewById(R.id.title);
        mPlaceView = (TextView)findViewById(R.id.place);
        mFirstAwardView = (TextView)findViewById(R.id.first_award);
        mSecondAwardView = (TextView)findViewById(R.id.second_award);
        mTotalAwardView = (TextView)findViewById(R.id.total_award);
        mPayBtn = (TextView)findViewById(R.id.pay);
        // The first label is for starting a challenge; accept mode swaps in the second.
        String payLabel = "支付保证金赞助金\n发起挑战";
        if (mAccept){
            payLabel = "支付保证金赞助金\n接受挑战";
        }
        mPayBtn.setText(payLabel);
        // INVISIBLE rather than GONE keeps the button's space in the layout. With no BattleInfo
        // the button always stays visible.
        if (mBattleInfo!=null && mBattleInfo.isFinished()){
            mPayBtn.setVisibility(View.INVISIBLE);
        }
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAccept){
                    // Without a BattleInfo, accept mode always goes through accept() before
                    // paying.
                    if (mBattleInfo!=null && mBattleInfo.isMeAccepted() && mBattleInfo.isMeNotPaid()){
                        ChallengeCoverActivityPermissionsDispatcher.payWithPermissionCheck(ChallengeCoverActivity.this);
                    } else {
                        accept();
                    }
                }else {
                    ChallengeCoverActivityPermissionsDispatcher.payWithPermissionCheck(ChallengeCoverActivity.this);
                }
            }
        });
        mMineAvatarView = (ImageView)findViewById(R.id.mine);
        mTargetAvatarView = (ImageView)findViewById(R.id.target);
        // Runs last because it writes into the views found above.
        initData();
    }

    /**
     * Chosen by the dispatcher when the user refused but a rationale may still be shown.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void showDeniedForPhoneState() {
        finish();
    }

    /**
     * Chosen by the dispatcher when no rationale should be shown after a refusal, i.e. the system
     * will no longer ask.
     */
    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void showNeverAskForPhoneState() {
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher call pay() once the user grants
        // READ_PHONE_STATE.
        ChallengeCoverActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached through the dispatcher, which checks READ_PHONE_STATE first.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void pay(){
        // The deposit is appended as a number between the fixed label text and the currency unit.
        String label = "支付保证金"+mStartBattle.deposit + "元";
        mPayHelper.showPayWindow(this, label, mStartBattle.id, getWindow().getDecorView(), new PayHelper.OnPayCallback() {
            @Override
            public void onAlipay(boolean success, String msg) {
                if (success){
                    ToastHelper.showToast(ChallengeCoverActivity.this, "支付成功");
                } else {
                    ToastHelper.showToast(ChallengeCoverActivity.this, "支付失败，"+msg);
                }
                // The screen closes after an Alipay result whether or not the payment succeeded.
                finish();
            }

            @Override
            public void onWechatPay() {

            }
        });
    }

    /**
     * Marks the user as accepting this battle on the server, then moves on to payment. The loading
     * indicator stays up until the reply or the failure arrives.
     */
    private void accept(){
        showLoading();

        AcceptBattleParam param = new AcceptBattleParam();
        param.id = mStartBattle.id;
        Call<Result<Void>> call = ApiManager.getInstance().prepare(TeamService.class).acceptBattle(param);
        call.enqueue(new Callback<Result<Void>>() {
            @Override
            public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                Result<Void> body = response.body();
                // Success needs an HTTP 2xx status, a parsed body and no error code inside that
                // body.
                if (response.isSuccessful() && body != null && body.noError()){
                    ChallengeCoverActivityPermissionsDispatcher.payWithPermissionCheck(ChallengeCoverActivity.this);
                } else {
                    // This error code leads to payment just as success does, rather than to the
                    // error toast.
                    if (body != null && body.getErrcode() == 51000){//已经被接受过了
                        ChallengeCoverActivityPermissionsDispatcher.payWithPermissionCheck(ChallengeCoverActivity.this);
                    }else {
                        // When the body is missing, only the fixed prefix is shown.
                        ToastHelper.showToast(ChallengeCoverActivity.this, "操作失败:"+(body != null ? body.getErrmsg() : ""));
                    }
                }
                // If the permission is already held, pay() has already opened the pay window
                // before the indicator is dismissed here.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<Void>> call, Throwable t) {
                // A network failure only dismisses the indicator. The user stays on the screen and
                // can press the button again.
                dismissLoading();
            }
        });
    }

    private void initData(){
        mTitleView.setText(mStartBattle.name);
        // Concatenating with an empty string passes a String. A bare number would pick the
        // setText(int) overload and be read as a resource id.
        mFirstAwardView.setText(""+mStartBattle.firstBonus);
        mSecondAwardView.setText(""+mStartBattle.secondBonus);
        // A null place puts a fixed default name where the city name would go; %d needs cityOrder
        // to be an integral value.
        mPlaceView.setText(String.format("竞斗场%s站(第%d场）",mStartBattle.place == null ? "全国" : mStartBattle.place.cityName, mStartBattle.cityOrder));
        // The sum is shown with two decimals; for example, bonuses 100.0 and 50.5 give "150.50".
        mTotalAwardView.setText(String.format("%.2f", mStartBattle.firstBonus + mStartBattle.secondBonus));
        // Round-crops bitmap drawables before they are shown. Other drawables pass through
        // unchanged, and null is passed on so the view can be cleared.
        Target target = new DrawableImageViewTarget(mMineAvatarView){
            @Override
            protected void setResource(@Nullable Drawable resource) {
                super.setResource(resource !=null && resource instanceof BitmapDrawable?BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
            }
        };
        // The red group's icon goes into the "mine" view and the blue group's icon into the
        // "target" view.
        Glide.with(this)
                .load(mStartBattle.redGroup.iconUrl)
                .into(target);
        Target target2 = new DrawableImageViewTarget(mTargetAvatarView){
            @Override
            protected void setResource(@Nullable Drawable resource) {
                super.setResource(resource !=null && resource instanceof BitmapDrawable?BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
            }
        };
        Glide.with(this)
                .load(mStartBattle.blueGroup.iconUrl)
                .into(target2);
    }

    /**
     * Used when a BattleInfo exists. Its finished flag hides the pay button, and its paid state
     * decides whether accepting is skipped.
     */
    public static void launch(Activity context, StartBattle battle, BattleInfo battleInfo, boolean accept){
        Intent intent = new Intent(context, ChallengeCoverActivity.class);
        intent.putExtra("battle", battle);
        intent.putExtra("battleInfo", battleInfo);
        intent.putExtra("accept", accept);
        context.startActivity(intent);
    }

    /**
     * Leaves out the BattleInfo, so the pay button stays visible and accept mode always calls
     * accept() first.
     */
    public static void launch(Activity context, StartBattle battle, boolean accept){
        Intent intent = new Intent(context, ChallengeCoverActivity.class);
        intent.putExtra("battle", battle);
        intent.putExtra("accept", accept);
        context.startActivity(intent);
    }
}
