/*
 * Registers a team for the game id given in the intent. The logo is handled separately: picking a
 * photo triggers selectPhoto, onActivityResult and then uploadTeamlogo. The upload's callback
 * stores the returned id in imagid, and registerTeam later sends that id as team_logo. If no
 * upload has succeeded when the form is submitted, team_logo is sent as 0. The screen closes only
 * after the server accepts the team.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.werb.pickphotoview.PickPhotoView;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.ImagBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.ImageBase64param;
import com.raldarex.gamecontest.models.reqparams.TeamParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.PictureUtil;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册战队: the form of a TeamParam for the game in the "gameid" extra (a String), sent with
 * BarService.TeamRegister; the logo is uploaded when picked (uploadimag) and sent by its id.
 */
public class RegisterTeamActivity extends BaseActivity {
    private Toolbar mToolbar;
    private ImageView avatar;          //logo
    private EditText team_name;        //战队名称
    private EditText team_leader;      //队长
    private EditText mentor_name;      //教练
    private EditText team_history;     //荣誉历程
    private EditText team_brief;       //战队简介
    private EditText province;
    private EditText city;
    private EditText area;
    private EditText address;
    private Button btn_submit;
    /**
     * Read with getStringExtra, so it is null if the extra is missing or was put as another type.
     * That null is sent as game_id.
     */
    private String mGameId;
    /**
     * 0 until a logo upload succeeds. A later successful upload overwrites it.
     */
    private int imagid;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register_team);
        mGameId = getIntent().getStringExtra("gameid");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        avatar = (ImageView) findViewById(R.id.avatar);
        team_name = (EditText) findViewById(R.id.team_name);
        team_leader = (EditText) findViewById(R.id.team_leader);
        mentor_name = (EditText) findViewById(R.id.mentor_name);
        team_history = (EditText) findViewById(R.id.team_history);
        team_brief = (EditText) findViewById(R.id.team_brief);
        province = (EditText) findViewById(R.id.province);
        city = (EditText) findViewById(R.id.city);
        area = (EditText) findViewById(R.id.area);
        address = (EditText) findViewById(R.id.address);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerTeam();
            }
        });
    }

    private void registerTeam() {
        // Only the name and the leader are required, and the first empty one stops the submit with
        // its own toast.
        if (TextUtils.isEmpty(team_name.getText().toString())) {
            showToast("战队名称必填项，请填写");
            return;
        }
        if (TextUtils.isEmpty(team_leader.getText().toString())) {
            showToast("队长是必填项，请填写");
            return;
        }
        showLoading("注册战队中");
        TeamParam teamParam = new TeamParam();
        teamParam.name = team_name.getText().toString();
        teamParam.game_id = mGameId;
        teamParam.leader = team_leader.getText().toString();
        // Unlike the player form, empty optional fields are sent as "" rather than null.
        teamParam.trainer = mentor_name.getText().toString();
        teamParam.honor = team_history.getText().toString();
        teamParam.introduction = team_brief.getText().toString();
        teamParam.province = province.getText().toString();
        teamParam.city = city.getText().toString();
        teamParam.area = area.getText().toString();
        teamParam.address = address.getText().toString();
        // Takes whatever id the most recent successful upload stored, or 0 if there was none.
        teamParam.team_logo = imagid;
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken> call = ApiManager.getInstance().prepare(BarService.class).TeamRegister(teamParam, token);
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                // Retrofit gives a null body for non-2xx responses, so an HTTP error shows only
                // the generic message.
                if (response.body() == null) {
                    showToast("注册失败");
                } else if (response.body().getCode() == 200) {
                    showToast("战队注册成功");
                    // Closing after success returns to the caller. A failure keeps the form and
                    // the uploaded logo id for another try.
                    finish();
                } else {
                    showToast("注册失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                dismissLoading();
                showToast("注册失败");
            }
        });
    }

    /**
     * The picker only opens when hasPermission reports both camera and storage access. Otherwise
     * the tap does nothing here.
     */
    private void selectPhoto() {
        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The pick size is 1, so at most one path comes back.
            new PickPhotoView.Builder(this)
                    .setPickPhotoSize(1)
                    .setShowCamera(true)
                    .setSpanCount(4)
                    .setLightStatusBar(true)
                    .setStatusBarColor("#ffffff")
                    .setToolbarColor("#ffffff")
                    .setToolbarIconColor("#000000")
                    .setSelectIconColor("#00C07F")
                    .start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, leaves the current logo and imagid
        // unchanged.
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        // 21793: 选图页面的请求码
        if (requestCode == 21793) {
            // The cast is unchecked, and a missing list is treated the same as an empty one.
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            if (selectPaths != null && selectPaths.size() > 0) {
                String path = selectPaths.get(0);
                // The preview is shown before the upload finishes, so it stays visible even if the
                // upload fails.
                Glide.with(this).load(path).into(avatar);
                uploadTeamlogo(path);
            }
        }
    }

    /**
     * Uploads the logo as base64; the returned id is what registerTeam sends as team_logo.
     */
    private void uploadTeamlogo(String path) {
        // If no bitmap can be made from the path, nothing is uploaded and imagid keeps its
        // previous value.
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (bitmap == null) {
            showToast("logo上传失败");
            return;
        }
        ImageBase64param imageBase64param = new ImageBase64param();
        // The image travels as a base64 string inside the JSON body.
        imageBase64param.images = PictureUtil.bitmapToString(bitmap);
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<ImagBean> call = ApiManager.getInstance().prepare(BarService.class).uploadimag(imageBase64param, token);
        call.enqueue(new Callback<ImagBean>() {
            @Override
            public void onResponse(Call<ImagBean> call, Response<ImagBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    // Only the first returned image's id is kept, which matches the single picture
                    // sent.
                    imagid = response.body().getData().get(0).getId();
                } else {
                    showToast("logo上传失败");
                }
            }

            @Override
            public void onFailure(Call<ImagBean> call, Throwable t) {
                showToast("logo上传失败");
            }
        });
    }
}
