/*
 * Shows one team, chosen by a serialized list and an index passed in the launching Intent, both as
 * a read-only view and as an editable form; the toolbar's right button and the back key switch
 * between the two. initData fetches the team details with the user's bearer token and fills both
 * views, the member grid and the logo. Picking a photo from the editable logo loads it into that
 * view; once it is decoded, it is JPEG-compressed, base64-encoded and uploaded, and the returned
 * id is kept in imagid. updateTeam then sends the form fields with that id, or with the team's
 * original logo id if no upload has finished, and closes the screen on success.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.werb.pickphotoview.PickPhotoView;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.PlayerAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.ImagBean;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.models.TeamListBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.reqparams.ImageBase64param;
import com.raldarex.gamecontest.models.reqparams.TeamParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.AvatarView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs both the "list" and "position" Intent extras, because initViews reads the selected entry
 * at once and every request uses its id.
 */
public class TeamInfoActivity extends BaseActivity {
    private Toolbar mToolbar;
    private Button btn_next;
    private ScrollView editsc;   //编辑状态显示隐藏
    private ScrollView textsc;
    private EditText team_name;   //战队名称
    private EditText mentor_name; //教练名称
    private EditText team_leader; //队长昵称
    private EditText team_history;//荣誉历程
    private EditText team_brief;//战队简介
    private TextView city;     //城市
    private LinearLayout mGamelayout;
    /**
     * Only the entry at index position is ever read; the rest of the list is carried along unused
     * by this screen.
     */
    private List<TeamListBean.DataBean> mList;  //接收战队列表传值
    private List<TeamDetailBean.DataBean.TeamMemberBean> mTeamList ; //战队队员
    private RecyclerView player;    //战队队员列表
    private AvatarView avatar;    //logo头像
    /**
     * Holds the last base64 string built in uploadTeamlogo; it is assigned there and nowhere else.
     */
    private String mImag64;
    /**
     * Logo id sent as team_logo by updateTeam. It starts as the listed team's current logo id and
     * is replaced by the first id from a successful upload response.
     */
    private int imagid;
    private RelativeLayout deleteplayerlayout;  //删除战队成员布局
    private RelativeLayout playerlayout;   //添加战队成员
    private AvatarView avatar1;    //logo头像
    private TextView team_name1;   //战队名称
    private TextView team_history1;  //荣誉历程
    private TextView team_leader1;   //队长
    private TextView team_brief1;     //战队简介
    private TextView city1;     //城市
    private TextView mentor_name1; //教练名称
    /**
     * Index into mList of the team being shown; it is 0 when the launching Intent has no
     * "position" extra.
     */
    private int  position;//位置
    /**
     * True while the edit form is showing. rightClick sets it and onBackPressed clears it;
     * onRestart skips reloading while it is set.
     */
    private Boolean isRight=false;
    /**
     * Reassigned each time a member dialog opens, so it always refers to the most recently
     * inflated dialog.
     */
    private AvatarView playavatar;   //队员dialog头像

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_teaminfo);
        // The cast expects a serializable List of TeamListBean.DataBean; a missing extra or an
        // index past its end makes the next line throw.
        mList= (List<TeamListBean.DataBean>) getIntent().getSerializableExtra("list");
        position=getIntent().getIntExtra("position",0);
        // Seeding imagid with the existing logo id means saving without choosing a new photo keeps
        // the current logo.
        imagid=mList.get(position).getTeam_logo().getId();
        deleteplayerlayout= (RelativeLayout) findViewById(R.id.deleteplayerlayout);//删除成员
        editsc= (ScrollView) findViewById(R.id.editsc);
        textsc= (ScrollView) findViewById(R.id.textsc);
        avatar= (AvatarView) findViewById(R.id.avatar);
        player= (RecyclerView) findViewById(R.id.player);
        // Members are laid out five per row.
        GridLayoutManager mgr = new GridLayoutManager(this, 5);
        player.setLayoutManager(mgr);
        mGamelayout = (LinearLayout) findViewById(R.id.games_layout);
        team_name= (EditText) findViewById(R.id.team_name);//战队名称
        mentor_name= (EditText) findViewById(R.id.mentor_name);//教练名称
        team_leader= (EditText) findViewById(R.id.team_leader);//队长
        city= (TextView) findViewById(R.id.city);//城市
        team_history= (EditText) findViewById(R.id.team_history);  //战队荣誉
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        team_brief= (EditText) findViewById(R.id.team_brief);//战队简介
        playerlayout= (RelativeLayout) findViewById(R.id.playerlayout);//添加战队成员
        btn_next= (Button) findViewById(R.id.btn_next);
        avatar1= (AvatarView) findViewById(R.id.avatar1);
        team_name1= (TextView) findViewById(R.id.team_name1);
        mentor_name1= (TextView) findViewById(R.id.mentor_name1);
        team_leader1= (TextView) findViewById(R.id.team_leader1);
        city1= (TextView) findViewById(R.id.city1);
        team_history1= (TextView) findViewById(R.id.team_history1);
        team_brief1= (TextView) findViewById(R.id.team_brief1);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTeam();
            }
        });
        deleteplayerlayout.setOnClickListener(new View.OnClickListener() {  //删除成员
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TeamInfoActivity.this,DeletePlayerActvity.class);
                // The delete screen receives the team id under the key "id", while the add screen
                // below receives it under "team_id".
                intent.putExtra("id",mList.get(position).getId());
                startActivity(intent);
            }
        });
        playerlayout.setOnClickListener(new View.OnClickListener() {     //添加战队成员
            @Override
            public void onClick(View v) {
                Intent i=new Intent(TeamInfoActivity.this,AddTeamPlayerActivity.class);
                i.putExtra("team_id",mList.get(position).getId());
                startActivity(i);
            }
        });
        initData();                              //数据加载
        // The right button starts labelled for editing; rightClick blanks the label while the form
        // is shown, and onBackPressed restores it.
        mToolbar.setRightButton(mToolbar.getRightButton());
        mToolbar.setRightButtonText("修改");
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {   //导航栏点击
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Set before the views are swapped so that onBackPressed and onRestart both see
                // that the form is showing.
                isRight=true;
                mToolbar.setRightButton(mToolbar.getRightButton());
                mToolbar.setRightButtonText("");
                textsc.setVisibility(View.GONE);
                editsc.setVisibility(View.VISIBLE);
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() { //选择头像
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
    }

    private void initData() {
        showLoading("加载数据中");
        // The token is prefixed with "Bearer ", so a stored token "abc" is sent as "Bearer abc";
        // updateTeam and uploadTeamlogo build the same header.
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<TeamDetailBean>call=ApiManager.getInstance().prepare(BarService.class).TeamDetail(mList.get(position).getId(),token);
        call.enqueue(new Callback<TeamDetailBean>() {
            @Override
            public void onResponse(Call<TeamDetailBean> call, Response<TeamDetailBean> response) {
                dismissLoading();
                // An HTTP error status goes to onFailure, so body() is set here.
                if(response.body().getCode()==200){
                    // Both the form fields and the read-only texts get the same values, so
                    // toggling modes needs no second request.
                    team_name.setText(response.body().getData().getName());
                    mentor_name.setText(response.body().getData().getTrainer());
                    team_leader.setText(response.body().getData().getLeader());
                    // Province and city are joined with no separator, e.g. province "A" and city
                    // "B" display as "AB".
                    city.setText(response.body().getData().getProvince()+response.body().getData().getCity());
                    team_history.setText(response.body().getData().getHonor());
                    team_brief.setText(response.body().getData().getIntroduction());

                    team_name1.setText(response.body().getData().getName());
                    mentor_name1.setText(response.body().getData().getTrainer());
                    team_leader1.setText(response.body().getData().getLeader());
                    city1.setText(response.body().getData().getProvince()+response.body().getData().getCity());
                    team_history1.setText(response.body().getData().getHonor());
                    team_brief1.setText(response.body().getData().getIntroduction());
                    final List<TeamDetailBean.DataBean.TeamMemberBean> list=response.body().getData().getTeam_member();


                    // A new adapter is created on each load and replaces the old one, so a reload
                    // from onRestart rebuilds the grid instead of appending to it.
                    PlayerAdatper playerAdatper=new PlayerAdatper(TeamInfoActivity.this,list);
                    player.setAdapter(playerAdatper);
                    playerAdatper.setOnItemClickListener(new PlayerAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            AlertDialog.Builder builder=new AlertDialog.Builder(TeamInfoActivity.this);
                            View view = View.inflate(TeamInfoActivity.this, R.layout.player_dialog_layout, null);
                            builder.setView(view);
                            builder.setCancelable(true);
                            TextView dimss= (TextView) view.findViewById(R.id.dimss);
                            TextView gameid= (TextView) view.findViewById(R.id.game_id);
                            playavatar= (AvatarView)view.findViewById(R.id.playavatar);
                            // The dialog is shown before its avatar and game id are filled; they
                            // still update because they belong to the inflated view it displays.
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            Glide.with(TeamInfoActivity.this).load(list.get(position).getAvatar().getUrl()).into(playavatar);
                            gameid.setText(list.get(position).getGame_id());
                            dimss.setOnClickListener(new View.OnClickListener() {     //取消
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });


                    Glide.with(TeamInfoActivity.this).load(response.body().getData().getTeam_logo().getUrl()).into(avatar);
                    Glide.with(TeamInfoActivity.this).load(response.body().getData().getTeam_logo().getUrl()).into(avatar1);
                }else{
                    // The server's msg is appended after the fixed prefix.
                    showToast("注册失败,"+response.body().getMsg());
                }
            }
            @Override
            public void onFailure(Call<TeamDetailBean> call, Throwable t) {
               // On a network failure only the loading indicator is removed, so the fields keep
               // whatever they held before.
               dismissLoading();
            }
        });
    }

    private void updateTeam() {
        // Only team name and leader are checked. TextUtils.isEmpty tests only for zero length, so
        // a whitespace-only entry such as "  " passes.
        if(TextUtils.isEmpty(team_name.getText().toString())){
            showToast("战队名称必填项，请填写");
            return;
        }if(TextUtils.isEmpty(team_leader.getText().toString())){
            showToast("队长是必填项，请填写");
            return;
        }
        showLoading("注册战队中");
        TeamParam teamParam=new TeamParam();
        teamParam.name=team_name.getText().toString();
        // Team id, province and city come from the list entry, not from the form, so the city
        // shown in the form is never sent back.
        teamParam.team_id=mList.get(position).getId();
        teamParam.trainer=mentor_name.getText().toString();
        teamParam.leader=team_leader.getText().toString();
        teamParam.introduction=team_brief.getText().toString();
        teamParam.honor=team_history.getText().toString();
        // If a logo upload is still in flight, the previous id is sent, because imagid changes
        // only when the upload response arrives.
        teamParam.team_logo=imagid;
        teamParam.province=mList.get(position).getProvince();
        teamParam.city=mList.get(position).getCity();
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<UserToken>call=ApiManager.getInstance().prepare(BarService.class).TeamUpdate(teamParam,token);
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
               dismissLoading();
                if(response.body().getCode()==200){
                    showToast("战队更新成功");
                    // The screen closes only on code 200; on any other code it stays open with the
                    // edits intact so the user can retry.
                    finish();
                }else{
                    showToast("更新失败,"+response.body().getMsg());
                }
            }
            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    private void selectPhoto() {
        // The picker starts only if both camera and storage-read permissions are already granted;
        // otherwise this method starts nothing.
        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Limits the choice to one photo, offers a camera option and shows four thumbnails per
            // row.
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
        // Backing out of the picker changes nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // 21793: 选图页面的请求码
        if (data != null && requestCode == 21793) {
            // The chosen file paths arrive as a serializable ArrayList under
            // "intent_img_list_select".
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            // An empty selection leaves the logo and imagid unchanged.
            if (selectPaths.size() > 0) {
                String path = selectPaths.get(0);
                // A custom target defers the upload until Glide has decoded the image. Only
                // BitmapDrawable results are converted and uploaded; any other drawable type is
                // still displayed but never uploaded.
                Target target = new DrawableImageViewTarget(avatar) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        if (resource != null && resource instanceof BitmapDrawable) {
                            Bitmap bitmap = drawableToBitmap(resource);
                            uploadTeamlogo(bitmap);
                        }
                        // Calling super puts the drawable into the avatar view, so the preview
                        // appears whether or not an upload was started.
                        super.setResource(resource);
                    }
                };
                Glide.with(this)
                        .load(path)
                        .into(target);
                // The local path is stored on the view under the R.id.path tag key.
                avatar.setTag(R.id.path, path);
            }
        }
    }





    /**
     * Uploads the logo as base64 and, on success, stores the returned id for the next updateTeam
     * call.
     */
    private void uploadTeamlogo(Bitmap bitmap) {
        mImag64 = Bitmap2StrByBase64(bitmap);//转base64编码
        ImageBase64param imageBase64param=new ImageBase64param();
        imageBase64param.images=mImag64;
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<ImagBean>call=ApiManager.getInstance().prepare(BarService.class).uploadimag(imageBase64param,token);
        call.enqueue(new Callback<ImagBean>() {
            @Override
            public void onResponse(Call<ImagBean> call, Response<ImagBean> response) {
                if(response.body().getCode()==200){
                    // Only the first element of the returned data list is used as the new logo id.
                    imagid=response.body().getData().get(0).getId();
                }else{
                    showToast("logo上传失败,"+response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ImagBean> call, Throwable t) {
                showToast("logo上传失败,");
            }
        });
    }

    /**
     * bitmap转为base64
     * @param bit
     * @return
     */
    private String Bitmap2StrByBase64(Bitmap bit){
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        // JPEG quality 40 out of 100 shrinks the payload at some cost in image quality;
        // transparency is lost because JPEG has no alpha channel.
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[]bytes=bos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and the string is sent in that form.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * drawable转bitmap
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        // Only BitmapDrawable instances reach here from setResource, and those have an intrinsic
        // size, so createBitmap gets positive dimensions.
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable has no area to draw into on the
        // canvas.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        // The caller owns the new bitmap; it is used only to build the upload string.
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back returns to the read-only view and restores the button label instead
        // of closing; the form keeps any typed text, and the read-only texts keep the last loaded
        // values.
        if(isRight){
        mToolbar.setRightButton(mToolbar.getRightButton());
         mToolbar.setRightButtonText("修改");
         editsc.setVisibility(View.GONE);
         textsc.setVisibility(View.VISIBLE);
          isRight=false;
        }
        else{
            // Outside edit mode, back simply closes the screen.
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads after returning from the add or delete member screens so the member grid
        // reflects changes; not in edit mode, where only the photo picker returns here.
        if (!isRight) initData();
    }
}
