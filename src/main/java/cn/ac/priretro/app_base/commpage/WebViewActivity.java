/*
 * In-app browser page at route /commpage/WebView. onCreate injects the title and url extras, sets
 * the toolbar from title and loads url with JavaScript enabled. Links beginning with "http" load
 * inside the same WebView, and any other scheme is handed to an ACTION_VIEW intent. A progress bar
 * follows loading, and the page's own title replaces a missing or empty title extra.
 */
package cn.ac.priretro.app_base.commpage;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ac.priretro.app_base.R;
import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.databinding.AbstractWebViewBinding;
import cn.ac.priretro.pcl_base.util.StringUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/commpage/WebView")
public class WebViewActivity extends BaseActivity {
    AbstractWebViewBinding binding;

    /**
     * Package-private so the injector class in this package can assign it directly; it stays null
     * when the intent carries no "title" extra.
     */
    @Autowired
    String title;

    @Autowired
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.webview_activity);

        // Must run before initToolbar and loadUrl below, because both read the title and url
        // fields that this call fills in.
        ARouter.getInstance()
                .inject(this);

        initToolbar(R.id.toolbar, title);

        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果链接是以http开头的话，还是原来的操作，读取自身页面
                try {
                    if (!url.startsWith("http")) {
                        // 如果打开的链接不是http协议开头的，应该是另一个应用Activity，使用隐式intent，
                        // 交给手机上另一个能响应该链接的应用打开
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        // 如果是http或https开头的
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    // If startActivity throws, for instance because no app matches the intent, or
                    // if url is null, the stack trace is printed and true is still returned, so
                    // the WebView never loads that link itself.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                binding.progressBar.setVisibility(View.GONE);

                // The page title is used only when the title extra was null or empty, and it is
                // set again after every finished page.
                if (StringUtils.isEmpty(title)) {
                    getSupportActionBar().setTitle(view.getTitle());
                }
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. At 40, a bar that was gone is shown again and set to 40,
                // so a new navigation brings the bar back after onPageFinished has hidden it.
                if (newProgress >= 100) {//加载完毕进度条消失

                    binding.progressBar.setVisibility(View.GONE);
                } else {//更新进度
                    if (View.GONE == binding.progressBar.getVisibility()) {//开启进度条刷新
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                    binding.progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //开启 JavaScript 支持
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (binding.webView != null) {
            binding.webView.loadUrl("");
        }

        super.onDestroy();
    }
}
