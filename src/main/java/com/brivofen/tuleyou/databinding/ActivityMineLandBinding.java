/*
 * Binding for the profile layout. The constructor finds every view by id once, and setVariable
 * connects click listeners to a MineActViewModle. The binding sets no texts or images itself.
 */
package com.brivofen.tuleyou.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.function.maintable.model.MineActViewModle;

public class ActivityMineLandBinding extends LayoutBinding {
    public final GridView gdView;
    public final ImageView imJt;
    public final ImageView cvUserPhoto;
    public final TextView tvUserName;
    public final TextView tvPhone;
    public final TextView txtPersionCenter;
    public final TextView ivService;
    public final TextView txtExit;
    public final TextView ivBack;
    public final View userCard;
    public final View llSch;
    public final View frLl;
    public final TextView tollSC;
    public final TextView freeSC;

    public ActivityMineLandBinding(DataBindingComponent component, View root) {
        super(component, root);
        gdView = root.findViewById(R.id.gdView);
        imJt = root.findViewById(R.id.imJt);
        cvUserPhoto = root.findViewById(R.id.cvUserPhoto);
        tvUserName = root.findViewById(R.id.tvUserName);
        tvPhone = root.findViewById(R.id.tvPhone);
        txtPersionCenter = root.findViewById(R.id.txtPersionCenter);
        ivService = root.findViewById(R.id.ivService);
        txtExit = root.findViewById(R.id.txtExit);
        ivBack = root.findViewById(R.id.ivBack);
        userCard = root.findViewById(R.id.userCard);
        llSch = root.findViewById(R.id.llSch);
        frLl = root.findViewById(R.id.frLl);
        tollSC = root.findViewById(R.id.tollSC);
        freeSC = root.findViewById(R.id.freeSC);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is handled, so the activity's initVariableId must return 1. Other ids
        // return false and wire nothing.
        if (variableId != 1) {
            return false;
        }
        // The cast throws ClassCastException if the value is of any other type.
        MineActViewModle viewModel = (MineActViewModle) variable;
        // Each listener calls the view model captured here, so setting the variable again rewires
        // all four views to the new one.
        ivService.setOnClickListener(v -> viewModel.clickFeedback());
        llSch.setOnClickListener(v -> viewModel.getProduct());
        ivBack.setOnClickListener(v -> viewModel.back());
        userCard.setOnClickListener(v -> viewModel.personInfo());
        return true;
    }
}
