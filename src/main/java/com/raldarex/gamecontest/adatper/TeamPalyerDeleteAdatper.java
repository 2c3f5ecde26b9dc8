/*
 * Lists team members with name, game id and avatar, and wires each row's delete button to
 * deletePlayer for the member bound there. deletePlayer sends the request asynchronously with a
 * bearer token. Only a response whose body code is 200 removes the member from the shared list and
 * animates the row out; any other answer or failure leaves the list alone and shows a failure
 * toast. ApiManager runs the callbacks on the main thread, so the list and adapter are changed
 * there.
 */
package com.raldarex.gamecontest.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.ui.views.AvatarView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The members of a team, each with a delete button (DeletePlayerActvity); deleting calls
 * BarService.delteTeam with the member's id and drops the row once the server agrees.
 */
public class TeamPalyerDeleteAdatper extends RecyclerView.Adapter<TeamPalyerDeleteAdatper.MyViewHolder> {

    private Context mContext;
    private List<TeamDetailBean.DataBean.TeamMemberBean> mList;

    public TeamPalyerDeleteAdatper(Context context, List<TeamDetailBean.DataBean.TeamMemberBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.deleteplayer_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final TeamDetailBean.DataBean.TeamMemberBean member = mList.get(position);
        holder.name.setText(member.getReal_name());
        holder.gameId.setText(member.getGame_id());
        if (member.getAvatar() != null) {
            Glide.with(mContext).load(member.getAvatar().getUrl()).into(holder.avatar);
        }
        // A new listener is set on each bind, so a recycled button deletes the member it now
        // shows, not one it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePlayer(member);
            }
        });
    }

    private void deletePlayer(final TeamDetailBean.DataBean.TeamMemberBean member) {
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<TeamDetailBean> call = ApiManager.getInstance().prepare(BarService.class).delteTeam(member.getId(), token);
        call.enqueue(new Callback<TeamDetailBean>() {
            @Override
            public void onResponse(Call<TeamDetailBean> call, Response<TeamDetailBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    // The position is looked up again because rows may have moved or gone since
                    // the click; -1, as when two taps both succeed, skips the removal.
                    int position = mList.indexOf(member);
                    if (position >= 0) {
                        mList.remove(position);
                        // Must follow the remove so that RecyclerView's count matches
                        // getItemCount.
                        notifyItemRemoved(position);
                    }
                    ToastHelper.showToast(mContext, "删除成功");
                } else if (response.body() != null) {
                    // The server's msg is appended to the failure text.
                    ToastHelper.showToast(mContext, "删除失败," + response.body().getMsg());
                } else {
                    ToastHelper.showToast(mContext, "删除失败");
                }
            }

            @Override
            public void onFailure(Call<TeamDetailBean> call, Throwable t) {
                // Network errors land here, and so do HTTP error statuses, which ApiManager's
                // interceptor turns into exceptions.
                ToastHelper.showToast(mContext, "删除失败");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        TextView name;
        TextView gameId;
        Button delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            gameId = (TextView) itemView.findViewById(R.id.game_id);
            delete = (Button) itemView.findViewById(R.id.delete);
        }
    }
}
