/*
 * Base binding for the web view layout that exposes its content layout, progress bar and WebView
 * as public final fields, set once by WebViewBinding.
 */
package cn.ac.priretro.app_base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class AbstractWebViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final WebView webView;

  /**
   * The parameters put the progress bar before the content layout, unlike the field order, so
   * callers must pass them in this sequence.
   */
  protected AbstractWebViewBinding(DataBindingComponent bindingComponent, View root_,
      ProgressBar progressBar, LinearLayout contentLayout, WebView webView
  ) {
    super(bindingComponent, root_);
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.webView = webView;
  }
}
