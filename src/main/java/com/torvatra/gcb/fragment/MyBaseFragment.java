package com.torvatra.gcb.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the pager pages that load lazily: lazyLoadData() runs once, as soon as the page's view
 * is created and the pager has marked the page visible through setUserVisibleHint.
 */
public abstract class MyBaseFragment extends Fragment {
    private boolean isViewCreated;
    private boolean isLoaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfReady();
    }

    private void loadIfReady() {
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            lazyLoadData();
        }
    }

    protected abstract void lazyLoadData();
}
