/*
 * Shows a non-cancelable announcement dialog built from a BillboardEntity. The entity's theme
 * color tints the title and the OK button, and its HTML body renders in a WebView. Once loading
 * ends, the WebView is resized to its content height, capped by a limit that depends on
 * orientation. The static show method replaces any dialog already under the same tag and packs the
 * entity and a list of callback ids into the arguments. When the dialog is dismissed, that list is
 * handed to EventCenter.sendMsgQueue so the queued next steps run.
 */
package com.welbedex.sdk.ui.billboard;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.data.model.BillboardEntity;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.ui.BaseDialogFragment;
import com.welbedex.sdk.utils.DensityUtil;

import java.util.ArrayList;

public class BillboardDialogFragment extends BaseDialogFragment {

    private static final String TAG = "BillboardDialog";

    private static final String BILLBOARD_TO_SHOW = "BILLBOARD_TO_SHOW";
    private static final String CALLBACKS_ON_NEXT = "CALLBACKS_ON_NEXT";


    private int maxContentHeight;

    public static void show(Activity activity, BillboardEntity billboardEntity, ArrayList<Integer> callbackOnNext) {
        FragmentManager fm = activity.getFragmentManager();
        // Any billboard already shown under TAG is dismissed first, so at most one is on screen at
        // a time.
        BillboardDialogFragment fragment = (BillboardDialogFragment) fm.findFragmentByTag(TAG);
        if (fragment != null)
            fragment.dismiss();
        fragment = new BillboardDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(BILLBOARD_TO_SHOW, billboardEntity);
        args.putIntegerArrayList(CALLBACKS_ON_NEXT, callbackOnNext);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back press and outside touches cannot close it, so the OK button is the user's only way
        // out.
        setCancelable(false);
        View root = inflater.inflate(R.layout.cx_dialog_fragment_billboard, container);
        Bundle args = getArguments();

        BillboardEntity entity = args.getParcelable(BILLBOARD_TO_SHOW);
        // The theme string must be in a format Color.parseColor accepts, such as "#RRGGBB". The
        // same int later tints both the title and the button backgrounds.
        int color = Color.parseColor(entity.getTheme());

        // The cap is set here, before the page load starts below, because the page-finished
        // callback reads it. Landscape allows 200 dp and portrait 300 dp, both converted to
        // pixels.
        if (isLandscape(getDialog().getWindow())) {
            maxContentHeight = DensityUtil.dip2px(getActivity(), 200);
        } else {
            maxContentHeight = DensityUtil.dip2px(getActivity(), 300);
        }
        Log.d(TAG, "onCreateView: maxContentHeight: " + maxContentHeight);

        // 设置标题文本和标题颜色
        TextView title = root.findViewById(R.id.title);
        title.setText(entity.getTitle());
        // The cast assumes the layout gives the title a GradientDrawable background, which
        // setColor then recolors.
        GradientDrawable titleBg = (GradientDrawable) title.getBackground();
        titleBg.setColor(color);

        // 当contentWV的高度变化时更新 contentWV 高度
        WebView contentWV = root.findViewById(R.id.content_wb);
        settingWebView(contentWV);
        // Loading starts only after settingWebView has installed the client, so the height
        // callback fires for this content.
        contentWV.loadDataWithBaseURL("about:blank", entity.getHtmlContent(), "text/html", "utf-8", null);

        Button okBtn = root.findViewById(R.id.ok_btn);
        GradientDrawable okBtnBg = (GradientDrawable) okBtn.getBackground();
        okBtnBg.setColor(color);
        // Dismissing leads to onDismiss, which forwards the callback list.
        okBtn.setOnClickListener(view -> {
            dismiss();
        });
        return root;
    }

    /**
     * Turns on JavaScript, which the height query needs, and installs a client that measures the
     * page after it finishes loading.
     */
    private void settingWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The scrollHeight result arrives asynchronously as a string and is parsed as an
                // int.
                view.evaluateJavascript("javascript:document.body.scrollHeight", value -> {
                    int height = Integer.parseInt(value);
                    // The CSS height goes through dip2px, gains 5 px of slack and is then clamped
                    // to maxContentHeight. Example: if dip2px maps 150 to 450 and the portrait cap
                    // 300 to 900, the height is min(455, 900) = 455. A 400-high page maps to 1200,
                    // becomes 1205 and is clamped to 900, and the WebView scrolls the rest.
                    height = DensityUtil.dip2px(getActivity(), height) + 5;
                    Log.d(TAG, "WebView height: " + height);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = Math.min(height, maxContentHeight);
                    Log.d(TAG, "set content height: " + layoutParams.height);
                    view.setLayoutParams(layoutParams);
                });
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the one show() triggers on an older instance, so that
        // instance's callback list is sent as well.
        ArrayList<Integer> callbackMsgQueue = getArguments().getIntegerArrayList(CALLBACKS_ON_NEXT);
        EventCenter.getInstance().sendMsgQueue(callbackMsgQueue);
    }
}
