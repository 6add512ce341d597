/*
 * Implements the AppConstant and ApiKeyConstant interfaces and View.OnClickListener, with an empty
 * onClick that subclasses can override.
 */
package com.fennelio.mytrolley.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennelio.mytrolley.constant.ApiKeyConstant;
import com.fennelio.mytrolley.constant.AppConstant;

public abstract class BaseFragment extends Fragment implements AppConstant, ApiKeyConstant, View.OnClickListener {
    @Override
    public void onClick(View view) {

    }
}
