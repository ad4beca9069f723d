package com.velberia.areyouokspeak;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类
 * mContext is the host activity, kept from onAttach until onDetach, so it can be used from onCreate
 * on.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }
}
