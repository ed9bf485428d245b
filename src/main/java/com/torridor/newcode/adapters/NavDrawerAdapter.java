/*
 * Fills the navigation drawer list. Position 0 is a profile header built from the logged-in user
 * in WebServices.mLoginUtility, and positions 1 to n show the drawer models at index position
 * minus 1. The last position is a footer with the version and "powered by" text. getItemViewType,
 * getItemCount and the minus-one offset used in binding and clicks must stay consistent, because
 * the count is the list size plus two. Taps on the header and on item rows go to the
 * OnDrawerItemSelectedListener, with the header sending a model built on the spot. The footer can
 * hold social icons whose clicks open other apps through Utility.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.fragments.NavigationDrawerFragment;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.ViewHolder> {
    /**
     * Taken from the first parent in onCreateViewHolder and then used by binding and click
     * handling.
     */
    private Context mContext;
    private OnDrawerItemSelectedListener mListener;
    private ArrayList<NavDrawerModel> alNavDrawerModels;
    /**
     * These three values are returned by getItemViewType and switched on both when holders are
     * created and when they are bound.
     */
    private static final int TYPE_PROFILE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Constructor
     */
    public NavDrawerAdapter(ArrayList<NavDrawerModel> alNavDrawerModels, NavigationDrawerFragment listener) {
        // The listener parameter is typed as NavigationDrawerFragment, so that fragment must
        // implement OnDrawerItemSelectedListener for this assignment to compile.
        this.alNavDrawerModels = alNavDrawerModels;
        this.mListener = listener;
    }

    /**
     * Interface used by {@link NavigationDrawerFragment}.
     */
    public interface OnDrawerItemSelectedListener {
        /**
         * Receives either the tapped item's model or the "My Profile" model created for header
         * taps.
         */
        public void onDrawerItemSelected(NavDrawerModel navDrawerModel);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (mContext == null) {
            mContext = viewGroup.getContext();
        }
        // v stays null for any type other than the three constants, though getItemViewType only
        // produces those three.
        View v = null;
        switch (type) {

            case TYPE_PROFILE:
                v = LayoutInflater.from(mContext).inflate(R.layout.drawer_header_layout, viewGroup, false);
                break;
            case TYPE_ITEM:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_drawer_layout, viewGroup, false);
                break;
            case TYPE_FOOTER:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_footer_layout, viewGroup, false);
                break;
        }

        return new ViewHolder(v, type);
    }

    /**
     * Providing a simple implementation of a holder that provides us reference to views from each item
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set in the constructor from the view type; binding and click handling switch on this
         * instead of recomputing the type from the position.
         */
        private int holderType;

        //Nav Drawer Items
        private ImageView ivItem;
        private TextView tvItemName;

        //Nav Drawer Profile Section
        private ImageView ivProfile;
        private TextView tvName;
        private TextView tvDesignation;
        private TextView tvUsername;
        private ImageView ivFB;
        private ImageView ivIn;
        private ImageView ivYo;

        //Footer views
        private TextView tvVersion;
        private TextView tvPoweredBy;


        public ViewHolder(View itemView, int type) {
            super(itemView);
            // Each case looks up only the views present in its own layout, so fields belonging to
            // the other row types stay null in this holder.
            switch (type) {
                case TYPE_PROFILE:
                    ivProfile = (ImageView) itemView.findViewById(R.id.iv_profile);
                    tvName = (TextView) itemView.findViewById(R.id.tv_profile_name);
                    tvUsername = (TextView) itemView.findViewById(R.id.tv_user_name);
                    tvDesignation = (TextView) itemView.findViewById(R.id.tv_profile_designation);
                    holderType = TYPE_PROFILE;
                    break;
                case TYPE_ITEM:
                    ivItem = (ImageView) itemView.findViewById(R.id.iv_item_drawer);
                    tvItemName = (TextView) itemView.findViewById(R.id.tv_item_drawer);
                    holderType = TYPE_ITEM;
                    break;
                case TYPE_FOOTER:
                    tvVersion = (TextView) itemView.findViewById(R.id.version);
                    tvPoweredBy = (TextView) itemView.findViewById(R.id.tv_powered_by);

                    if(!TextUtils.isEmpty("19") && "19".equalsIgnoreCase("100")){
                        LinearLayout ll_social = (LinearLayout) itemView.findViewById(R.id.ll_social);
                        ll_social.setVisibility(View.VISIBLE);
                        ivFB = (ImageView) itemView.findViewById(R.id.iv_fb);
                        ivIn = (ImageView) itemView.findViewById(R.id.iv_in);
                        ivYo = (ImageView) itemView.findViewById(R.id.iv_yo);

                        ivFB.setOnClickListener(this);
                        ivIn.setOnClickListener(this);
                        ivYo.setOnClickListener(this);
                    }

                    holderType = TYPE_FOOTER;
                default:
            }
        }

        @Override
        public void onClick(View v) {
            // Only the footer's social icons register this holder as their click listener; row
            // taps are handled by the listener set in onBindViewHolder.
            if(v.getId()==R.id.iv_fb){
                mContext.startActivity(Utility.getOpenFacebookIntent(mContext));
            }else if(v.getId()==R.id.iv_in){
                Utility.openInstagram(mContext);
            }else if(v.getId()==R.id.iv_yo){
                Utility.openYoutube(mContext);
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        switch (viewHolder.holderType) {
            case TYPE_PROFILE:
                // A missing URL, the literal string "null", or a URL containing "no-image" counts
                // as no photo, and the initials text is shown instead of the image.
                String url = WebServices.mLoginUtility.getPhoto();
                if(!TextUtils.isEmpty(url)&&!url.equalsIgnoreCase("null") && !WebServices.mLoginUtility.getPhoto().contains("no-image") ) {
                    Picasso.with(mContext).load(url).placeholder(R.drawable.profile).error(R.drawable.profile).resize(90, 90).into(viewHolder.ivProfile);
                    viewHolder.tvUsername.setVisibility(View.GONE);
                    viewHolder.ivProfile.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tvUsername.setVisibility(View.VISIBLE);
                    viewHolder.ivProfile.setVisibility(View.GONE);

                    if("19".equalsIgnoreCase("29")) {
                        try {
                            // Builds initials from the first two words, so "Ab Cd" gives "AC" and
                            // a single word "Ab" gives "A". A double space in "Ab  Cd" splits into
                            // "Ab", "" and "Cd", and substring on the empty second word throws,
                            // which the catch below only logs.
                            if(!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 1){
                                String str[] = WebServices.mLoginUtility.getFirstname().split(" ");
                                if(str!=null && str.length>1)
                                    viewHolder.tvUsername.setText(str[0].substring(0, 1)+str[1].substring(0, 1));
                                else
                                    viewHolder.tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        viewHolder.tvUsername.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        viewHolder.tvUsername.setBackground(Utils.createShapeByColor(mContext.getResources().getColor(R.color.login_bg), 270, 0, R.color.login_bg));
                    }
                    else {

                        try {
                            if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname()) && WebServices.mLoginUtility.getFirstname().length() > 1) {
                                // Only names longer than one character set the letter, so a
                                // one-character name leaves whatever text the view already had.
                                viewHolder.tvUsername.setText(WebServices.mLoginUtility.getFirstname().substring(0, 1));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The background colour depends on whether Constants.BRANCH_ID is empty.
                        if (TextUtils.isEmpty(Constants.BRANCH_ID)) {
                            viewHolder.tvUsername.setBackground(Utils.createShapeByColor(Utils.getColorPrimaryDark(), 270, 0, R.color.colorPrimary));
                        } else {
                            viewHolder.tvUsername.setBackground(Utils.createShapeByColor(mContext.getResources().getColor(com.torridor.R.color.login_bg), 270, 0, R.color.login_bg));
                        }
                    }

                }
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getFirstname())) {
                    viewHolder.tvName.setText(WebServices.mLoginUtility.getFirstname());
                }
                if("19".equalsIgnoreCase("25"))
                    viewHolder.tvDesignation.setVisibility(View.GONE);
                else
                    viewHolder.tvDesignation.setText(WebServices.mLoginUtility.getBranch_name());
                break;
            case TYPE_ITEM:
                if (alNavDrawerModels != null) {
                    // One is subtracted because position 0 is the header, so adapter position 1
                    // maps to list index 0.
                    NavDrawerModel model = alNavDrawerModels.get(i-1);
                    if (model != null) {
                        viewHolder.tvItemName.setText(model.getTitle());
                        viewHolder.ivItem.setImageResource(model.getImageId());
                    }
                }
                break;

            case TYPE_FOOTER:
                // The version text is a fixed string here and is not read from the installed
                // package.
                viewHolder.tvVersion.setText("App Version : 2.1");
                viewHolder.tvPoweredBy.setText(mContext.getString(R.string.poweredby));
                break;
            default:
        }

        // A new listener is attached on every bind and captures the bound position i. Footer taps
        // fall through to default and do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (viewHolder.holderType) {
                    case TYPE_PROFILE:
                        // A header tap sends a model with id "1", title "My Profile" and image id
                        // 0 instead of an entry from the list.
                        NavDrawerModel navDrawerModel = new NavDrawerModel("1", "My Profile", 0);
                        mListener.onDrawerItemSelected(navDrawerModel);
                        break;
                    case TYPE_ITEM:
                        NavDrawerModel model = alNavDrawerModels.get(i-1);
                        if (model != null) {
                            mListener.onDrawerItemSelected(model);
                        }
                        break;
                    default:
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionProfile(position))
            return TYPE_PROFILE;

        // The footer sits one past the last item: with 5 models, the header is 0, the items are 1
        // to 5, the footer is 6, and the count is 7.
        if(position == (alNavDrawerModels.size()+1))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the footer; this dereferences the list, so it must
        // not be null even though the item bind checks for null.
        return alNavDrawerModels.size() + 2;
    }

    private boolean isPositionProfile(int position) {
        return position == 0;
    }
}
