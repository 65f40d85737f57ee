/*
 * Shows sign-in options as rows with a label and an icon, and reports row clicks to the inherited
 * recItemClick listener. Each item is a plain login-type string. onBindViewHolder maps that string
 * to text and drawable names, and notifyItemClick forwards the clicked string. Unlike
 * BindListAdapter, binding here needs no saved user, and the list also covers visitor and
 * game-center entries.
 */
package login.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.List;

import adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

public class LoginListAdapter extends BaseRecyclerAdapter<String, LoginListAdapter.LoginViewHolder> {

    public LoginListAdapter(Context context) {
        super(context);
    }

    @Override
    public LoginViewHolder createViewHolder(View itemView) {
        return new LoginViewHolder(itemView);
    }

    @Override
    public void addData(List<String> mData) {
        super.addData(mData);
    }

    @Override
    public String getLayoutName() {
        return "aw_login_item_new";
    }

    @Override
    public void onBindViewHolder(final LoginViewHolder viewHolder, final int position) {
        // The item is the type string itself, such as "LOGIN_GOOGLE". A null entry makes the
        // string switch throw a NullPointerException.
        String loginType = data.get(position);
        // A string matching no case leaves the label and icon from the holder's previous item.
        switch (loginType){
            case "LOGIN_FACEBOOK":
                viewHolder.loginName.setText(ResourceUtil.getString("aw_facebook"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context,"aw_icon_facebook")).into(viewHolder.loginIcon);
                break;
            case "LOGIN_GOOGLE":
                viewHolder.loginName.setText(ResourceUtil.getString("aw_google"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context,"aw_icon_google")).into(viewHolder.loginIcon);
                break;
            case "LOGIN_VK":
                viewHolder.loginName.setText(ResourceUtil.getString("aw_vk"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context,"aw_icon_login_vk")).into(viewHolder.loginIcon);
                break;
            case "LOGIN_EMAIL":
                viewHolder.loginName.setText(ResourceUtil.getString("aw_email"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context,"aw_icon_email")).into(viewHolder.loginIcon);
                break;
            case "LOGIN_VISITOR":
                // Visitor and game-center options exist only in this adapter and use the
                // aw_fast_game and aw_game_center labels.
                viewHolder.loginName.setText(ResourceUtil.getString("aw_fast_game"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context,"aw_icon_quick")).into(viewHolder.loginIcon);
                break;
            case "LOGIN_GAME_CENTER":
                viewHolder.loginName.setText(ResourceUtil.getString("aw_game_center"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context,"aw_icon_game_center")).into(viewHolder.loginIcon);
                break;
        }

        // The listener is set again on each bind, so it carries the position and type string of
        // the item last bound here.
        viewHolder.loginLayout.setOnClickListener(it -> {
            notifyItemClick(position,loginType,viewHolder,it);
        });
    }

    /**
     * Calls recItemClick only when one is set, passing the type string and 0 as the third
     * argument.
     */
    private void notifyItemClick(int position, String item, LoginViewHolder viewHolder, View it) {
        if (recItemClick != null) {
            recItemClick.onItemClick(position, item, 0, viewHolder);
        }
    }

    /**
     * Holds the row's label, icon and clickable layout. They are found once by resource name, and
     * this row has no bind or unbind text.
     */
    public static class LoginViewHolder extends RecyclerView.ViewHolder {
        public final TextView loginName;
        public final ImageView loginIcon;
        public final RelativeLayout loginLayout;

        public LoginViewHolder(View view) {
            super(view);

            loginName = view.findViewById(ResourceUtil.getId(view.getContext(),"aw_login_name"));
            loginIcon = view.findViewById(ResourceUtil.getId(view.getContext(),"aw_login_icon"));
            loginLayout = view.findViewById(ResourceUtil.getId(view.getContext(),"rl_login"));
        }
    }

}
