package com.privano.Frags;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.privano.R;

/**
 * Inflates a frame holding a ViewStub, inflates getViewStubLayoutResource() into the stub and
 * hands the result to onCreateViewAfterViewStubInflated.
 */
public abstract class Fr_BaseViewStubFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewstub, container, false);
        ViewStub stub = view.findViewById(R.id.fragment_view_stub);
        stub.setLayoutResource(getViewStubLayoutResource());
        onCreateViewAfterViewStubInflated(stub.inflate(), savedInstanceState);
        return view;
    }

    protected abstract void onCreateViewAfterViewStubInflated(View inflatedView, Bundle savedInstanceState);

    @LayoutRes
    protected abstract int getViewStubLayoutResource();
}
