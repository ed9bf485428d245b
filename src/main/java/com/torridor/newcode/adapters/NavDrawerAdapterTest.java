/*
 * Renders the same drawer as header, items and footer, built on BaseRecyclerAdapter, whose mList,
 * listener and inflate() are used here. Each row type has its own NavBaseHolder subclass: bind
 * fills that row's views and onClick reports the selection. onBindViewHolder passes the model at
 * position minus 1 to item rows and null to the header and footer, which must therefore never
 * touch their model. getItemViewType and getItemCount use the same layout rule as
 * NavDrawerAdapter, with the header at 0 and the footer at list size plus 1.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.newdes.adapters.BaseRecyclerAdapter;
import com.torridor.newcode.newdes.adapters.BaseRecyclerHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NavDrawerAdapterTest extends BaseRecyclerAdapter<NavDrawerModel, NavDrawerAdapterTest.OnDrawerItemSelectedListener, NavDrawerAdapterTest.NavBaseHolder> {

    /**
     * The list, listener and inflater are handed to the base adapter, which exposes them as mList,
     * listener and inflate().
     */
    public NavDrawerAdapterTest(ArrayList<NavDrawerModel> list, OnDrawerItemSelectedListener listener, LayoutInflater mInflater) {
        super(list, listener, mInflater);
    }

    public interface OnDrawerItemSelectedListener extends BaseRecyclerListener {
        public void onDrawerItemSelected(NavDrawerModel navDrawerModel);
    }

    @Override
    public NavBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the header and 2 is the footer; any other type, including 1, falls
        // through to the item layout below.
        switch (viewType) {
            case 0:
                View view = inflate(R.layout.drawer_header_layout, parent, false);
                return new ProfileHolder(view,listener);
            case 2:
                view = inflate(R.layout.item_footer_layout, parent, false);
                return new FooterHolder(view,listener);
        }
        View itemView = inflate(R.layout.item_drawer_layout, parent, false);
        return new NavItemHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(NavBaseHolder holder, int position) {
        // The list holds only the drawer items; the profile header and the footer take no model
        holder.bind(position > 0 && position <= mList.size() ? mList.get(position - 1) : null);
    }
    @Override
    public int getItemViewType(int position) {
        // These positions must match getItemCount: for 3 models, 0 is the header, 1 to 3 are items
        // and 4 is the footer.
        if (position == 0)
            return 0;
        if(position == (mList.size()+1))
            return 2;
        return 1;
    }

    @Override
    public int getItemCount() {
        return mList.size() +2;
    }

    @Override
    public int getLayoutID(int position) {
        // Layouts are picked by view type in onCreateViewHolder, and this returns 0 for every
        // position.
        return 0;
    }

    /**
     * Registers itself as the click listener for the whole row, so each subclass's onClick handles
     * taps on its own row type.
     */
    abstract class NavBaseHolder extends BaseRecyclerHolder<NavDrawerModel,OnDrawerItemSelectedListener> implements View.OnClickListener{

        public NavBaseHolder(View view,OnDrawerItemSelectedListener listener) {
            super(view,listener);
            view.setOnClickListener(this);
        }
    }

    public class ProfileHolder extends NavBaseHolder {
        @BindView(R.id.iv_profile)
        ImageView ivProfile;
        @BindView(R.id.tv_profile_name)
        TextView tvName;
        @BindView(R.id.tv_user_name)
        TextView tvUsername;
        @BindView(R.id.tv_profile_designation)
        TextView tvDesignation;

        public ProfileHolder(View itemView,OnDrawerItemSelectedListener listener) {
            super(itemView,listener);
        }

        @Override
        public void bind(NavDrawerModel model) {

            Context mContext = itemView.getContext();
            // Uses the same photo and initials rules as NavDrawerAdapter's header, but with no
            // try/catch here, so an exception while building initials (such as a double space
            // between words) propagates out of bind.
            String url = WebServices.mLoginUtility.getPhoto();
            if(!TextUtils.isEmpty(url)&&!url.equalsIgnoreCase("null") && !WebServices.mLoginUtility.getPhoto().contains("no-image") ) {
                Picasso.with(mContext).load(url).placeholder(R.drawable.profile).error(R.drawable.profile).resize(90, 90).into(ivProfile);
                tvUsername.setVisibility(View.GONE);
                ivProfile.setVisibility(View.VISIBLE);
            }else {
                tvUsername.setVisibility(View.VISIBLE);
                ivProfile.setVisibility(View.GONE);

                if("19".equalsIgnoreCase("29")) {
                    if(!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 1){
                        String str[] = WebServices.mLoginUtility.getFirstname().split(" ");
                        if(str!=null && str.length>1)
                            tvUsername.setText(str[0].substring(0, 1)+str[1].substring(0, 1));
                        else
                            tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                    }
                    tvUsername.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    tvUsername.setBackground(Utils.createShapeByColor(mContext.getResources().getColor(R.color.login_bg), 270, 0, R.color.login_bg));
                }
                else {

                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 1) {
                        tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                    }
                    if (TextUtils.isEmpty(Constants.BRANCH_ID)) {
                        tvUsername.setBackground(Utils.createShapeByColor(Utils.getColorPrimaryDark(), 270, 0, R.color.colorPrimary));
                    } else {
                        tvUsername.setBackground(Utils.createShapeByColor(mContext.getResources().getColor(com.torridor.R.color.login_bg), 270, 0, R.color.login_bg));
                    }
                }

            }
            if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname())) {
                tvName.setText(WebServices.mLoginUtility.getFirstname());
            }
            if("19".equalsIgnoreCase("25"))
                tvDesignation.setVisibility(View.GONE);
            else
                tvDesignation.setText(WebServices.mLoginUtility.getBranch_name());
        }

        @Override
        public void onClick(View v) {
            // Header taps send a model created on the spot with id "1" and title "My Profile",
            // because the header has no list entry.
            NavDrawerModel model = new NavDrawerModel("1", "My Profile", 0);
            NavDrawerAdapterTest.this.listener.onDrawerItemSelected(model);
        }
    }

    public class NavItemHolder extends NavBaseHolder{
        @BindView(R.id.iv_item_drawer)
        ImageView ivItem;
        @BindView(R.id.tv_item_drawer)
        TextView tvItemName;

        public NavItemHolder(View itemView,OnDrawerItemSelectedListener listener) {
            super(itemView,listener);
        }

        @Override
        public void bind(NavDrawerModel model) {
            // The model is non-null only because onBindViewHolder passes mList.get(position - 1)
            // for positions 1 to list size, which are the positions that get item rows.
            tvItemName.setText(model.getTitle());
            ivItem.setImageResource(model.getImageId());
        }

        @Override
        public void onClick(View v) {
            // The click-time adapter position is shifted by one to skip the header, matching the
            // index used when binding.
            NavDrawerAdapterTest.this.listener.onDrawerItemSelected(mList.get(getAdapterPosition()-1));
        }
    }

    public class FooterHolder extends NavBaseHolder{
        @BindView(R.id.version)
        TextView tvVersion;
        @BindView(R.id.tv_powered_by)
        TextView tvPoweredBy;

        public FooterHolder(View itemView,OnDrawerItemSelectedListener listener) {
            super(itemView,listener);
        }

        @Override
        public void bind(NavDrawerModel model) {
            // The footer ignores its model, which is always null, and shows a fixed version
            // string.
            tvVersion.setText("App Version : " + "2.0");
            tvPoweredBy.setText(itemView.getContext().getString(R.string.poweredby));
        }

        /**
         * Footer taps are deliberately ignored.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
