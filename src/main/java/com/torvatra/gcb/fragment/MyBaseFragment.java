package com.torvatra.gcb.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pager pages that load lazily: lazyLoadData() runs once, as soon as the page's view
 * is created and the pager has marked the page visible through setUserVisibleHint.
 */
public abstract class MyBaseFragment extends Fragment {
    private boolean isViewCreated;
    private boolean isLoaded;
    /**
     * The page's requests, added as they start; those still on their way are cancelled by a
     * refresh and when the page is destroyed.
     */
    protected List<Disposable> requests = new ArrayList<>();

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

    /**
     * Cancels the requests that are still on their way, and tells whether there was one.
     */
    protected boolean cancelRequests() {
        boolean cancelled = false;
        for (Disposable request : requests) {
            cancelled |= !request.isDisposed();
            request.dispose();
        }
        requests.clear();
        return cancelled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager may add this same page again; it then asks once more for what was cancelled.
        if (cancelRequests()) {
            isLoaded = false;
        }
    }

    protected abstract void lazyLoadData();
}
