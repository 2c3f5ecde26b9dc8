/*
 * onCreateView inflates the tab, sends the click of every listed row to onClick, and loads the
 * profile only when UserManager holds a token. onClick maps each row id either to starting another
 * screen or to a private action; most actions show a loading dialog, enqueue a Retrofit call,
 * dismiss the dialog in both callbacks and count a non-null body with code 200 as success. The
 * daily sign, renaming and avatar upload all end by calling loadInfo, which refills the header
 * through bindInfo. Changing the avatar spans two steps: selectPhoto opens the picker, and
 * onActivityResult takes the chosen path to uploadAvatar.
 */
package com.raldarex.gamecontest.ui.user.me;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.werb.pickphotoview.PickPhotoView;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.IndexBean;
import com.raldarex.gamecontest.models.SignBean;
import com.raldarex.gamecontest.models.SportCurrencyDetailedBean;
import com.raldarex.gamecontest.models.UserInfo;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.adatper.UnacceptedAdatper;
import com.raldarex.gamecontest.models.MychallengeBean;
import com.raldarex.gamecontest.ui.arena.MeChallengeArenaActivity;
import com.raldarex.gamecontest.ui.arena.TeanGameChoiceActivity;
import com.raldarex.gamecontest.ui.user.venue.UnacceptedInfoActivity;
import com.raldarex.gamecontest.ui.fragments.BaseFragment;
import com.raldarex.gamecontest.ui.msgs.MsgsActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;
import com.raldarex.gamecontest.ui.user.team.MyTeamListActivity;
import com.raldarex.gamecontest.ui.user.team.TeamListActivity;
import com.raldarex.gamecontest.ui.user.venue.MyChallengeActivity;
import com.raldarex.gamecontest.ui.user.venue.MyTeamChallengeActivity;
import com.raldarex.gamecontest.ui.user.venue.MyVenueActivity;
import com.raldarex.gamecontest.utils.BitmapHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的：MainActivity 的“我”标签页。头部显示登录用户的头像、名字、运动币（UserService.myInfo），
 * 下面一行一个入口：签到、运动币明细、改名、换头像、用户自己的各个列表页、退出登录。
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header views, set in onCreateView and filled by bindInfo after each successful profile read.
     */
    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mPhoneView;
    private TextView mMoneyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        mAvatarView = (ImageView) view.findViewById(R.id.me_avatar);
        mNameView = (TextView) view.findViewById(R.id.me_name);
        mPhoneView = (TextView) view.findViewById(R.id.me_phone);
        mMoneyView = (TextView) view.findViewById(R.id.me_money);
        // Every id here needs a view in fragment_me, or setOnClickListener throws on null. It also
        // needs a matching branch in onClick, or its click does nothing.
        int[] rows = {R.id.me_sign, R.id.me_money_detail, R.id.me_rename, R.id.me_upload_avatar,
                R.id.me_match, R.id.me_team, R.id.me_groups, R.id.me_venue, R.id.me_create_arena,
                R.id.me_created_arena, R.id.me_challenged_arena, R.id.me_challenge,
                R.id.me_accepted_challenge, R.id.me_create_team_arena, R.id.me_unaccepted_challenge, R.id.me_msgs, R.id.me_bind_pay, R.id.me_sponsor,
                R.id.me_logout};
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(this);
        }
        // 游客点“我”会被 MainActivity 送去登录，这里只在有 token 时读取资料
        if (UserManager.getInstance().getToken() != null) {
            loadInfo();
        }
        return view;
    }

    /**
     * Builds the bearer header from the token at each call, so a token stored after this fragment
     * was created is still used.
     */
    private String token() {
        return "Bearer " + UserManager.getInstance().getToken();
    }

    @Override
    public void onClick(View v) {
        // An id without a branch falls through and nothing happens.
        int id = v.getId();
        if (id == R.id.me_sign) {
            sign();
        } else if (id == R.id.me_money_detail) {
            loadMoneyDetail();
        } else if (id == R.id.me_rename) {
            showRenameDialog();
        } else if (id == R.id.me_upload_avatar) {
            selectPhoto();
        } else if (id == R.id.me_match) {
            startActivity(new Intent(getActivity(), MyMatchActivity.class));
        } else if (id == R.id.me_team) {
            startActivity(new Intent(getActivity(), MyTeamListActivity.class));
        } else if (id == R.id.me_groups) {
            TeamListActivity.launch(getActivity());
        } else if (id == R.id.me_venue) {
            startActivity(new Intent(getActivity(), MyVenueActivity.class));
        } else if (id == R.id.me_create_arena) {
            chooseGameForArena();
        } else if (id == R.id.me_created_arena) {
            startActivity(new Intent(getActivity(), MeCreateArenaActivity.class));
        } else if (id == R.id.me_challenged_arena) {
            startActivity(new Intent(getActivity(), MeChallengeArenaActivity.class));
        } else if (id == R.id.me_challenge) {
            startActivity(new Intent(getActivity(), MyChallengeActivity.class));
        } else if (id == R.id.me_accepted_challenge) {
            startActivity(new Intent(getActivity(), MyTeamChallengeActivity.class));
        } else if (id == R.id.me_create_team_arena) {
            startActivity(new Intent(getActivity(), TeanGameChoiceActivity.class));
        } else if (id == R.id.me_unaccepted_challenge) {
            loadUnaccepted();
        } else if (id == R.id.me_msgs) {
            MsgsActivity.launch(getActivity(), MsgsActivity.TYPE_MSG);
        } else if (id == R.id.me_bind_pay) {
            BindPayModeActivity.launch(getActivity());
        } else if (id == R.id.me_sponsor) {
            startActivity(new Intent(getActivity(), CommercialsponrshipActivity.class));
        } else if (id == R.id.me_logout) {
            // Logs out, opens the login screen and finishes the host activity, so Back does not
            // lead to the tabs again.
            UserManager.getInstance().logout();
            MobileLoginActivity.launch(getActivity());
            getActivity().finish();
        }
    }

    //我的资料
    private void loadInfo() {
        // Unlike the other calls, this one shows no loading dialog; it runs when the view is
        // created and after each successful sign, rename or avatar upload.
        Call<UserInfo> call = ApiManager.getInstance().prepare(UserService.class).myInfo(token());
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                // Code 200 in the body means success; any other code shows the server's msg, and a
                // missing body gives the plain message.
                if (response.body() != null && response.body().getCode() == 200) {
                    bindInfo(response.body().getData());
                } else if (response.body() != null) {
                    showToast("读取我的信息失败," + response.body().getMsg());
                } else {
                    showToast("读取我的信息失败");
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                showToast("读取我的信息失败");
            }
        });
    }

    private void bindInfo(UserInfo.DataBean info) {
        // The reply can arrive after the fragment has left its activity; getActivity() is then
        // null and the image loader has no context, so nothing is bound.
        if (info == null || getActivity() == null) {
            return;
        }
        mNameView.setText(info.getName());
        mPhoneView.setText(info.getPhone());
        // A null money value shows as 0, giving 运动币：0; otherwise the value is appended as it is.
        mMoneyView.setText("运动币：" + (info.getMoney() == null ? "0" : info.getMoney()));
        BitmapHelper.loadRoundImage(getActivity(), mAvatarView, info.getAvatar(), R.drawable.member_no_img);
    }

    //每日签到
    private void sign() {
        showLoading("签到中");
        Call<SignBean> call = ApiManager.getInstance().prepare(UserService.class).Sign(token());
        call.enqueue(new Callback<SignBean>() {
            @Override
            public void onResponse(Call<SignBean> call, Response<SignBean> response) {
                dismissLoading();
                // Retrofit leaves the body null on a non-2xx reply, so that case counts as failure
                // with no server message.
                if (response.body() == null) {
                    showToast("签到失败");
                } else if (response.body().getCode() == 200) {
                    showToast("签到成功");
                    // Reloads the profile so the header shows the server's values after signing.
                    loadInfo();
                } else {
                    showToast("签到失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SignBean> call, Throwable t) {
                dismissLoading();
                showToast("签到失败");
            }
        });
    }

    //运动币明细
    private void loadMoneyDetail() {
        showLoading("加载中");
        Call<SportCurrencyDetailedBean> call = ApiManager.getInstance().prepare(UserService.class).money_detail(token());
        call.enqueue(new Callback<SportCurrencyDetailedBean>() {
            @Override
            public void onResponse(Call<SportCurrencyDetailedBean> call, Response<SportCurrencyDetailedBean> response) {
                dismissLoading();
                if (response.body() == null) {
                    showToast("读取运动币明细失败");
                } else if (response.body().getCode() == 200) {
                    // The data list goes to showMoneyDetail, which also handles a null or empty
                    // list.
                    showMoneyDetail(response.body().getData());
                } else {
                    showToast("读取运动币明细失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SportCurrencyDetailedBean> call, Throwable t) {
                dismissLoading();
                showToast("读取运动币明细失败");
            }
        });
    }

    private void showMoneyDetail(List<SportCurrencyDetailedBean.DataBean> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("运动币明细")
                .setPositiveButton("确定", null);
        // setMessage and setItems are alternatives, so a missing or empty list gets the plain 暂无记录
        // message and a filled list gets one row per record.
        if (list == null || list.isEmpty()) {
            builder.setMessage("暂无记录");
        } else {
            String[] items = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                SportCurrencyDetailedBean.DataBean d = list.get(i);
                // Each row joins created_at, remark and money with two spaces: a record with
                // remark R and money 10 reads as <created_at>  R  10.
                items[i] = d.getCreated_at() + "  " + d.getRemark() + "  " + d.getMoney();
            }
            // A null listener means that tapping a row runs no action of its own.
            builder.setItems(items, null);
        }
        builder.show();
    }

    //修改昵称
    private void showRenameDialog() {
        final EditText nameView = new EditText(getActivity());
        nameView.setHint("请输入新昵称");
        // The field starts with the name currently shown in the header.
        nameView.setText(mNameView.getText());
        new AlertDialog.Builder(getActivity())
                .setTitle("修改昵称")
                .setView(nameView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed first, so a name of only spaces is refused; the
                        // dialog closes on either branch, because the positive button dismisses
                        // it.
                        String name = nameView.getText().toString().trim();
                        if (name.length() == 0) {
                            showToast("昵称不能为空");
                        } else {
                            rename(name);
                        }
                    }
                })
                .show();
    }

    private void rename(String name) {
        showLoading("保存中");
        // info_update takes the token first and the new name second.
        Call<UserInfo> call = ApiManager.getInstance().prepare(UserService.class).info_update(token(), name);
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                dismissLoading();
                if (response.body() == null) {
                    showToast("修改失败");
                } else if (response.body().getCode() == 200) {
                    showToast("修改成功");
                    loadInfo();
                } else {
                    showToast("修改失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                dismissLoading();
                showToast("修改失败");
            }
        });
    }

    //更换头像：选一张图，缩小后以 base64 上传
    private void selectPhoto() {
        // On first use, hasPermission starts a permission request and returns false; nothing
        // resumes the pick afterwards, so the user taps the row again once storage access is
        // granted.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // At most one photo, with a camera entry and four columns per row; the picker's result
            // reaches this fragment through onActivityResult.
            new PickPhotoView.Builder(getActivity())
                    .setPickPhotoSize(1)
                    .setShowCamera(true)
                    .setSpanCount(4)
                    .start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MainActivity 把结果转给每个标签页，这里只处理选图页面（21793）的结果
        if (requestCode != 21793 || resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }
        // The extra holds the chosen file paths; only the first is uploaded, and a missing or
        // empty list does nothing.
        ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
        if (selectPaths != null && selectPaths.size() > 0) {
            uploadAvatar(selectPaths.get(0));
        }
    }

    private void uploadAvatar(String path) {
        String base64;
        try {
            // resizeImage is given 200 by 200 and returns a path, which readFile loads whole;
            // NO_WRAP keeps the base64 on one line without line breaks. Any failure while
            // resizing, reading or encoding shows a toast, and nothing is sent.
            base64 = Base64.encodeToString(readFile(BitmapHelper.resizeImage(path, 200, 200)), Base64.NO_WRAP);
        } catch (Exception e) {
            showToast("读取图片失败");
            return;
        }
        showLoading("上传中");
        // userimage takes the base64 image first and the bearer token second.
        Call<UserToken> call = ApiManager.getInstance().prepare(BarService.class).userimage(base64, token());
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                if (response.body() == null) {
                    showToast("头像上传失败");
                } else if (response.body().getCode() == 200) {
                    showToast("头像已更新");
                    // Reloads the profile so the header shows the avatar the server now holds.
                    loadInfo();
                } else {
                    showToast("头像上传失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                dismissLoading();
                showToast("头像上传失败");
            }
        });
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks until read returns -1 at the end of the
     * stream; the input stream is closed in finally even when a read throws.
     */
    private static byte[] readFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    //创建擂台：先选游戏（首页分类接口的第一个分类下的游戏），再带着 gameid 打开 CreateArenaActivity
    private void chooseGameForArena() {
        showLoading("加载中");
        // This call sends no token.
        Call<IndexBean> call = ApiManager.getInstance().prepare(MsgService.class).getGameCategories();
        call.enqueue(new Callback<IndexBean>() {
            @Override
            public void onResponse(Call<IndexBean> call, Response<IndexBean> response) {
                dismissLoading();
                // A missing body, a code other than 200, or null or empty data all give the same
                // failure toast.
                if (response.body() == null || response.body().getCode() != 200
                        || response.body().getData() == null || response.body().getData().isEmpty()) {
                    showToast("读取游戏列表失败");
                    return;
                }
                final List<IndexBean.DataBean.ChilredBean> games = response.body().getData().get(0).getChilred();
                if (games == null || games.isEmpty()) {
                    showToast("暂无可选游戏");
                    return;
                }
                // names is built in the same order as games, so the clicked index which picks the
                // matching game.
                String[] names = new String[games.size()];
                for (int i = 0; i < games.size(); i++) {
                    names[i] = games.get(i).getName();
                }
                new AlertDialog.Builder(getActivity())
                        .setTitle("选择游戏")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // games is final so this listener can still read it after the
                                // callback has returned.
                                Intent intent = new Intent(getActivity(), CreateArenaActivity.class);
                                // The id goes out as a String through concatenation, so an id of 7
                                // becomes "7".
                                intent.putExtra("gameid", "" + games.get(which).getId());
                                startActivity(intent);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(Call<IndexBean> call, Throwable t) {
                dismissLoading();
                showToast("读取游戏列表失败");
            }
        });
    }

    //待接受的挑战：别人向我发起、我还没接受的挑战，点一条进 UnacceptedInfoActivity 接受或拒绝
    private void loadUnaccepted() {
        showLoading("加载中");
        Call<MychallengeBean> call = ApiManager.getInstance().prepare(BarService.class).unaccept_challenge_list(token());
        call.enqueue(new Callback<MychallengeBean>() {
            @Override
            public void onResponse(Call<MychallengeBean> call, Response<MychallengeBean> response) {
                dismissLoading();
                // A missing body or a code other than 200 counts as a failure, while a null or
                // empty list only reports that there are no challenges.
                if (response.body() == null || response.body().getCode() != 200) {
                    showToast("读取待接受的挑战失败");
                    return;
                }
                final List<MychallengeBean.DataBean> list = response.body().getData();
                if (list == null || list.isEmpty()) {
                    showToast("暂无待接受的挑战");
                    return;
                }
                // The list is shown in a RecyclerView set as the dialog's view, with
                // UnacceptedAdatper binding one row per challenge.
                RecyclerView listView = new RecyclerView(getActivity());
                listView.setLayoutManager(new LinearLayoutManager(getActivity()));
                UnacceptedAdatper adatper = new UnacceptedAdatper(getActivity(), list);
                listView.setAdapter(adatper);
                // show() returns the dialog, which is kept final so the item listener can close it
                // before opening the details.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("待接受的挑战").setView(listView).show();
                adatper.setOnItemClickListener(new UnacceptedAdatper.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), UnacceptedInfoActivity.class);
                        // The whole list and the clicked position are passed, so the details
                        // screen finds the chosen challenge by index; the cast works only if the
                        // runtime list is Serializable.
                        intent.putExtra("list", (Serializable) list);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(Call<MychallengeBean> call, Throwable t) {
                dismissLoading();
                showToast("读取待接受的挑战失败");
            }
        });
    }
}
