/*
 * Shows login methods as rows with a name, an icon and whether the method is bound to the current
 * account. Each BindListBean.DataBean item's type string picks its label and icon. Its is_bind
 * flag chooses between the bind and unbind labels. Row clicks go through notifyItemClick to the
 * inherited recItemClick listener. Binding needs saved user info; without it, rows are not filled
 * and the login screen is shown.
 */
package login.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.List;

import adapter.BaseRecyclerAdapter;
import app.bridge.LoginManager;

import com.bumptech.glide.Glide;

public class BindListAdapter extends BaseRecyclerAdapter<BindListBean.DataBean, BindListAdapter.BindViewHolder> {

    public BindListAdapter(Context context) {
        super(context);
    }

    @Override
    public BindViewHolder createViewHolder(View itemView) {
        return new BindViewHolder(itemView);
    }

    @Override
    public void addData(List<BindListBean.DataBean> mData) {
        super.addData(mData);
    }

    @Override
    public String getLayoutName() {
        return "aw_bind_item_new";
    }

    @Override
    public void onBindViewHolder(final BindViewHolder viewHolder, final int position) {
        // Checked on every bind. With no user info, each row bound shows the toast and opens the
        // login screen again. The recycled view keeps whatever it showed before.
        if(SPUtils.getUserInfo()==null){
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginManager.showLoginScreen();
            return;
        }
        BindListBean.DataBean dataBean = data.get(position);
        // An is_bind of 1 means bound, so only the unbind label shows. Any other value, including
        // 0, shows the bind label instead.
        if(dataBean.is_bind==1){
            viewHolder.unbindText.setVisibility(View.VISIBLE);
            viewHolder.bindText.setVisibility(View.GONE);
        }else{
            viewHolder.unbindText.setVisibility(View.GONE);
            viewHolder.bindText.setVisibility(View.VISIBLE);
        }
        // A type string matching no case leaves the name and icon this holder showed for its
        // previous item.
        switch (dataBean.type){
            case "LOGIN_FACEBOOK":
                viewHolder.loginName.setText(ResourceUtil.getString("aw_facebook"));
                // Glide is tied to AwInSDK.mActivity, while the drawable id is resolved through
                // the adapter's own context.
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
        }

        // position and dataBean are captured at bind time. The listener is replaced on every bind,
        // so it reports the item last bound to this holder.
        viewHolder.loginLayout.setOnClickListener(it -> {
            notifyItemClick(position,dataBean,viewHolder,it);
        });
    }

    /**
     * Forwards to recItemClick only when one is set, always with 0 as the third argument.
     */
    private void notifyItemClick(int position, BindListBean.DataBean item, BindViewHolder viewHolder, View it) {
        if (recItemClick != null) {
            recItemClick.onItemClick(position, item, 0, viewHolder);
        }
    }

    /**
     * Holds the row's views, looked up once by resource name through ResourceUtil.getId, so later
     * binds reuse them.
     */
    public static class BindViewHolder extends RecyclerView.ViewHolder {
        public final TextView loginName;
        public final ImageView loginIcon;
        public final TextView bindText;
        public final TextView unbindText;
        public final RelativeLayout loginLayout;

        public BindViewHolder(View view) {
            super(view);

            loginName = view.findViewById(ResourceUtil.getId(view.getContext(),"aw_login_name"));
            loginIcon = view.findViewById(ResourceUtil.getId(view.getContext(),"aw_login_icon"));
            bindText = view.findViewById(ResourceUtil.getId(view.getContext(),"aw_tv_bind"));
            unbindText = view.findViewById(ResourceUtil.getId(view.getContext(),"aw_tv_unbind"));
            loginLayout = view.findViewById(ResourceUtil.getId(view.getContext(),"rl_login"));
        }
    }

}
