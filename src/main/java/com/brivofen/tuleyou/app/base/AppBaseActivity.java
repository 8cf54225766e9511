/*
 * Generic base activity typed by its binding and its ViewModel. The three abstract methods must
 * return the layout id, the variable id the binding accepts and the ViewModel, because onCreate
 * uses them straight away.
 */
package com.brivofen.tuleyou.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.brivofen.tuleyou.utils.Tools;

/**
 * Binds initContentView's layout with the view model as variable initVariableId, then runs initData
 * and initViewObservable. As the views' focus listener, it grows the focused view.
 */
public abstract class AppBaseActivity<V extends ViewDataBinding, VM extends ViewModel> extends AppCompatActivity
        implements View.OnFocusChangeListener {

    protected V binding;
    protected VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil inflates the layout and returns its binding here, so binding exists
        // before the ViewModel is attached to it.
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        viewModel = initViewModel();
        binding.setVariable(initVariableId(), viewModel);
        binding.setLifecycleOwner(this);
        // The hooks run last, so both binding and viewModel are already set when subclasses use
        // them.
        initData();
        initViewObservable();
    }

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    public abstract VM initViewModel();

    public void initData() {
    }

    public void initViewObservable() {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Tools.animateView(hasFocus, v);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }
}
