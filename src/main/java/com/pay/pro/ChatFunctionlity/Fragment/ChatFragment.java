/*
 * Inflates the fragment_chat layout and returns it as the tab's view; no views are looked up and
 * no listeners are set.
 */
package com.pay.pro.ChatFunctionlity.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pay.pro.R;

/**
 * The dashboard's Chat tab.
 */
public class ChatFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }
}
