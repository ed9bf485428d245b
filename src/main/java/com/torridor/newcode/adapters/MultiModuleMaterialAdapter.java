/*
 * Shows each material's title as a row. On a tap, it chooses an ApiCallUtils call by
 * material_type: quiz results, video quiz evaluation, SCORM status or a certificate. Of the
 * constructor's arguments only the material list is kept. A SCORM tap shows the status from the
 * callback in a long toast, or a short notice on error.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.interfaces.SpecificResponseListener;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;

import java.util.List;

/** One row a material, by its title; a tap opens the material by its type. */
public class MultiModuleMaterialAdapter extends RecyclerView.Adapter<MultiModuleMaterialAdapter.ViewHolder> {
    /**
     * The list is held by reference, so the caller's later changes to it show up once the adapter
     * is notified.
     */
    private List<MeterialUtility> meterialUtilities;

    public MultiModuleMaterialAdapter(List<MeterialUtility> meterialUtilities, CourseUtility courseUtility, int coursePos, String moduleId) {
        this.meterialUtilities = meterialUtilities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets layout params that can be changed below, and
        // attachToRoot is false because the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        // wrap the title, so that a module row's horizontal strip shows its materials side by side
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(meterialUtilities.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return meterialUtilities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View view) {
            super(view);
            // Each holder is its own click listener, set once per row view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final Context context = v.getContext();
            // The material is looked up by position at click time, so a recycled holder acts for
            // the row it shows now.
            MeterialUtility material = meterialUtilities.get(getAdapterPosition());
            WebServices webServices = new WebServices();
            DataBase dataBase = DataBase.getInstance(context);
            // A switch on a String calls equals, so material_type must not be null; a type not
            // listed here does nothing.
            switch (material.getMaterial_type()) {
                case "QUIZ":
                    ApiCallUtils.resultPublishApiCall(context, webServices, dataBase, material);
                    break;
                case "VIDEO_QUIZ":
                    ApiCallUtils.quizEvaluateApiCall(context, webServices, material);
                    break;
                case "SCORM":
                    // The callbacks use the context captured above, which is why it is declared
                    // final.
                    ApiCallUtils.getSpecificResponseApiCall(context, webServices, material, new SpecificResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            Toast.makeText(context, "Status: " + response, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(context, "Status not available", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case "CERTIFICATE":
                    // Each tap makes a new MixPanelManager, which reassigns
                    // AppConstants.mixpanelAPI.
                    ApiCallUtils.showCertificate(context, APIUtility.getMixPanelManager(context), dataBase, material);
                    break;
            }
        }
    }
}
