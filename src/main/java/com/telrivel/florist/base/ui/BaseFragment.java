package com.telrivel.florist.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrivel.florist.base.net.RequestSender;

/**
 * The base of every page. onCreateView inflates getLayoutId() and calls initViews; onLazyLoad
 * runs each time the page becomes visible once its views exist.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    private Context context;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    /** Called each time the page is shown: on resume while visible, and when paged to. */
    protected void onLazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onLazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onLazyLoad();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) (getActivity() != null ? getActivity() : context);
    }

    /** Keeps the context that a factory hands over before the page is attached. */
    public void setContext(Context context) {
        this.context = context;
    }

    /** The sender of the hosting screen, which owns this page's requests. */
    public RequestSender getRequestTag() {
        return getBaseActivity().requestManager;
    }
}
