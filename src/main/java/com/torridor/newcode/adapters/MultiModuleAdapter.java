/*
 * Shows a course's modules as rows, with one of two layouts per module. Capsule modules get an
 * image row. Other modules get a horizontal strip of at most five materials and a "more" link that
 * opens ModuleActivity. The Context, DataBase instance and WebServices are created lazily in the
 * first onCreateViewHolder call, and onBindViewHolder and the holder's click handling use them
 * afterwards. Progress text and bar come from the module's completion percentage and are hidden
 * for marketing courses. Tapping a capsule row opens IntroductionActivity, and the download icon
 * hands the module to Utils.downloadModule.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class MultiModuleAdapter extends RecyclerView.Adapter<MultiModuleAdapter.ViewHolder> {

    private WebServices webServices;
    private int coursePos;
    private Context mContext;
    ViewGroup parent;
    CourseUtility courseUtility;

    private ArrayList<ModulesUtility> modulesUtilityArrayList;
    private DataBase mDatabase;


    @Override
    public int getItemViewType(int position) {
        // Modules whose type equals "CAPSULE" ignoring case get view type 2 and every other module
        // gets 1; a null module type throws a NullPointerException here.
        if(modulesUtilityArrayList.get(position).getModule_type().equalsIgnoreCase("CAPSULE"))
            return 2;
        else
            return 1;
    }

    public MultiModuleAdapter(ArrayList<ModulesUtility> modulesUtilityArrayList, CourseUtility courseUtility){
        this.modulesUtilityArrayList = modulesUtilityArrayList;
        this.courseUtility = courseUtility;
        // The course position is cached once at construction and passed to each material adapter,
        // while the "more" click reads getCourse_pos() again at click time.
        this.coursePos = courseUtility.getCourse_pos();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        // Context, database and web services are set only on the first call, so later holders
        // reuse the first parent's context.
        if(mContext == null){
            mContext = parent.getContext();
            mDatabase = DataBase.getInstance(mContext);
            webServices=new WebServices();
        }
        int layoutId = 0;
        if(viewType==2){
            layoutId =  R.layout.item_module_layout_capsule;
        }else{
            layoutId =  R.layout.item_module_layout;
        }

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && position != RecyclerView.NO_POSITION) {
            final  ModulesUtility modulesUtility = modulesUtilityArrayList.get(position);

            if (modulesUtility != null) {
                holder.moduleNameTxtView.setText(modulesUtility.getModule_name());

                if (!TextUtils.isEmpty(modulesUtility.getCompletion_per())) {
                    holder.tvCompletionPer.setText(modulesUtility.getCompletion_per().concat("%"));
                    // The percentage string must parse as an integer: "45" gives the text "45%"
                    // and progress 45, while something like "45.5" makes parseInt throw
                    // NumberFormatException.
                    holder.progressBarModule.setProgress(Integer.parseInt(modulesUtility.getCompletion_per()));
                }
                else {
                    holder.tvCompletionPer.setText("0%");
                    holder.progressBarModule.setProgress( 0);
                }

                MultiModuleMaterialAdapter multiModuleMaterialAdapter;
                // More than four materials shows only the first five through subList(0, 5), a view
                // backed by the module's list; for example, seven materials show indices 0 to 4,
                // and exactly four are passed whole.
                if(modulesUtility.getMeterialUtilityArrayList().size() > 4){
                    multiModuleMaterialAdapter = new MultiModuleMaterialAdapter(modulesUtility.getMeterialUtilityArrayList().subList(0, 5), courseUtility, coursePos, modulesUtility.getModule_id());
                } else {
                    multiModuleMaterialAdapter = new MultiModuleMaterialAdapter(modulesUtility.getMeterialUtilityArrayList(), courseUtility , coursePos, modulesUtility.getModule_id());
                }
                // The material adapter built above is attached only to non-capsule rows, and the
                // layout manager is set again on every bind of such a row.
                if(getItemViewType(position)!=2) {
                    if (!TextUtils.isEmpty("19") && "19".equalsIgnoreCase("100")) {
                        holder.downloadImg.setVisibility(View.VISIBLE);
                    }

                    holder.recyclerView.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false);
                    holder.recyclerView.setLayoutManager(mLayoutManager);
                    holder.recyclerView.setAdapter(multiModuleMaterialAdapter);

                    // The listener captures this bind's module, so a recycled holder opens
                    // whichever module it was last bound to.
                    holder.moreTxtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ModuleActivity.class);
                            intent.putExtra("position", courseUtility.getCourse_pos());
                            intent.putExtra("course", courseUtility);
                            intent.putExtra("mod_id", modulesUtility.getModule_id());
                            intent.putExtra("is_link", false);
                            mContext.startActivity(intent);
                        }
                    });
                }else{
                    // A non-empty image URL is loaded with Glide; otherwise the default module
                    // drawable is shown.
                    if(!TextUtils.isEmpty(modulesUtility.getModule_image()))
                        Glide.with(mContext).load(modulesUtility.getModule_image()).into(holder.capsuleImg);
                    else
                        holder.capsuleImg.setImageResource(R.drawable.module_default);
                }

                // Both branches set visibility explicitly so that a recycled holder does not keep
                // the GONE state left by a marketing row.
                if (modulesUtility != null && !TextUtils.isEmpty(modulesUtility.getCourse_type()) && modulesUtility.getCourse_type().equalsIgnoreCase("MARKETING")) {
                    holder.tvCompletionPer.setVisibility(View.GONE);
                    holder.progressBarModule.setVisibility(View.GONE);
                } else {
                    holder.tvCompletionPer.setVisibility(View.VISIBLE);
                    holder.progressBarModule.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return modulesUtilityArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @Nullable
        @BindView(R.id.moduleNameTxtView)
        TextView moduleNameTxtView;

        @Nullable
        @BindView(R.id.tv_progress)
        TextView tvCompletionPer;

        @Nullable
        @BindView(R.id.imgCap)
        ImageView capsuleImg;

        @Nullable
        @BindView(R.id.progressbar_module)
        ProgressBar progressBarModule;

        @Nullable
        @BindView(R.id.moreTxtView)
        TextView moreTxtView;

        @Nullable
        @BindView(R.id.matRecyclerView)
        RecyclerView recyclerView;

        @Nullable
        @BindView(R.id.iv_download)
        ImageView downloadImg;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            if (downloadImg != null && !TextUtils.isEmpty("19") && "19".equalsIgnoreCase("19")) {
                downloadImg.setVisibility(View.VISIBLE);
            }

            // The whole row and the download icon both route to onClick, which tells them apart by
            // view id.
            view.setOnClickListener(this);

            if(downloadImg!=null){
                downloadImg.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_download:
                    // The position is read when the user clicks, not captured at bind time.
                    Utils.downloadModule(mContext, modulesUtilityArrayList.get(getAdapterPosition()), mDatabase,getAdapterPosition());
                    break;
                default:
                    // Only capsule rows react to a row tap, opening IntroductionActivity with the
                    // module and its course name; taps on other rows do nothing here.
                    if(modulesUtilityArrayList.get(getAdapterPosition()).getModule_type().equalsIgnoreCase("CAPSULE")){
                        mContext.startActivity(new Intent(mContext, IntroductionActivity.class).putExtra("module", modulesUtilityArrayList.get(getAdapterPosition())).putExtra("courseName",modulesUtilityArrayList.get(getAdapterPosition()).getCourse_name()));

                    }
                    break;
            }
        }
    }
}
